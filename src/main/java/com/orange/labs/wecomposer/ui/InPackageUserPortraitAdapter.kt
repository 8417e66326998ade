/*
 * Shows a list of InPackageUserPortrait items: each row is inflated from the portrait layout into
 * an InPackageUserPortraitViewHolder, and binding hands the item at that position to its holder.
 * Open, so subclasses can override creation or binding.
 */
package com.orange.labs.wecomposer.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.obdaren.devbricksx.ui.BaseListAdapter
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.db.InPackageUserPortrait
import com.orange.labs.wecomposer.db.InPackageUserPortraitDiffUtil
import com.orange.labs.wecomposer.db.InPackageUserPortraitViewHolder

open class InPackageUserPortraitAdapter(diffCallback: DiffUtil.ItemCallback<InPackageUserPortrait> = InPackageUserPortraitAdapter.diffCallback)
    : BaseListAdapter<InPackageUserPortrait, InPackageUserPortraitViewHolder>(diffCallback) {


    override fun onBindViewHolder(holder: InPackageUserPortraitViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // If getItem yields null, binding stops after the base call and the holder keeps whatever
        // the base class set.
        val item = getItem(position) ?: return

        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InPackageUserPortraitViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_portait,
            null)

        return InPackageUserPortraitViewHolder(itemView)
    }

    companion object {

        /**
         * Default callback shared by every adapter instance created without one; item comparison
         * is in InPackageUserPortraitDiffUtil.
         */
        private val diffCallback: DiffUtil.ItemCallback<InPackageUserPortrait>

        init {
            diffCallback = InPackageUserPortraitDiffUtil()
        }

    }
}
