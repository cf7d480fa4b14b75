package com.fenrizo.ptclock.ui.main.model

/**
 * Plain data holder; equality and copy() cover all five fields.
 */
data class HomeFeatureCard(
    val id: String,
    val badge: String,
    val title: String,
    val description: String,
    val footer: String
)
