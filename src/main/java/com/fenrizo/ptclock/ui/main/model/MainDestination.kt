/*
 * Closed set of four destinations; only Home carries data, its chosen HomeSection.
 */
package com.fenrizo.ptclock.ui.main.model

sealed interface MainDestination {
    data class Home(val section: HomeSection) : MainDestination
    data object Sleep : MainDestination
    data object Schedule : MainDestination
    data object Mine : MainDestination
}
