/*
 * Contract for producing the full screen model for one home section.
 */
package com.fenrizo.ptclock.repository

import com.fenrizo.ptclock.ui.main.model.HomeScreenModel
import com.fenrizo.ptclock.ui.main.model.HomeSection

interface HomeRepository {
    fun getScreen(section: HomeSection): HomeScreenModel
}
