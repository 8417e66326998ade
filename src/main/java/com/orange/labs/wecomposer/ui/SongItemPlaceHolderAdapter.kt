/*
 * Extends SongItemAdapter with a second view type: items whose id is the fixed placeholder marker
 * get the song placeholder layout, and all others get the normal song row. getItemViewType
 * classifies each item, and onCreateViewHolder maps the type to a layout and holder.
 */
package com.orange.labs.wecomposer.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.db.SongItemPlaceHolderViewHolder
import com.orange.labs.wecomposer.db.SongItemViewHolder

class SongItemPlaceHolderAdapter: SongItemAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongItemViewHolder {

        // Any type except VIEW_TYPE_SONG builds the placeholder holder, which must be a
        // SongItemViewHolder subtype for the inherited binding.
        return when (viewType) {
            VIEW_TYPE_SONG -> super.onCreateViewHolder(parent, viewType)

            else -> {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_song_place_holder,
                    null)

                SongItemPlaceHolderViewHolder(itemView)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        // placeholder items carry a fixed marker id
        return when (item.id) {
            "_place_holder_" -> VIEW_TYPE_EMPTY_SONG

            else -> VIEW_TYPE_SONG
        }
    }

    companion object {
        const val VIEW_TYPE_SONG = 0
        const val VIEW_TYPE_EMPTY_SONG = 1
    }
}
