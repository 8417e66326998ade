/*
 * Binds an Author into a list row, specialising ComposerViewHolder for the two placeholder ids.
 * bindMedia, getTitle and bind each branch on item.id. The invite placeholder gets a fixed
 * drawable, an inactive tint, a localized label and no badge. The empty placeholder gets no image.
 * Other authors fall through to the circular portrait loading in ComposerViewHolder and get a
 * badge from a fixed set. The selected flag drives both the title color and whether the badge is
 * tinted.
 */
package com.orange.labs.wecomposer.db

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import coil.Coil
import coil.request.ImageRequest

import com.orange.labs.easycomposer.R

import shared.core.app.util.ColorHelper

open class AuthorViewHolder(itemView: View): ComposerViewHolder<Author>(itemView) {

    companion object {
        /**
         * Indexed directly by author id, so only ids 0 to 3 get a badge background; any other id
         * takes the -1 fallback in bind.
         */
        val AUTHORS_BADGE_BACKGROUNDS: Array<Int> = arrayOf(
            R.drawable.author_badge_background_1,
            R.drawable.author_badge_background_2,
            R.drawable.author_badge_background_3,
            R.drawable.author_badge_background_4,
        )
    }

    override fun bindMedia(item: Author, view: ImageView?) {
        when (item.id) {

            // Clearing the drawable stops a recycled row from still showing the previous item's
            // portrait.
            Author.AUTHOR_ID_EMPTY -> {
                view?.setImageDrawable(null)
            }
            Author.AUTHOR_ID_INVITE -> {
                view?.let {
                    Coil.imageLoader(it.context).enqueue(
                        ImageRequest.Builder(it.context)
                            .data(R.drawable.asset_invite_author)
                            .target(it)
                            .build()
                    )
                }

                // The invite icon is always tinted as inactive, whatever its selected flag.
                view?.setImageTintList(
                    ColorStateList.valueOf(
                        ColorHelper.getColor(itemView.context, R.color.portrait_inactive)
                    )
                )
                view?.setImageTintMode(PorterDuff.Mode.SRC_ATOP)
            }
            else -> {
                super.bindMedia(item, view)
            }
        }
    }

    override fun bindTitle(item: Author, view: TextView?) {
        super.bindTitle(item, view)

        view?.setTextColor(
            ColorHelper.getColor(itemView.context,
                if (item.selected) R.color.light_black else R.color.gray)
        )
    }

    override fun getTitle(item: Author): CharSequence {
        return when(item.id) {
            Author.AUTHOR_ID_INVITE -> {
                itemView.context.getString(R.string.label_invite)
            }
            else -> {
                item.name
            }
        }
    }

    override fun bind(item: Author) {
        super.bind(item)

        val context = itemView.context

        val badgeView: View? = itemView.findViewById<View>(R.id.author_badge)
        when (item.id) {
            /*
             * In case of invite authors item:
             * remove its badge
             */
            Author.AUTHOR_ID_INVITE -> {
                badgeView?.background = null
            }
            /*
             * Otherwise, change the badge's background and tint color
             * to indicate selection status accordingly
             */
            else -> {
                // Example: id 2 maps to author_badge_background_3, while id 7, or the empty
                // placeholder's -2, passes -1 to ColorHelper.getDrawable.
                badgeView?.background = ColorHelper.getDrawable(context, if (item.id >= 0 && item.id < AUTHORS_BADGE_BACKGROUNDS.size) {
                        AUTHORS_BADGE_BACKGROUNDS[item.id]
                    } else
                        -1
                    )

                // Selected badges clear the tint, so a row recycled from an unselected item does
                // not keep the inactive look.
                if (!item.selected) {
                    badgeView?.backgroundTintList =
                        ColorStateList.valueOf(
                            ColorHelper.getColor(itemView.context, R.color.portrait_inactive)
                        )
                    badgeView?.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
                } else {
                    badgeView?.backgroundTintList = null
                }
            }
        }
    }
}
