/*
 * Rewrites the stored author list of a song. It first finds stored authors whose uid is no longer
 * on the song, then inserts one Author per song uid in sorted order, and only then deletes the
 * stale ones. Missing or blank names and portraits fall back to app strings and to the first
 * bundled portrait.
 */
package com.orange.labs.wecomposer.repository

import android.app.Application
import android.content.Context
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.db.Author
import com.orange.labs.wecomposer.db.InPackageUserPortraitManager
import com.orange.labs.wecomposer.db.SongItem
import com.orange.labs.wecomposer.db.UserProfile
import com.orange.labs.wecomposer.viewmodel.AuthorViewModel

open class SongAuthorsViewModel(application: Application) : AuthorViewModel(application) {
    fun saveSongAuthors(song: SongItem,
                        authorsOfSong: Map<String, UserProfile>) {
        val context: Context = getApplication<Application>()
        // Stale authors are collected before any insert, so this list holds only rows that were
        // already stored and whose uid is not on the song.
        val authorsDeleted = mutableListOf<Author>().also { deleted ->
            repository.all.filterNotTo(deleted) {
                song.getSortedUidOfAuthors().contains(it.uid)
            }
        }
        // write song author info to DB
        song.getSortedUidOfAuthors().forEachIndexed { index, uid ->
            (authorsOfSong[uid] ?: UserProfile(uid, "", ""))
                .let {
                    val name = when {
                        // The first sorted uid, index 0, is always labelled as the local user,
                        // whatever its profile name is.
                        index == 0 -> context.getString(R.string.label_you)
                        it.name.isNullOrEmpty() -> context.getString(R.string.default_author_name)
                        else -> it.name
                    }
                    val asset = if (it.asset.isNullOrEmpty()) {                    // default avatar
                        // first() throws if InPackageUserPortraitManager holds no portraits.
                        InPackageUserPortraitManager.toList().first().asset
                    } else  it.asset
                    repository.insert(Author(index, uid, asset, name))
                }
        }
        authorsDeleted.forEach { repository.delete(it) }
    }
}
