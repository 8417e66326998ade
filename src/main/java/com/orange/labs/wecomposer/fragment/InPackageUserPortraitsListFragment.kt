/*
 * Shows user portraits in a two-column grid, fed from the portraits LiveData of the
 * activity-scoped UserPortraitViewModel. bindData observes that source and passes each emitted
 * list to updateAdapter. The open getDataSource and createLayoutManager let subclasses change the
 * source and the layout.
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
import com.orange.labs.wecomposer.db.InPackageUserPortrait
import com.orange.labs.wecomposer.ui.InPackageUserPortraitAdapter
import com.orange.labs.wecomposer.viewmodel.UserPortraitViewModel
import shared.core.app.fragment.BaseListFragment

open class InPackageUserPortraitsListFragment
    : BaseListFragment<InPackageUserPortrait, List<InPackageUserPortrait>, LiveData<List<InPackageUserPortrait>>, InPackageUserPortraitAdapter>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_portraits, container, false)
    }

    override fun bindData() {
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed; if
        // the adapter does not exist yet when a list arrives, that list is dropped.
        getDataSource().observe(viewLifecycleOwner) { portraits ->
            adapter?.let { adapter ->
                updateAdapter(adapter, portraits)
            }
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        // The 2 is the number of grid columns.
        return GridLayoutManager(requireContext(), 2)
    }

    open fun getDataSource(): LiveData<List<InPackageUserPortrait>> {
        val activity = requireActivity()
        // Scoping to the activity means every fragment of that activity shares one view model and
        // the same portraits.
        return ViewModelProvider(activity)
                .get(UserPortraitViewModel::class.java)
                .portraits
    }

    override fun createAdapter(): InPackageUserPortraitAdapter {
        return InPackageUserPortraitAdapter()
    }

    override fun updateAdapter(adapter: InPackageUserPortraitAdapter, data: List<InPackageUserPortrait>) {
        adapter.submitList(data)
        // Every row is rebound, so changes made directly to item fields, such as the selected
        // flag, are redrawn even when the submitted list looks unchanged to a diff.
        adapter.notifyDataSetChanged()
    }
}
