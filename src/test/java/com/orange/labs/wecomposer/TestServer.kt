/*
 * Gives the tests one lazily started stub server and two polling helpers that keep Robolectric's
 * main looper running while other work goes on. Each read of server writes the server's URL to the
 * system property, so a test reads it before its first API call. awaitIo and waitFor both stop at
 * a deadline instead of blocking forever.
 */
package com.orange.labs.wecomposer

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The stub server on a free port of this machine, shared by the tests; each use points the app at
 * it, since a test in another sandbox (another graphics mode) has a server of its own.
 */
object TestServer {
    private val instance: StubServer by lazy { StubServer(0) }
    val server: StubServer
        get() = instance.also { System.setProperty("wecomposer.server.url", it.url) }
}

/** Runs a suspend block off the main thread while the main looper (where Task listeners run) idles. */
fun <T> awaitIo(block: suspend CoroutineScope.() -> T): T {
    val job = CoroutineScope(Dispatchers.IO).async(block = block)
    val end = System.currentTimeMillis() + 20_000
    while (!job.isCompleted && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    // If the 20-second deadline passes first, getCompleted throws IllegalStateException because
    // the job is still active; if the block itself threw, that exception is rethrown here.
    @Suppress("OPT_IN_USAGE")
    return job.getCompleted()
}

/** Waits up to [millis] for [done], idling the main looper and moving its clock on meanwhile. */
fun waitFor(millis: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
        // idleFor moves the looper clock on by 10 ms, so delayed posts also run, which idle() in
        // awaitIo does not do.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        Thread.sleep(10)
    }
}
