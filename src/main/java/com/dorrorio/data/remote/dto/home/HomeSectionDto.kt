/*
 * Models one home-screen section as received remotely: an id, key, title, source type, display
 * style and five optional lists, each holding a different kind of item.
 */
package com.dorrorio.data.remote.dto.home

import com.dorrorio.data.remote.dto.episode.LatestEpisodeDto
import com.dorrorio.data.remote.dto.media.MediaCollectionDto
import com.dorrorio.data.remote.dto.media.MediaDto
import com.dorrorio.data.remote.dto.people.PersonDto
import com.dorrorio.domain.model.home.HomeSourceType
import com.dorrorio.domain.model.home.HomeStyle

/**
 * Every parameter has a default, so HomeSectionDto() alone gives id 0, UNKNOWN source and
 * POSTER_ROW style.
 */
data class HomeSectionDto(
    val id: Int = 0,
    val key: String? = null,
    val title: String? = null,
    val sourceType: HomeSourceType = HomeSourceType.UNKNOWN,
    val style: HomeStyle = HomeStyle.POSTER_ROW,

    val media: List<MediaDto>? = null,

    val featured: List<FeaturedDto>? = null,

    val episodes: List<LatestEpisodeDto>? = null,

    val collections: List<MediaCollectionDto>? = null,

    val people: List<PersonDto>? = null
)
