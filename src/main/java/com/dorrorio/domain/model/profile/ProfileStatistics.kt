/*
 * Bundles one profile's favorite, watch and watched-episode counts as an immutable value with
 * data-class equality.
 */
package com.dorrorio.domain.model.profile

data class ProfileStatistics(
    val profileId: Long,
    val favoritesCount: Int,
    val watchNowCount: Int,
    val watchLaterCount: Int,
    val watchWantCount: Int,
    val watchDoneCount: Int,
    val watchedEpisodesCount: Int
)
