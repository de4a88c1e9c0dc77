/*
 * Launches MainActivity under Robolectric with native graphics, against StandInBackend on its
 * fixed port, and waits until the highlights list has rows. It then prints every non-empty text in
 * the window and draws the window into a PNG. The server is stopped in finally, so a timed-out
 * wait still frees the port.
 */
package com.briberel.gamepass

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import backend.StandInBackend

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

import java.io.FileOutputStream

/**
 * The start (README): the launcher activity against the stand-in backend on port 8085; prints the
 * texts on the first screen and writes a picture of it to target/screen.png. Not part of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = StandInBackend.start(StandInBackend.PORT)
        // This is set before the activity is built, because the app takes its API base address
        // from this property; public/ matches the contexts the backend serves.
        System.setProperty("gamepass.api.base", "http://127.0.0.1:${StandInBackend.PORT}/public/")
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            idleUntil { (activity.findViewById<RecyclerView>(R.id.highlightsRecyclerView)?.childCount ?: 0) > 0 }
            val root = activity.window.decorView
            printTexts(root)
            // The width and height are non-zero only after setup has laid the window out;
            // createBitmap throws on zero.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture of the screen: target/screen.png")
        } finally {
            server.stop(0)
        }
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        // The walk is depth-first, so texts print in the order of the view tree.
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
