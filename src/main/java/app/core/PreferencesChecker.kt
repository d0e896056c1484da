/*
 * Reports whether a value passes the predicate and the named private SharedPreferences file holds
 * data. With no key set, any stored entry counts; otherwise one of the listed keys must be
 * present.
 */
package app.core

import android.content.Context

class PreferencesChecker(
    private val context: Context,
    private val prefsName: String,
    names: Set<String>,
    private val predicate: UpdateUserAction,
    private val tracker: ll5,
) {
    private val prefs = lazy(LazyThreadSafetyMode.NONE) { context.getSharedPreferences(prefsName, Context.MODE_PRIVATE) }
    /**
     * Passing the exact instance nl5.a leaves keys null, so the whole file is checked.
     */
    private val keys = if (names === nl5.a) null else names.toMutableSet()

    suspend fun matchesPreferences(value: Any?): Boolean {
        if (!predicate.invoke(value)) return false
        val keys = keys
        return if (keys == null) {
            prefs.value.all.isNotEmpty()
        } else {
            val prefs = prefs.value
            keys.any(prefs::contains)
        }
    }
}
