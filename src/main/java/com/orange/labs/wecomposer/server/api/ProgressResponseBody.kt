package com.orange.labs.wecomposer.server.api

import i.b0
import i.j0
import j.c0
import j.f_2
import j.h_2
import j.k_2
import j.p

private class ProgressResponseBody(
    val identifier: String,
    private val responseBody: j0,
    private val progressListener: ProgressListener
) :
    j0() {

    private var bufferedSource: h_2? = null

    override fun e() = responseBody.e()

    override fun f() = responseBody.f()

    /**
     * The wrapped source is built once and reused, so the byte count keeps growing across calls
     * instead of restarting.
     */
    override fun k(): h_2 {
        if (bufferedSource == null) {
            bufferedSource = p.d(wrapSource(responseBody.k()))
        }

        return bufferedSource!!
    }

    // Reports the running byte count to the listener after every read
    private fun wrapSource(source: c0): c0 {
        return object : k_2(source) {
            private var bytesRead = 0L

            override fun R0(sink: f_2, byteCount: Long): Long {
                val remains = super.R0(sink, byteCount)

                // A read of -1 means end of stream and adds nothing. The final report therefore
                // repeats the last total with done set to true.
                bytesRead += (if (remains != -1L) remains else 0L)

                progressListener.onProgress(
                    identifier,
                    bytesRead,
                    responseBody.e(),
                    remains == -1L
                )

                return remains
            }
        }
    }
}
