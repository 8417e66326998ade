/*
 * Generic list-row binding for any Composer. It supplies no title or separate media drawable, and
 * it loads the item's asset into the image view through Coil, cropped to a circle with a
 * crossfade. AuthorViewHolder overrides these hooks per item.
 */
package com.orange.labs.wecomposer.db

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import coil.Coil
import coil.request.ImageRequest

import com.obdaren.devbricksx.ui.ListItemViewHolder
import com.orange.labs.easycomposer.R

import coil.transform.CircleCropTransformation

import shared.core.app.util.ColorHelper

open class ComposerViewHolder<T: Composer>(itemView: View): ListItemViewHolder<T>(itemView) {

    override fun getTitle(item: T): CharSequence? {
        return null
    }

    override fun getMedia(item: T): Drawable? {
        return null
    }

    /**
     * The image load is enqueued and finishes later, while the tint is applied at once. Unselected
     * items get an inactive SRC_ATOP tint, and selected ones clear it, since a recycled view could
     * still carry it.
     */
    override fun bindMedia(item: T, view: ImageView?) {
        view?.let {
            Coil.imageLoader(it.context).enqueue(
                ImageRequest.Builder(it.context).data(item.asset)
                    .target(it)
                    .transformations(CircleCropTransformation())
                    .crossfade(true)
                    .build()
            )
        }

        if (!item.selected) {
            view?.setImageTintList(
                ColorStateList.valueOf(
                    ColorHelper.getColor(itemView.context, R.color.portrait_inactive)
                ))
            view?.setImageTintMode(PorterDuff.Mode.SRC_ATOP)
        } else {
            view?.setImageTintList(null)
        }
    }
}
