/*
 * Holds a set of on/off feature switches plus a version number, each with a default so an instance
 * can be built with no arguments; Gson maps each property to the snake_case key in its
 * SerializedName annotation.
 */
package com.dorrorio.domain.model.settings

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Downloads, account deletion requests and the notification counter default to on, every other
 * flag defaults to off, and version starts at 1.
 */
@Serializable
data class FeaturesSettings(
    @SerializedName("download_enabled")
    val downloadEnabled: Boolean = true,

    @SerializedName("comments_enabled")
    val commentsEnabled: Boolean = false,

    @SerializedName("search_genres_enabled")
    val searchGenresEnabled: Boolean = false,

    @SerializedName("search_history_enabled")
    val searchHistoryEnabled: Boolean = false,

    @SerializedName("account_deletion_requests_enabled")
    val accountDeletionRequestsEnabled: Boolean = true,

    @SerializedName("notification_counter_enabled")
    val notificationCounterEnabled: Boolean = true,

    @SerializedName("server_language_labels_enabled")
    val serverLanguageLabelsEnabled: Boolean = false,

    @SerializedName("gifs_enabled")
    val gifsEnabled: Boolean = false,

    @SerializedName("segments_suggestions_enabled")
    val segmentsSuggestionsEnabled: Boolean = false,

    @SerializedName("content_suggestions_enabled")
    val contentSuggestionsEnabled: Boolean = false,

    @SerializedName("version")
    val version: Int = 1
)
