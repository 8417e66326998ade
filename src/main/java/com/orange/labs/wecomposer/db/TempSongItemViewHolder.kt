/*
 * Card view holder for TempSongItem that supplies no title, supporting text or drawable: each of
 * the three overridden hooks returns null.
 */
package com.orange.labs.wecomposer.db

import android.graphics.drawable.Drawable
import android.view.View

import com.obdaren.devbricksx.ui.CardItemViewHolder

open class TempSongItemViewHolder(rootView: View): CardItemViewHolder<TempSongItem>(rootView) {

    override fun getTitle(item: TempSongItem): CharSequence? {
        return null
    }

    override fun getSupportingText(item: TempSongItem): CharSequence? {
        return null
    }

    override fun getMedia(item: TempSongItem): Drawable? {
        return null
    }

}
