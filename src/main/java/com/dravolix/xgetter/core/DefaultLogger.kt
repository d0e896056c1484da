/*
 * Logger that keeps every entry in an in-memory list, stamped with the local time of day. Each
 * entry is also passed synchronously to every registered listener on the calling thread. Warnings
 * and errors also go to Android's Log, while info, success and debug stay only in the list.
 */
package com.dravolix.xgetter.core

import android.util.Log
import com.dravolix.xgetter.models.LogEntry
import com.dravolix.xgetter.models.LogLevel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects

class DefaultLogger : Logger {
    private val mutableLogs = mutableListOf<LogEntry>()
    private val listeners = mutableListOf<(LogEntry) -> Unit>()

    /**
     * Returns a copy, so callers cannot change the stored list, and later entries do not appear in
     * a copy already taken.
     */
    val logs: List<LogEntry>
        get() = mutableLogs.toList()

    override fun info(message: String) {
        addLog(LogLevel.INFO, message)
    }

    override fun success(message: String) {
        addLog(LogLevel.SUCCESS, message)
    }

    override fun warning(message: String) {
        addLog(LogLevel.WARNING, message)
        Log.w("DefaultLogger", message)
    }

    override fun error(message: String, throwable: Throwable?) {
        // With a throwable, its message is appended: "Timeout" plus a throwable with message
        // "read" gives "Timeout: read". A throwable with no message gives "Timeout: null".
        val fullMessage = if (throwable != null) {
            "$message: ${throwable.message}"
        } else message

        addLog(LogLevel.ERROR, fullMessage)
        Log.e("DefaultLogger", fullMessage, throwable)
    }

    override fun debug(message: String) {
        addLog(LogLevel.DEBUG, message)
    }

    fun addLog(level: LogLevel, message: String) {
        // Builds a new formatter on each call. The output holds only the time of day, for example
        // "14:05:09.123", so the same times can recur on different days.
        val timestamp = SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(Date())
        val entry = LogEntry(
            timestamp = Objects.requireNonNull(timestamp),
            level = level,
            message = message
        )

        mutableLogs.add(entry)
        listeners.forEach { it(entry) }
    }

    fun addListener(listener: (LogEntry) -> Unit) {
        listeners.add(listener)
    }

    /**
     * Removal matches by equality, so the same function instance given to addListener has to be
     * passed here.
     */
    fun removeListener(listener: (LogEntry) -> Unit) {
        listeners.remove(listener)
    }

    /**
     * Clears only the stored entries; listeners stay registered.
     */
    fun clear() {
        mutableLogs.clear()
    }
}
