package com.orange.labs.wecomposer.auth

import android.net.Uri
import com.orange.labs.wecomposer.server.api.ApiService
import shared.core.app.log.Logger

object JoinUriHelper {

    fun buildJoinUrl(joinUri: Uri): String {
        return "wecomposer://join?" + joinUri.query
    }

    fun isValidJoinUri(joinUri: Uri): Boolean {
        val query = joinUri.query
        val host = joinUri.host
        val joinHost = Uri.parse(ApiService.baseUrl).host
        Logger.log("check uir: host = $host[$joinHost], query = $query")
        // A null or blank query is rejected before contains() is reached.
        if (query.isNullOrBlank()) {
            return false
        }
        // The host must match exactly; "sid" is only a substring test on the raw query.
        return (host == joinHost && query.contains("sid"))
    }

}
