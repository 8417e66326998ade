/*
 * Fills a song card with title text, a cover image chosen deterministically from CategoryManager
 * categories, co-author indicators driven by max, tempo and octave labels, and an export button
 * that opens ExportSongDialogFragment. bind runs the base binding first, then looks up each
 * optional view by id and skips any the layout lacks.
 */
package com.orange.labs.wecomposer.db

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import coil.request.ImageRequest

import com.obdaren.devbricksx.ui.CardItemViewHolder
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.fragment.ExportSongDialogFragment

import imaging.ImageLoaderProvider

import lib.kit.core.app.activity.BaseActivity
import shared.core.app.log.Logger
import app.tone.midi.MidiConstants

open class SongItemViewHolder(rootView: View): CardItemViewHolder<SongItem>(rootView) {

    override fun getTitle(item: SongItem): CharSequence {
        return item.title
    }

    override fun getSupportingText(item: SongItem): CharSequence {
        return item.title
    }

    override fun getMedia(item: SongItem): Drawable? {
        return null
    }

    override fun bindMedia(item: SongItem, view: ImageView?) {
        val categories = CategoryManager.toList()
        // With no categories, or a category without covers, no load is requested.
        if (categories.isNotEmpty()) {
            // category and cover are picked from the title and owner hashes
            val category = categories[Math.abs(item.title.hashCode() % categories.size)]
            if (category.covers.isNotEmpty()) {
                val cover = category.covers[Math.abs(item.owner.hashCode() % category.covers.size)]
                val coverUri = "file:///android_asset/instruments/$cover"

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
            }
        }

    }

    override fun bind(item: SongItem) {
        super.bind(item)

        val context = itemView.context

        itemView.findViewById<View>(R.id.export_midi)?.also {
            // The dialog is shown only when the row's context is a BaseActivity, because it needs
            // that activity's supportFragmentManager; otherwise the click is only logged.
            it.setOnClickListener { v ->
                Logger.debug("export item: $item")
                (context as? BaseActivity)?.let { activity ->
                    val dialog = ExportSongDialogFragment()

                    // The dialog receives the song id, title and owner under these keys, so the
                    // reading side must use the same strings.
                    dialog.arguments = (Bundle()
                        .apply {
                            putString("wecomposer.intent.EXTRA_SID", item.id)
                            putString("wecomposer.intent.EXTRA_TITLE", item.title)
                            putString("wecomposer.intent.EXTRA_OWNER", item.owner)
                        })

                    dialog.show(activity.supportFragmentManager, "export")
                }
            }
        }

        itemView.findViewById<ImageView>(R.id.co_authors_icon)?.also {
            // A max of 1 hides the icon. 2 and 3 pick the one- and two-co-author drawables, and
            // any other value, including 0, shows ic_co_author_3.
            if (item.max == 1) {
                it.visibility = View.GONE
            }
            else {
                it.visibility = View.VISIBLE
                it.setImageResource(
                    when (item.max) {
                        2 -> R.drawable.ic_co_author_1
                        3 -> R.drawable.ic_co_author_2
                        else -> R.drawable.ic_co_author_3
                    }
                )
            }
        }

        itemView.findViewById<TextView>(R.id.co_authors)?.also {
            if (item.max == 1) {
                it.visibility = View.GONE
            }
            else {
                it.visibility = View.VISIBLE
                // Shows the current co-author count, not the limit.
                it.text = item.coAuthors.size.toString()
            }

        }

        itemView.findViewById<TextView>(R.id.tempo)?.also {
            it.text = item.tempo.toString()
        }

        itemView.findViewById<TextView>(R.id.octave)?.also {
            // Scans octaveItems for the entry whose Key equals item.octave and shows its display
            // label; "C" remains when none matches.
            var tone: CharSequence = "C"

            for (octaveItem in MidiConstants.octaveItems()) {
                if (octaveItem.octave == item.octave) {
                    tone = octaveItem.displayLabel
                    break
                }
            }

            it.text = tone
        }

    }

}
