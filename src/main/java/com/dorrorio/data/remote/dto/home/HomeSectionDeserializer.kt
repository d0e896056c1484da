/*
 * Turns one home-section JSON object into a HomeSectionDto for Gson, picking the item list type
 * from the section's source type. Scalar fields and the parsed source type and style are read by
 * hand into a base DTO. When "items" is a JSON array, the context deserializes it into one typed
 * list, attached to a copy of that base. The other list fields keep whatever defaults the DTO
 * constructor gives them.
 */
package com.dorrorio.data.remote.dto.home

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dorrorio.data.remote.dto.episode.LatestEpisodeDto
import com.dorrorio.data.remote.dto.media.MediaCollectionDto
import com.dorrorio.data.remote.dto.media.MediaDto
import com.dorrorio.data.remote.dto.people.PersonDto
import com.dorrorio.domain.model.home.HomeSourceType
import com.dorrorio.domain.model.home.HomeStyle
import java.lang.reflect.Type

/**
 * Custom [JsonDeserializer] that reads the server's source_type field
 * and uses it to pick the correct concrete type for the items array.
 */
class HomeSectionDeserializer : JsonDeserializer<HomeSectionDto> {

    /**
     * Each list type is built once per deserializer with an anonymous TypeToken subclass, so Gson
     * gets the element type that a plain List class would lose to erasure.
     */
    private val mediaListType: Type = object : TypeToken<List<MediaDto>>() {}.type
    private val featuredListType: Type = object : TypeToken<List<FeaturedDto>>() {}.type
    private val episodeListType: Type = object : TypeToken<List<LatestEpisodeDto>>() {}.type
    private val collectionListType: Type = object : TypeToken<List<MediaCollectionDto>>() {}.type
    private val peopleListType: Type = object : TypeToken<List<PersonDto>>() {}.type

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): HomeSectionDto {
        // Returns null both when the key is absent and when its value is JSON null, so the two
        // cases are handled alike.
        fun JsonObject.optString(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

        val obj = json.asJsonObject

        // ── Read source_type and style from the raw JSON first ──────────────────
        val sourceType = HomeSourceType.fromApi(obj.optString("source_type"))
        val style = HomeStyle.fromApi(obj.optString("style"))

        // ── Items array, if present ─────────────────────────────────────────────
        val itemsJson = obj.get("items")?.takeIf { it.isJsonArray }

        // Start with the non-items fields extracted manually
        val id = obj.get("id")?.takeIf { !it.isJsonNull }?.asInt ?: 0
        val key = obj.optString("key")
        val title = obj.optString("title")
        // The id falls back to 0 when it is missing or null, while key and title stay nullable.
        // This base is returned as is when items is absent or not an array.
        val result = HomeSectionDto(
            id = id,
            key = key,
            title = title,
            sourceType = sourceType,
            style = style
        )

        // ── Attach items only when they were sent as an array ───────────────────
        if (itemsJson == null) return result

        // Exactly one list field gets filled. Any source type other than the four named here falls
        // back to media as a List<MediaDto>.
        return when (sourceType) {
            HomeSourceType.FEATURED ->
                result.copy(featured = context.deserialize(itemsJson, featuredListType))

            HomeSourceType.LATEST_EPISODES ->
                result.copy(episodes = context.deserialize(itemsJson, episodeListType))

            HomeSourceType.COLLECTIONS ->
                result.copy(collections = context.deserialize(itemsJson, collectionListType))

            HomeSourceType.POPULAR_PEOPLE ->
                result.copy(people = context.deserialize(itemsJson, peopleListType))

            else ->
                result.copy(media = context.deserialize(itemsJson, mediaListType))
        }
    }
}
