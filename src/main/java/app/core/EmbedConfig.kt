package app.core

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the embed player opens (extra "embed_args"): the page, its headers, and what it plays for the history. */
@Parcelize
data class EmbedConfig(
    val url: String,
    val title: String,
    val subtitle: String?,
    val serverName: String,
    val referer: String?,
    val userAgent: String?,
    val mediaId: Int,
    val mediaTypeName: String,
    val episodeId: Int,
    val seasonId: Int?,
    val seasonNumber: Int?,
    val episodeNumber: Float?,
    val coverUrl: String?,
) : Parcelable
