/*
 * Stores the alarm list as a single JSON array string in private shared preferences, rebuilding
 * the whole list on each read and rewriting it on each write. Reads also accept an older
 * semicolon-separated format. The next save replaces that format with JSON, since find and upsert
 * both go through load and save.
 */
package com.fenrizo.ptclock.alarm

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

object AlarmStorage {
    private const val PREF_NAME = "home_alarm_state"
    private const val PREF_ALARMS = "alarms"

    fun load(context: Context): MutableList<ScheduledAlarm> {
        val rawValue = prefs(context).getString(PREF_ALARMS, "").orEmpty()
        if (rawValue.isBlank()) return mutableListOf()
        // A leading '[' selects the JSON parser; any other non-blank text is parsed as the legacy
        // format.
        return if (rawValue.trimStart().startsWith("[")) loadJson(rawValue) else loadLegacy(rawValue)
    }

    fun save(context: Context, alarms: List<ScheduledAlarm>) {
        val array = JSONArray()
        alarms.forEach { array.put(it.toJson()) }
        // The whole list overwrites the stored value, and apply writes it to disk asynchronously.
        prefs(context).edit().putString(PREF_ALARMS, array.toString()).apply()
    }

    fun find(context: Context, id: Long): ScheduledAlarm? {
        return load(context).firstOrNull { it.id == id }
    }

    fun upsert(context: Context, alarm: ScheduledAlarm) {
        val alarms = load(context)
        // An alarm with a matching id is replaced in place, keeping its position; otherwise it is
        // appended.
        val index = alarms.indexOfFirst { it.id == alarm.id }
        if (index >= 0) {
            alarms[index] = alarm
        } else {
            alarms.add(alarm)
        }
        save(context, alarms)
    }

    private fun loadJson(rawValue: String): MutableList<ScheduledAlarm> {
        // Any parse error discards every entry and returns an empty list, not a partial one.
        return runCatching {
            val array = JSONArray(rawValue)
            MutableList(array.length()) { index ->
                ScheduledAlarm.fromJson(array.getJSONObject(index))
            }
        }.getOrDefault(mutableListOf())
    }

    // Legacy format: entries "time|repeat|enabled" separated by ';'
    private fun loadLegacy(rawValue: String): MutableList<ScheduledAlarm> {
        // For example, 'a|b|true;x' yields one alarm, because 'x' lacks three parts. Ids are the
        // current clock plus the index, so they change on each load until the list is saved.
        return rawValue.split(";").mapIndexedNotNull { index, item ->
            val parts = item.split("|")
            if (parts.size != 3) return@mapIndexedNotNull null
            ScheduledAlarm(
                id = System.currentTimeMillis() + index,
                time = parts[0],
                repeat = parts[1],
                date = "",
                snooze = "无",
                bellTitle = "默认闹钟铃声",
                bellUri = null,
                vibrate = true,
                enabled = parts[2].toBooleanStrictOrNull() ?: false,
                triggerAtMillis = 0L
            )
        }.toMutableList()
    }

    private fun prefs(context: Context): SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
}
