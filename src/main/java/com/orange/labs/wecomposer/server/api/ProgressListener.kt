/*
 * Callback for an identifier, bytes read so far, total length and finished flag.
 */
package com.orange.labs.wecomposer.server.api

interface ProgressListener {
    fun onProgress(identifier: String, bytesRead: Long, contentLength: Long, done: Boolean)
}
