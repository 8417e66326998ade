/*
 * Shows authors from the activity-scoped AuthorViewModel in a two-column grid. bindData observes
 * authorsLiveData for the view lifecycle and hands each list to submitAuthors. Subclasses can
 * override the source, the adapter and the submission.
 */
package com.orange.labs.wecomposer.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.db.Author
import com.orange.labs.wecomposer.ui.AuthorAdapter
import com.orange.labs.wecomposer.viewmodel.AuthorViewModel
import shared.core.app.fragment.BaseListFragment

open class AuthorsListFragment: BaseListFragment<Author, List<Author>, LiveData<List<Author>>, AuthorAdapter?>() {

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_portraits, container, false)
    }

    override fun bindData() {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed; while the
        // adapter is null, lists are dropped.
        authorsLiveData.observe(viewLifecycleOwner) {
            adapter?.apply {
                submitAuthors(this, it)
            }
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2)
    }

    open val authorsLiveData: LiveData<List<Author>>
        get() {
            val context = requireActivity()

            // Scoping to the activity shares one AuthorViewModel among its fragments, so they read
            // the same authors.
            val authorViewModel = ViewModelProvider(context)
                .get(AuthorViewModel::class.java)

            return authorViewModel.authors
        }

    override fun createAdapter(): AuthorAdapter? {
        return AuthorAdapter()
    }

    open fun submitAuthors(adapter: AuthorAdapter, data: List<Author>) {
        adapter.submitList(data)
        // notifyDataSetChanged redraws every row even when submitList sees the same list, for
        // example when only selection flags changed in place.
        adapter.notifyDataSetChanged()
    }

}
