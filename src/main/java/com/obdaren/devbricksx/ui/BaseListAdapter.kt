/*
 * Adds a single click listener to a ListAdapter. Subclasses bind their own rows and must call
 * super.onBindViewHolder to keep clicks working.
 */
package com.obdaren.devbricksx.ui

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A ListAdapter whose rows report clicks to the item click listener.
 */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, VH>(diffCallback) {

    fun interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    var onItemClickListener: OnItemClickListener? = null

    /**
     * Widened to public so a click listener can turn a reported position into its item.
     */
    public override fun getItem(position: Int): T = super.getItem(position)

    override fun onBindViewHolder(holder: VH, position: Int) {
        // The position is read when the click happens, not at binding, because rows can move
        // without being rebound. NO_POSITION, for example for a row being removed, drops the
        // click. The listener is also read at click time, so it can be set or changed after
        // binding.
        holder.itemView.setOnClickListener { view ->
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(view, at)
        }
    }
}
