/*
 * Contract for the ordered list of main tabs.
 */
package com.fenrizo.ptclock.repository

import com.fenrizo.ptclock.ui.main.model.MainTab

interface MainRepository {
    fun getTabs(): List<MainTab>
}
