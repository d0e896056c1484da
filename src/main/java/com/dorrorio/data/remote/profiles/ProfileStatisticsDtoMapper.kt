/*
 * Copies each ProfileStatisticsDto field into ProfileStatistics by name with no conversion, so the
 * two types must keep matching fields.
 */
package com.dorrorio.data.remote.profiles

import com.dorrorio.domain.model.profile.ProfileStatistics

fun ProfileStatisticsDto.toDomain() = ProfileStatistics(
    profileId = profileId,
    favoritesCount = favoritesCount,
    watchNowCount = watchNowCount,
    watchLaterCount = watchLaterCount,
    watchWantCount = watchWantCount,
    watchDoneCount = watchDoneCount,
    watchedEpisodesCount = watchedEpisodesCount,
)
