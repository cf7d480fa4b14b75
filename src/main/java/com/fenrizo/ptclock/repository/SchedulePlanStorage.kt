/*
 * Persists schedule plans as one JSON array string in a private SharedPreferences file. Every
 * public operation reads the whole list, changes it in memory and writes it all back. There is no
 * per-plan key and no index by date.
 */
package com.fenrizo.ptclock.repository

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONArray
import org.json.JSONObject

object SchedulePlanStorage {

    private const val PREF_NAME = "schedule_plan_store"
    private const val KEY_PLANS = "plans"

    fun loadForDate(context: Context, date: String): List<SchedulePlan> {
        // This is an exact string match, so callers must use the same date format when adding and
        // loading.
        return loadAll(context).filter { it.date == date }
    }

    fun add(context: Context, date: String, content: String): SchedulePlan {
        // The id is the current time in milliseconds. Two adds in the same millisecond share an
        // id, and update() or delete() then act on both.
        val newPlan = SchedulePlan(
            id = System.currentTimeMillis(),
            date = date,
            content = content,
            completed = false
        )
        val all = loadAll(context).toMutableList()
        all.add(newPlan)
        saveAll(context, all)
        return newPlan
    }

    fun update(context: Context, plan: SchedulePlan) {
        val all = loadAll(context).map { if (it.id == plan.id) plan else it }
        saveAll(context, all)
    }

    fun delete(context: Context, ids: Set<Long>) {
        if (ids.isEmpty()) return
        val remaining = loadAll(context).filterNot { ids.contains(it.id) }
        saveAll(context, remaining)
    }

    private fun loadAll(context: Context): List<SchedulePlan> {
        val raw = prefs(context).getString(KEY_PLANS, "[]").orEmpty()
        // Stored text that is not a valid JSON array reads as an empty list instead of throwing.
        val array = runCatching { JSONArray(raw) }.getOrElse { JSONArray() }
        val result = mutableListOf<SchedulePlan>()
        for (i in 0 until array.length()) {
            // Non-object entries are skipped. Missing fields fall back to 0, an empty string, or
            // false.
            val obj = array.optJSONObject(i) ?: continue
            result.add(
                SchedulePlan(
                    id = obj.optLong("id"),
                    date = obj.optString("date"),
                    content = obj.optString("content"),
                    completed = obj.optBoolean("completed", false)
                )
            )
        }
        return result
    }

    private fun saveAll(context: Context, plans: List<SchedulePlan>) {
        val array = JSONArray()
        plans.forEach { plan ->
            array.put(
                JSONObject()
                    .put("id", plan.id)
                    .put("date", plan.date)
                    .put("content", plan.content)
                    .put("completed", plan.completed)
            )
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following loadAll() already sees the change.
        prefs(context).edit().putString(KEY_PLANS, array.toString()).apply()
    }

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
}
