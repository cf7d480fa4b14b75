package com.fenrizo.ptclock

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenrizo.ptclock.ui.main.activity.MainActivity
import com.fenrizo.ptclock.view.BottomTabView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Drives the app the way a user does under Robolectric: starts the launcher activity and opens
 * each activity the app starts, one after another.
 */
object AppDriver {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Starts the manifest's MAIN/LAUNCHER activity with the launcher's intent. */
    fun launch(): ActivityController<out Activity> =
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    fun start(intent: Intent): ActivityController<out Activity> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().also { settle() }
    }

    /** Runs the main looper for the given time, so posted and delayed work happens. */
    fun settle(millis: Long = 500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Opens the activity the given one started last, as the system would. */
    fun follow(from: Activity): ActivityController<out Activity> =
        start(shadowOf(from).nextStartedActivity!!)

    /** Opens MainActivity and taps the given tab; returns the activity and that tab's fragment. */
    fun mainTab(index: Int): Pair<MainActivity, Fragment> {
        val activity = start(Intent(app, MainActivity::class.java)).get() as MainActivity
        (find(activity.window.decorView) { it is BottomTabView } as BottomTabView).getChildAt(index).performClick()
        settle()
        val fragment = activity.supportFragmentManager.fragments.first { it.isResumed && it.isVisible }
        return activity to fragment
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Taps the activity's view with the given id and lets the posted work run. */
    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        settle()
    }

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    fun clickText(root: View, text: String) {
        find(root) { it is TextView && it.text.toString() == text }!!.performClick()
        settle()
    }

    fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        }
        return null
    }
}
