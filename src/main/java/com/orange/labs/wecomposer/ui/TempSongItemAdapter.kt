/*
 * Shows a list of TempSongItem items using the temp song layout but the same SongItemViewHolder as
 * regular songs, so holder.bind must accept a TempSongItem. Binding passes the item at each
 * position to its holder; TempSongItemFullWidthAdapter extends this class.
 */
package com.orange.labs.wecomposer.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.obdaren.devbricksx.ui.BaseListAdapter
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.db.SongItemViewHolder
import com.orange.labs.wecomposer.db.TempSongItem
import com.orange.labs.wecomposer.db.TempSongItemDiffUtil

open class TempSongItemAdapter(diffCallback: DiffUtil.ItemCallback<TempSongItem> = TempSongItemAdapter.diffCallback)
    : BaseListAdapter<TempSongItem, SongItemViewHolder>(diffCallback) {


    override fun onBindViewHolder(holder: SongItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // A null item ends binding after the base call.
        val tempSongItem = getItem(position) ?: return

        holder.bind(tempSongItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_temp_song,
            null)

        return SongItemViewHolder(itemView)
    }

    companion object {

        /**
         * Default TempSongItemDiffUtil instance shared by adapters built without their own
         * callback.
         */
        private val diffCallback: DiffUtil.ItemCallback<TempSongItem>

        init {
            diffCallback = TempSongItemDiffUtil()
        }

    }
}
