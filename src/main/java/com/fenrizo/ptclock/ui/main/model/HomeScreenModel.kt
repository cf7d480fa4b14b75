/*
 * Pairs a title and subtitle with an ordered list of HomeFeatureCard values.
 */
package com.fenrizo.ptclock.ui.main.model

data class HomeScreenModel(
    val title: String,
    val subtitle: String,
    val featureCards: List<HomeFeatureCard>
)
