/*
 * Shares one backend server among all tests and lets each test choose the data file it answers
 * from. idleUntil is the wait loop the tests share.
 */
package com.briberel.gamepass

import android.os.Looper

import backend.StandInBackend

import org.robolectric.Shadows.shadowOf

import java.nio.file.Path
import java.time.Duration

/** Runs the stand-in backend once for all tests, with the app's address setting pointed at it. */
object TestBackend {
    /**
     * Port 0 lets the system choose a free port. lazy starts the server on first use only, and the
     * base property is set from its actual port.
     */
    private val server by lazy {
        StandInBackend.start(0).also {
            System.setProperty("gamepass.api.base", "http://127.0.0.1:${it.address.port}/public/")
        }
    }

    fun answerFrom(data: Path = StandInBackend.DEFAULT_DATA) {
        // Reading the server only forces the lazy start.
        server
        StandInBackend.data = data
    }
}

/**
 * Runs the main looper, moving the clock on, until [done] holds, while other threads (network,
 * player) do their work; the player's own looper waits for the clock.
 */
fun idleUntil(done: () -> Boolean) {
    // A wall-clock limit, because the looper's clock is simulated.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }
}
