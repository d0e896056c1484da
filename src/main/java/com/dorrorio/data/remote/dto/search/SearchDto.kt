/*
 * Wraps search results as a list of media items, which may be null.
 */
package com.dorrorio.data.remote.dto.search

import com.dorrorio.data.remote.dto.media.MediaDto

data class SearchDto(
    val search: List<MediaDto>? = null
)
