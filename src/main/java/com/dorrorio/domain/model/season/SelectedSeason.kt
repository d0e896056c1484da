/*
 * Keys a selection by string id; the optional media type, media id and position default to null.
 */
package com.dorrorio.domain.model.season

import com.dorrorio.domain.model.media.MediaType

data class SelectedSeason(
    val id: String,
    val mediaType: MediaType? = null,
    val mediaId: Int? = null,
    val position: Int? = null
)
