/*
 * Opens MainActivity at each of the four tabs in turn and checks that the expected fragment is
 * showing and that the bottom bar keeps its four labels.
 */
package com.fenrizo.ptclock.ui

import com.fenrizo.ptclock.AppDriver
import com.fenrizo.ptclock.ui.main.fragment.HomeFragment
import com.fenrizo.ptclock.ui.main.fragment.MineFragment
import com.fenrizo.ptclock.ui.main.fragment.ScheduleFragment
import com.fenrizo.ptclock.ui.main.fragment.SleepFragment
import com.fenrizo.ptclock.view.BottomTabView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun eachTabShowsItsPage() {
        // The list order is the tab order: index i must show pages[i].
        val pages = listOf(HomeFragment::class, ScheduleFragment::class, SleepFragment::class, MineFragment::class)
        pages.forEachIndexed { index, page ->
            val (activity, fragment) = AppDriver.mainTab(index)
            assertTrue("tab $index shows ${fragment.javaClass}", page.isInstance(fragment))
            val bar = AppDriver.find(activity.window.decorView) { it is BottomTabView } as BottomTabView
            assertEquals(listOf("闹钟", "日程", "助眠", "我的"), AppDriver.texts(bar))
        }
    }
}
