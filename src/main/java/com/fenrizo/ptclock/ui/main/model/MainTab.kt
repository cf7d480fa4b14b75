/*
 * Links a tab title and two Int icon values to one MainDestination.
 */
package com.fenrizo.ptclock.ui.main.model

data class MainTab(
    val title: String,
    val unselectedIcon: Int,
    val selectedIcon: Int,
    val destination: MainDestination
)
