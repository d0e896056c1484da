/*
 * Wraps an org.json JSONObject so that lookups return null instead of throwing when a key is
 * missing or holds the wrong type. Nested objects and arrays come back wrapped again, so the same
 * null-returning access continues down the tree.
 */
package com.dravolix.xgetter.utils

import org.json.JSONObject

class JsonObject(private val jsonObject: JSONObject) {

    fun getJSONArray(key: String): List<JsonObject>? {
        return runCatching { jsonObject.getJSONArray(key) }.getOrNull()?.let { jsonArray ->
            ArrayList<JsonObject>().apply {
                for (i in 0 until jsonArray.length()) {
                    // Elements that are not objects are skipped, so the result can be shorter than
                    // the JSON array.
                    val item = runCatching { jsonArray.getJSONObject(i) }.getOrNull()
                    if (item != null) add(JsonObject(item))
                }
            }
        }
    }

    fun getJSONObject(key: String): JsonObject? {
        return runCatching { jsonObject.getJSONObject(key) }.getOrNull()?.let { JsonObject(it) }
    }

    fun getString(key: String): String? = runCatching { jsonObject.getString(key) }.getOrNull()

    companion object {
        // Malformed text is not caught here, so org.json throws JSONException.
        fun fromJson(json: String): JsonObject = JsonObject(JSONObject(json))
    }
}
