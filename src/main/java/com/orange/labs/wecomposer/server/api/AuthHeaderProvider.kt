/*
 * Supplies a bearer Authorization header built from the token currently stored in WeComposerApi.
 */
package com.orange.labs.wecomposer.server.api

class AuthHeaderProvider : BaseApi.HeaderProvider() {

    override fun getHeaders(): Map<String, String> {
        return mapOf("Authorization" to "Bearer ${WeComposerApi.authToken}")
    }
}
