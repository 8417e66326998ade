/*
 * Wraps an OkHttp response body so that reading it reports progress to a listener under the given
 * identifier. Length and type come straight from the wrapped body. source() lazily builds one
 * buffered, counting source, and every later call reuses it.
 */
package com.orange.labs.wecomposer.server.api

import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

internal class ProgressResponseBody(
    val identifier: String,
    private val responseBody: ResponseBody,
    private val progressListener: ProgressListener
) :
    ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentLength() = responseBody.contentLength()

    override fun contentType() = responseBody.contentType()

    override fun source(): BufferedSource {
        // The cache matters: a second wrapper would restart its count at zero and buffer
        // separately from the first.
        if (bufferedSource == null) {
            bufferedSource = wrapSource(responseBody.source()).buffer()
        }

        return bufferedSource!!
    }

    // Reports the running byte count to the listener after every read
    private fun wrapSource(source: Source): Source {
        return object : ForwardingSource(source) {
            private var bytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val remains = super.read(sink, byteCount)

                // Example: reads of 8192 and 1000 bytes, then end of stream, report 8192, 9192,
                // and 9192 with done true. The -1 end marker never lowers the count.
                bytesRead += (if (remains != -1L) remains else 0L)

                // The total is passed through unchanged, so it is -1 when OkHttp reports the
                // length as unknown.
                progressListener.onProgress(
                    identifier,
                    bytesRead,
                    responseBody.contentLength(),
                    remains == -1L
                )

                return remains
            }
        }
    }
}
