/*
 * Maps one stream entry from JSON, decoding source and access types directly into domain enums.
 */
package com.dorrorio.data.remote.dto.stream

import com.google.gson.annotations.SerializedName
import com.dorrorio.domain.model.stream.AccessType
import com.dorrorio.domain.model.stream.SourceType

/**
 * All parameters have defaults, so Kotlin emits a no-arg constructor and Gson keeps these defaults
 * for absent keys; an explicit JSON null still overrides them.
 */
data class VideoStreamDto(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("server_id")
    val serverId: Int? = null,
    @SerializedName("server")
    val server: String? = null,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("header")
    val header: String? = null,
    @SerializedName("user_agent")
    val userAgent: String? = null,
    @SerializedName("lang")
    val lang: String? = null,
    @SerializedName("source_type")
    val sourceType: SourceType? = SourceType.DIRECT,
    @SerializedName("access_type")
    val accessType: AccessType? = AccessType.INHERIT,
    @SerializedName("resolution")
    val resolution: String? = null,
    @SerializedName("downloadable")
    val isDownloadable: Boolean? = true
)
