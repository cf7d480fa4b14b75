/*
 * One stored plan; date is matched by exact string equality when loading.
 */
package com.fenrizo.ptclock.repository

data class SchedulePlan(
    val id: Long,
    val date: String,
    val content: String,
    val completed: Boolean
)
