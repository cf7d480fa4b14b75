/*
 * Holds one alarm's settings and converts them to and from the JSON object that AlarmStorage keeps
 * in its array.
 */
package com.fenrizo.ptclock.alarm

import org.json.JSONObject

data class ScheduledAlarm(
    val id: Long,
    val time: String,
    val repeat: String,
    val date: String,
    val snooze: String,
    val bellTitle: String,
    val bellUri: String?,
    val vibrate: Boolean,
    val enabled: Boolean,
    val triggerAtMillis: Long
) {
    /**
     * A null bellUri leaves its key out, which fromJson reads as blank and turns back into null.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("id", id)
        .put("time", time)
        .put("repeat", repeat)
        .put("date", date)
        .put("snooze", snooze)
        .put("bellTitle", bellTitle)
        .put("bellUri", bellUri)
        .put("vibrate", vibrate)
        .put("enabled", enabled)
        .put("triggerAtMillis", triggerAtMillis)

    companion object {
        // Missing keys fall back to defaults: id and triggerAtMillis become 0, and vibrate and
        // enabled become true. Legacy parsing differs, treating an unparseable enabled value as
        // false.
        fun fromJson(json: JSONObject): ScheduledAlarm = ScheduledAlarm(
            id = json.optLong("id"),
            time = json.optString("time"),
            repeat = json.optString("repeat", "仅一次"),
            date = json.optString("date"),
            snooze = json.optString("snooze", "无"),
            bellTitle = json.optString("bellTitle", "默认闹钟铃声"),
            bellUri = json.optString("bellUri").ifBlank { null },
            vibrate = json.optBoolean("vibrate", true),
            enabled = json.optBoolean("enabled", true),
            triggerAtMillis = json.optLong("triggerAtMillis", 0L)
        )
    }
}
