/*
 * Horizontal author strip that appends invite and empty placeholders and tracks one selected
 * author. The selection is kept in selectedAuthor and published through selectedAuthorData.
 * selectAuthor and item clicks change it, and updateSelection then marks matching items and
 * scrolls to them. Each list from the view model is marked again on submission, so the highlight
 * carries over to new data.
 */
package com.orange.labs.wecomposer.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orange.labs.wecomposer.auth.smoothCentralizeItemHorizontally
import com.orange.labs.wecomposer.db.Author
import com.orange.labs.wecomposer.db.AuthorManager
import com.orange.labs.wecomposer.ui.AuthorAdapter
import com.orange.labs.wecomposer.ui.AuthorPlaceHolderAdapter
import shared.core.app.log.Logger

class AuthorsListFragmentExt: AuthorsListFragment() {

    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Each assignment calls loadData(), because the placeholder rule in authorsLiveData reads
     * this value.
     */
    var maxAuthors = 0
        set(value) {
            field = value
            loadData()
        }

    private var selectedAuthor: SelectedAuthor =
        SelectedAuthor(Author.AUTHOR_ID_INVALID, "", false)
    val selectedAuthorData = MutableLiveData(selectedAuthor)

    private fun setSelectedAuthor(selectedAuthor: SelectedAuthor) {
        this.selectedAuthor = selectedAuthor
        selectedAuthorData.value = selectedAuthor
    }

    private fun updateSelection(data: List<Author>? = null, focus: Boolean) {
        // Uses the submitted list when it is a MutableList, otherwise the adapter's current list;
        // with neither, nothing is marked or scrolled.
        val target = data as? MutableList<Author> ?: adapter?.currentList

        if (target == null) {
            return
        }

        var targetSelection = -1
        for ((index, author) in target.withIndex()) {
            // Matches item ids against authorIndex. With no match targetSelection stays -1 and
            // every item is unselected.
            if (author.id == selectedAuthor.authorIndex) {
                targetSelection = index
                author.selected = true
            } else {
                author.selected = false
            }
        }

        adapter?.notifyDataSetChanged()
        if (focus) {
            // With focus true, as for user clicks, the item scrolls smoothly to the centre;
            // otherwise the list jumps to it without animation.
            recyclerView?.smoothCentralizeItemHorizontally(targetSelection)
        } else {
            recyclerView?.scrollToPosition(targetSelection)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AuthorManager.clear()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        layoutManager = LinearLayoutManager(requireContext(),
            LinearLayoutManager.HORIZONTAL,
            false)
        return layoutManager
    }

    override val authorsLiveData: LiveData<List<Author>>
        get() {
            // Builds a new mapped LiveData on each read. A non-empty list gets INVITE only while
            // it is shorter than maxAuthors, then EMPTY last. With maxAuthors 4, [a, b] becomes
            // [a, b, INVITE, EMPTY] and [a, b, c, d] becomes [a, b, c, d, EMPTY]. An empty list
            // passes through with no placeholders.
            return Transformations.map(super.authorsLiveData) {
                if (it.isNotEmpty()) {
                    val mixedList: MutableList<Author> = ArrayList()
                    mixedList.addAll(it)
                    if (mixedList.size < maxAuthors) {
                        mixedList.add(Author.INVITE_PLACE_HOLDER)
                    }
                    mixedList.add(Author.EMPTY_PLACE_HOLDER)

                    mixedList
                } else {
                    it
                }
            }
        }

    override fun createAdapter(): AuthorAdapter? {
        return AuthorPlaceHolderAdapter()
    }

    override fun submitAuthors(adapter: AuthorAdapter, data: List<Author>) {
        super.submitAuthors(adapter, data)
        // Applies the stored selection to the new list again, without animation.
        updateSelection(data, false)
    }

    override fun onItemClick(
        recyclerView: RecyclerView,
        itemView: View,
        position: Int,
        item: Author,
        id: Long
    ) {

        super.onItemClick(recyclerView, itemView, position, item, id)
        // The empty placeholder does nothing. The invite placeholder publishes a selection directly,
        // without changing the field or the highlights. Other ids go through selectAuthor.
        when (item.id) {
            Author.AUTHOR_ID_EMPTY -> {
            }
            Author.AUTHOR_ID_INVITE -> {
                selectedAuthorData.value =
                    SelectedAuthor(item.id, "", true)
            }
            else -> selectAuthor(item.id, true)
        }
    }

    fun selectAuthor(id: Int, fromUser: Boolean) {
        // id serves as an adapter position for the uid lookup. Outside 0 until count, for example
        // id 5 with 3 items or a null adapter, the uid stays empty, but the selection is still
        // stored and published.
        val count = adapter?.itemCount ?: 0
        Logger.debug("[SA] call select author [count = $count]: id = $id, fromUser: $fromUser")

        var authorId = ""
        if (id in 0 until count) {
            val authorUid = adapter?.getItem(id)?.uid
            authorId = authorUid ?: ""
        }

        setSelectedAuthor(SelectedAuthor(id, authorId, fromUser))
        updateSelection(focus = fromUser)
    }

}
