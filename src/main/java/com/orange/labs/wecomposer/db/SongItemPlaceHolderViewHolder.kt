/*
 * Overrides bind with an empty body, so none of SongItemViewHolder's binding runs.
 */
package com.orange.labs.wecomposer.db

import android.view.View

class SongItemPlaceHolderViewHolder(itemView: View): SongItemViewHolder(itemView) {

    override fun bind(item: SongItem) {
    }
}
