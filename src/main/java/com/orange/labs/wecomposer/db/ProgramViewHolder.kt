/*
 * Binds Program entries into a list row: the title comes from a label in the device language or a
 * MIDI program name, and the image is an instrument asset loaded asynchronously through Coil, then
 * tinted by selection state.
 */
package com.orange.labs.wecomposer.db

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import coil.request.ImageRequest

import com.obdaren.devbricksx.ui.ListItemViewHolder
import com.orange.labs.easycomposer.R

import imaging.ImageLoaderProvider

import shared.core.app.util.ColorHelper
import app.tone.midi.MidiConstants

import java.util.Locale

class ProgramViewHolder(itemView: View): ListItemViewHolder<Program>(itemView) {

    override fun getTitle(item: Program): CharSequence? {
        val language = Locale.getDefault().language

        // Labels are keyed by the language code of the default locale, e.g. "fr". A missing key
        // falls back to the MIDI program name, or to the raw pid digits when fromValue finds none.
        return if (item.labels.containsKey(language)) {
            item.labels[language]
        }
        else {
            MidiConstants.Program.fromValue(item.pid)?.toString() ?: item.pid.toString()
        }
    }

    override fun bindMedia(item: Program, view: ImageView?) {
        val coverUri = "file:///android_asset/instruments/" + item.icon

        if (view != null) {
            val loader = ImageLoaderProvider.imageLoader(view.context)
            val request = ImageRequest.Builder(view.context)
                .data(coverUri)
                .target(view)
                .apply {
                    crossfade(true)
                }
                .build()
            loader.enqueue(request)
        }

        // Tinting runs while the image load may still be pending, and both branches do nothing
        // when view is null.
        if (!item.selected) {
            view?.imageTintList = ColorStateList.valueOf(ColorHelper.getColor(itemView.context, R.color.portrait_inactive))
            view?.imageTintMode = PorterDuff.Mode.SRC_ATOP
        }
        else {
            view?.imageTintList = ColorStateList.valueOf(ColorHelper.getColor(itemView.context, R.color.primaryColor))
        }
    }

    override fun getMedia(item: Program): Drawable? {
        return null
    }

}
