/*
 * Extends the Author cache repository and creates its own WeComposerApi client when constructed.
 */
package com.orange.labs.wecomposer.repository

import com.orange.labs.wecomposer.server.api.WeComposerApi

class AuthorServerDataSourceFactory : AuthorDataSourceFactory() {
    private val serverApi = WeComposerApi()
}
