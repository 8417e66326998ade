/*
 * Shows a list of SongItem items: rows are inflated from the song layout into SongItemViewHolder,
 * and binding passes the item at each position to its holder. SongItemPlaceHolderAdapter extends
 * it to add a placeholder view type.
 */
package com.orange.labs.wecomposer.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.obdaren.devbricksx.ui.BaseListAdapter
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.db.SongItem
import com.orange.labs.wecomposer.db.SongItemDiffUtil
import com.orange.labs.wecomposer.db.SongItemViewHolder

open class SongItemAdapter(diffCallback: DiffUtil.ItemCallback<SongItem> = SongItemAdapter.diffCallback)
    : BaseListAdapter<SongItem, SongItemViewHolder>(diffCallback) {


    override fun onBindViewHolder(holder: SongItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // A null item ends binding right after the base call.
        val songItem = getItem(position) ?: return

        holder.bind(songItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_song,
            null)

        return SongItemViewHolder(itemView)
    }

    companion object {

        /**
         * One SongItemDiffUtil, shared as the default by every adapter built without a callback.
         */
        private val diffCallback: DiffUtil.ItemCallback<SongItem>

        init {
            diffCallback = SongItemDiffUtil()
        }

    }
}
