/*
 * Renders the app's opening screen to an image instead of asserting anything. It launches through
 * AppDriver and optionally follows the 同意 tap and a tab switch chosen by system properties. It
 * then prints what is on screen and draws the activity's decor view, with any open dialog over a
 * dimmed layer, onto one bitmap. The taps must come before the dialog is looked up, because the
 * dialog drawn is whichever one is open at the end.
 */
package com.fenrizo.ptclock.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import com.fenrizo.ptclock.AppDriver
import com.fenrizo.ptclock.view.BottomTabView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start, not a test (the test command leaves it out): launches the launcher activity
 * under Robolectric, prints the resumed activity and the texts on screen, and saves
 * target/start.png. -Dstart.agree=true taps 同意 and goes on to the main screen; -Dstart.tab=N
 * then taps tab N.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class AppStart {

    @Test
    fun start() {
        var activity = AppDriver.launch().get()
        // Only the exact string "true" counts; any other value leaves the app at its first screen.
        if (System.getProperty("start.agree") == "true") {
            AppDriver.clickText(AppDriver.dialog()!!.window!!.decorView, "同意")
            AppDriver.settle(1000)
            // Accepting moves the app to another activity, so later steps use the activity
            // AppDriver follows to.
            activity = AppDriver.follow(activity).get()
            // toInt() throws on a value that is not a number. The tab index goes straight to
            // getChildAt, so an index past the last tab gives null and the click fails.
            System.getProperty("start.tab")?.toInt()?.let { tab ->
                (AppDriver.find(activity.window.decorView) { it is BottomTabView } as BottomTabView)
                    .getChildAt(tab).performClick()
                // Gives the tab's page time to load before it is printed and drawn.
                AppDriver.settle(1000)
            }
        }
        // Read after the taps, so it is the dialog still showing once they have run, if any.
        val dialog = AppDriver.dialog()
        println("Resumed activity: ${activity.javaClass.name}")
        println("Screen texts: ${AppDriver.texts(activity.window.decorView)}")
        dialog?.let { println("Dialog texts: ${AppDriver.texts(it.window!!.decorView)}") }

        // 1080 x 1920 px is the configured 360 x 640 dp screen at xxhdpi, which is three pixels
        // per dp.
        val width = 1080
        val height = 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // EXACTLY for the height makes the activity fill the whole bitmap.
        draw(activity.window.decorView, canvas, width, height, View.MeasureSpec.EXACTLY)
        dialog?.window?.let { window ->
            canvas.drawColor(Color.argb(150, 0, 0, 0))
            // The dialog is 85% of the width: 918 px, which leaves 81 px on each side.
            val dialogWidth = (width * 0.85).toInt()
            val view = window.decorView
            // The height is AT_MOST, so the dialog takes its own content height, up to the screen
            // height.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(dialogWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
            )
            // save/restore confines the centring translate to the dialog.
            canvas.save()
            canvas.translate((width - dialogWidth) / 2f, (height - view.measuredHeight) / 2f)
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.draw(canvas)
            canvas.restore()
        }
        // A relative path, so the file lands under the working directory the run starts in.
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    /**
     * Measures with the given height mode, then lays the view out at the full width and height
     * before drawing, because a view that has not been laid out draws nothing.
     */
    private fun draw(view: View, canvas: Canvas, width: Int, height: Int, mode: Int) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, mode)
        )
        view.layout(0, 0, width, height)
        view.draw(canvas)
    }
}
