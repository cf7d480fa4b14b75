/*
 * Groups three strings: an app name, a version name and a contact value.
 */
package com.fenrizo.ptclock.ui.main.model

data class MineUiModel(
    val appName: String,
    val versionName: String,
    val contactValue: String
)
