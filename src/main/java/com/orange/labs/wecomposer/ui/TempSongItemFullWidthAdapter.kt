/*
 * Same as TempSongItemAdapter except that each row is given full width.
 */
package com.orange.labs.wecomposer.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.db.SongItemViewHolder

class TempSongItemFullWidthAdapter: TempSongItemAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SongItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_temp_song,
            null).apply {
            // The view is inflated without a parent, so its own layout params are set here: match
            // the RecyclerView's width and wrap the content's height.
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        return SongItemViewHolder(itemView)
    }
}
