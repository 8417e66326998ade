/*
 * Exposes authors from one AuthorServerDataSourceFactory in three forms: plain LiveData, paged
 * LiveData and a Flow. The Flow is shared with shareIn in viewModelScope, starts collecting at
 * construction and replays its latest list to each new collector. It stops when that scope is
 * cancelled.
 */
package com.orange.labs.wecomposer.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.orange.labs.wecomposer.db.Author
import com.orange.labs.wecomposer.repository.AuthorServerDataSourceFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

open class AuthorViewModel (application: Application) : AndroidViewModel(application) {

    private val authorRepository = AuthorServerDataSourceFactory()

    val authors: LiveData<List<Author>> = authorRepository.getAllLive()
    private val authorsPaged: LiveData<PagedList<Author>> = authorRepository.getAllLivePaged()
    private val authorsFlow: Flow<List<Author>> =
        authorRepository.getAllFlow().shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Gives subclasses the same repository instance that the fields above read from.
     */
    protected val repository : AuthorServerDataSourceFactory
        get() = authorRepository
}
