/*
 * Holds the five text fields of one feature card, all required strings.
 */
package com.fenrizo.ptclock.ui.main.model

data class HomeFeatureCard(
    val id: String,
    val tag: String,
    val title: String,
    val body: String,
    val footer: String
)
