/*
 * Shows a PermissionSnackbar on a FeedbackActivity built by Robolectric and checks what it adds to
 * the android.R.id.content frame. Showing must add exactly two children, the first at alpha 0.6,
 * with the title and message somewhere under content. Dismissing must restore the child count.
 */
package com.fenrizo.ptclock.ui

import android.view.View
import android.view.ViewGroup
import com.fenrizo.ptclock.AppDriver
import com.fenrizo.ptclock.com.PermissionSnackbar
import com.fenrizo.ptclock.ui.main.activity.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The permission snackbar over its dim overlay. */
@RunWith(RobolectricTestRunner::class)
class PermissionSnackbarTest {

    @Test
    fun showsTitleAndMessageOverADimOverlayAndDismissRemovesBoth() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val before = content.childCount
        val snackbar = PermissionSnackbar(activity, content)
        snackbar.show(title = "定位权限使用说明", message = "用于展示所在城市的天气")
        AppDriver.settle()
        assertEquals(before + 2, content.childCount)
        assertTrue(AppDriver.texts(content).containsAll(listOf("定位权限使用说明", "用于展示所在城市的天气")))
        val overlay = content.getChildAt(before)
        assertEquals(0.6f, overlay.alpha)

        snackbar.dismiss()
        AppDriver.settle()
        assertEquals(before, content.childCount)
        // The search covers every view under content, so an overlay left nested deeper would also
        // fail here.
        assertTrue(AppDriver.find(content) { it.alpha == 0.6f } == null)

        // A root inside the screen's LinearLayout still dims the whole content, not a stacked row.
        PermissionSnackbar(activity, content.getChildAt(0)).show()
        AppDriver.settle()
        // The dismiss put the count back to before, so the new overlay must sit at that index of
        // content itself.
        assertEquals(0.6f, content.getChildAt(before).alpha)
    }
}
