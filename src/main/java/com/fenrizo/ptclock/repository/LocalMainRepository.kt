/*
 * Supplies fixed tab definitions: four tabs, each pairing a title, an unselected and a selected
 * mipmap icon, and the destination it opens.
 */
package com.fenrizo.ptclock.repository

import com.fenrizo.ptclock.R
import com.fenrizo.ptclock.ui.main.model.HomeSection
import com.fenrizo.ptclock.ui.main.model.MainDestination
import com.fenrizo.ptclock.ui.main.model.MainTab

class LocalMainRepository : MainRepository {

    /**
     * Returns a new list on every call, in the order written here. Only the first tab points at a
     * Home destination, fixed to the NAVIGATION section; the others use destinations that carry no
     * section.
     */
    override fun getTabs(): List<MainTab> {
        return listOf(
            MainTab(
                title = "闹钟",
                unselectedIcon = R.mipmap.ic_tab_unselect_1,
                selectedIcon = R.mipmap.ic_tab_select_1,
                destination = MainDestination.Home(HomeSection.NAVIGATION)
            ),
            MainTab(
                title = "日程",
                unselectedIcon = R.mipmap.ic_tab_unselect_2,
                selectedIcon = R.mipmap.ic_tab_select_2,
                destination = MainDestination.Schedule
            ),
            MainTab(
                title = "助眠",
                unselectedIcon = R.mipmap.ic_tab_unselect_3,
                selectedIcon = R.mipmap.ic_tab_select_3,
                destination = MainDestination.Sleep
            ),
            MainTab(
                title = "我的",
                unselectedIcon = R.mipmap.ic_tab_unselect_4,
                selectedIcon = R.mipmap.ic_tab_select_4,
                destination = MainDestination.Mine
            )
        )
    }
}
