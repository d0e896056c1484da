package com.dorrorio.data.remote.dto.media

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dorrorio.domain.model.media.MediaCredit
import java.lang.reflect.Type

/**
 * Custom Gson deserializer for the `people` field in API responses.
 *
 * Handles three response shapes:
 *
 * PATH 1 — JSON array:
 *   "people": [{ "job": "...", "department": "..." }]
 *   → uses each element's own department
 *
 * PATH 2 — JSON object (bucketed crew):
 *   "people": {
 *     "cast": [...],        → department override = "cast"
 *     "directors": [...],   → department override = "directing"
 *     "writers": [...],     → department override = "writing"
 *     "crew": [...]         → department override = "crew"
 *   }
 *
 * In both paths a null or blank job is replaced by the first entry of jobs[].
 *
 * PATH 3 — anything else:
 *   → returns empty list
 */
class PeopleDeserializer : JsonDeserializer<List<MediaCredit>> {

    /**
     * Never returns null; a primitive or any other shape that is not an array or object yields an
     * empty list.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<MediaCredit> {

        return when {
            // A null department keeps each element's own department.
            json.isJsonArray -> parseGroup(
                array = json.asJsonArray,
                department = null,
                context = context
            )
            json.isJsonObject -> {
                val obj = json.asJsonObject
                // Output order is fixed by these calls (cast, directors, writers, crew), not by
                // key order in the JSON; other keys are ignored.
                buildList {
                    addAll(parseBucket(obj, "cast",      "cast",      context))
                    addAll(parseBucket(obj, "directors", "directing", context))
                    addAll(parseBucket(obj, "writers",   "writing",   context))
                    addAll(parseBucket(obj, "crew",      "crew",      context))
                }
            }
            else -> emptyList()
        }
    }

    private fun parseBucket(
        obj: JsonObject,
        key: String,
        department: String?,
        context: JsonDeserializationContext
    ): List<MediaCredit> {
        // A missing key, or a value that is not an array, adds nothing to the result.
        val el = obj.get(key) ?: return emptyList()
        if (!el.isJsonArray) return emptyList()
        return parseGroup(el.asJsonArray, department, context)
    }

    private fun parseGroup(
        array: JsonArray,
        department: String?,
        context: JsonDeserializationContext
    ): List<MediaCredit> =
        array.mapNotNull { element ->
            if (!element.isJsonObject) return@mapNotNull null
            // Each object is first read as a plain MediaCredit, then its department and job are
            // overridden.
            val dto = context.deserialize<MediaCredit>(element, MediaCredit::class.java)

            // Apply bucket department — only if bucket provides one
            val effectiveDepartment = department ?: dto.department

            // Keep a non-blank job, otherwise fall back to the first of jobs
            val effectiveJob: String? = dto.job?.takeIf { it.isNotBlank() } ?: dto.jobs.firstOrNull()

            // If job is blank and jobs is empty, job ends up null.
            dto.copy(
                department = effectiveDepartment,
                job = effectiveJob
            )
        }
}
