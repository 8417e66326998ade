/*
 * Shows the same portraits in one horizontal row and tracks which one is selected. The selection
 * lives in each item's selected flag. The data source first marks the portrait saved in
 * AppSettings.userPortrait, onItemClick then moves the mark, and getSelectedAsset reads it back
 * from the adapter's current list. After each update, the row scrolls so the saved portrait
 * appears with one neighbour before it.
 */
package com.orange.labs.wecomposer.fragment

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orange.labs.wecomposer.AppSettings
import com.orange.labs.wecomposer.db.InPackageUserPortrait
import com.orange.labs.wecomposer.ui.InPackageUserPortraitAdapter

class InPackageUserPortraitsListFragmentExt: InPackageUserPortraitsListFragment() {
    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        return LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
    }

    override fun getDataSource(): LiveData<List<InPackageUserPortrait>> {
        return super.getDataSource().map {
            it.forEach {
                // The items are changed in place, so every item whose asset equals the saved
                // setting is marked and all others are cleared.
                it.selected = (it.asset == AppSettings.instance.userPortrait)
            }
            it
        }
    }


    override fun updateAdapter(adapter: InPackageUserPortraitAdapter, data: List<InPackageUserPortrait>) {
        super.updateAdapter(adapter, data)

        val selectedAsset = AppSettings.instance.userPortrait
        // Without a saved portrait there is nothing to scroll to.
        if (selectedAsset.isNullOrEmpty()) {
            return
        }

        // This is the index of the first item with the saved asset, or 0 when none matches.
        val idx = data.run {
            var index = 0
            // scroll to selected
            run search@{
                forEachIndexed { idx, composer ->
                    if (selectedAsset == composer.asset) {
                        index = idx
                        return@search
                    }
                }
            }
            index
        }
        // scroll to the previous of selected component
        if (idx > 1) {
            // An index of 4 scrolls to position 3. Indexes 0 and 1, including the no-match case,
            // leave the scroll position unchanged.
            recyclerView?.scrollToPosition(idx - 1)
        }
    }

    fun getSelectedAsset(): String? {
        // Returns the asset of the first selected item, or null when nothing is selected or no
        // adapter exists.
        return adapter?.currentList?.find {
            it.selected
        }?.asset
    }

    protected override fun onItemClick(recyclerView: RecyclerView,
                                       view: View,
                                       position: Int,
                                       item: InPackageUserPortrait,
                                       id: Long) {
        super.onItemClick(recyclerView, view, position, item, id)

        // clear previous selection
        adapter?.let {adapter ->
            adapter.currentList.forEach {
                // Only items equal to the clicked one stay selected, and the full rebind redraws
                // every row. The choice is not written back to AppSettings here.
                it.selected = ((item == it))
            }
            adapter.notifyDataSetChanged()
        }
    }
}
