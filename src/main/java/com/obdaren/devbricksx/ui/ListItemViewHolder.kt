/*
 * bind looks up the two views and passes them to bindTitle and bindMedia, which subclasses may
 * override one at a time.
 */
package com.obdaren.devbricksx.ui

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.orange.labs.easycomposer.R

/**
 * A row with a title (R.id.card_title) and a media image (R.id.card_media), each bound from the
 * item; either view may be missing from the layout.
 */
abstract class ListItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun getTitle(item: T): CharSequence?

    abstract fun getMedia(item: T): Drawable?

    open fun bind(item: T) {
        bindTitle(item, itemView.findViewById(R.id.card_title))
        bindMedia(item, itemView.findViewById(R.id.card_media))
    }

    open fun bindTitle(item: T, view: TextView?) {
        // A null title clears the text.
        view?.text = getTitle(item)
    }

    open fun bindMedia(item: T, view: ImageView?) {
        // Unlike a null title, a null drawable leaves the view's current image as it is.
        getMedia(item)?.let { view?.setImageDrawable(it) }
    }
}
