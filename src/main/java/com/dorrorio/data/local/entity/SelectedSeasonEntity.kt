/*
 * Room row in the selected_season table, mapping a viewerScope and id to optional media type,
 * media id and position.
 */
package com.dorrorio.data.local.entity

import androidx.room.Entity
import com.dorrorio.domain.model.media.MediaType

/**
 * Because the key pairs viewerScope with id, the same id can appear under different scopes.
 */
@Entity(tableName = "selected_season", primaryKeys = ["viewerScope", "id"])
data class SelectedSeasonEntity(
    val viewerScope: String,
    val id: String,
    val mediaType: MediaType?,
    val mediaId: Int?,
    val position: Int?
)
