package com.fenrizo.ptclock.ui.main.model

/**
 * Pairs a title and two icon ids with the destination it selects.
 */
data class MainTab(
    val title: String,
    val unselectedIconRes: Int,
    val selectedIconRes: Int,
    val destination: MainDestination
)
