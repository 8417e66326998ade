/*
 * Extends the title and media binding with a supporting text, set to whatever getSupportingText
 * returns, null included.
 */
package com.obdaren.devbricksx.ui

import android.view.View
import android.widget.TextView
import com.orange.labs.easycomposer.R

/**
 * A card row: a title, a media image and a supporting text (R.id.card_supporting_text).
 */
abstract class CardItemViewHolder<T>(itemView: View) : ListItemViewHolder<T>(itemView) {

    abstract fun getSupportingText(item: T): CharSequence?

    override fun bind(item: T) {
        // Title and media are bound first. If the supporting text view is missing, it is skipped.
        super.bind(item)
        itemView.findViewById<TextView>(R.id.card_supporting_text)?.text = getSupportingText(item)
    }
}
