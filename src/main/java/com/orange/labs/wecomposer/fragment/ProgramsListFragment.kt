/*
 * Lists Program items in a vertical RecyclerView fed by a LiveData list. bindData observes
 * programs for the view's lifetime and hands each new list to updateAdapter, skipping updates
 * while the adapter is null. programs is open so subclasses can supply another source. By default
 * it reads from a ProgramViewModel scoped to the host activity, so other fragments of that
 * activity share the same instance.
 */
package com.orange.labs.wecomposer.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.db.Program
import com.orange.labs.wecomposer.viewmodel.ProgramViewModel
import com.orange.labs.wecomposer.ui.ProgramAdapter
import shared.core.app.fragment.BaseListFragment

open class ProgramsListFragment :
        BaseListFragment<Program, List<Program>, LiveData<List<Program>>, ProgramAdapter>() {

    override fun createAdapter(): ProgramAdapter {
        return ProgramAdapter()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    /**
     * Calling notifyDataSetChanged after submitList makes every row rebind on each update,
     * whatever submitList itself does.
     */
    override fun updateAdapter(adapter: ProgramAdapter, data: List<Program>) {
        adapter.submitList(data)
        adapter.notifyDataSetChanged()
    }

    /**
     * Uses requireActivity, so reading this before attach or after detach throws.
     */
    open val programs: LiveData<List<Program>>
        get() = let {
            val context = requireActivity()
            ViewModelProvider(context).get(ProgramViewModel::class.java)
                    .programs

        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_programs, container, false)
    }

    override fun bindData() {
        programs.observe(viewLifecycleOwner, {
            adapter?.also { adapter ->
                updateAdapter(adapter, it)
            }
        })
    }
}
