package com.dorrorio.domain.model.user

/**
 * User statistics domain model.
 * Contains all statistics for a user profile.
 */
data class UserStatistics(
    val favoritesCount: Int,
    val watchNowCount: Int,
    val watchLaterCount: Int,
    val watchWantCount: Int,
    val watchDoneCount: Int,
    val evaluationsCount: Int,
    val watchedEpisodesCount: Int,
    val commentsCount: Int,
    val repliesCount: Int,
    val reactsCount: Int
)
