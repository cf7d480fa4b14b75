/*
 * A tab list and the selected index, defaulting to no tabs and index zero.
 */
package com.fenrizo.ptclock.ui.main.vm

import com.fenrizo.ptclock.ui.main.model.MainTab

data class MainUiState(
    val tabs: List<MainTab> = emptyList(),
    val selectedIndex: Int = 0
)
