/*
 * Groups the display and theme settings into one immutable value, so changing a setting means
 * building a new instance, for example with copy().
 */
package com.dorrorio.domain.model.preferences

import com.dorrorio.domain.model.comments.CommentsSortBy
import com.dorrorio.domain.model.mylist.MyListSortBy
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so when kotlinx.serialization decodes stored data, any field that
 * is absent takes its default.
 */
@Serializable
data class DisplayPreferences(
    val searchViewType: ViewType = ViewType.GRID,
    val myListViewType: ViewType = ViewType.GRID,
    val myListSortBy: MyListSortBy = MyListSortBy.FAV_NEWEST,
    val episodesSortBy: EpisodesSortBy = EpisodesSortBy.DESC,
    val commentsSortBy: CommentsSortBy = CommentsSortBy.LATEST,
    val shouldHideBackdrops: Boolean = false,
    val shouldHideOverview: Boolean = false,
    val themeConfig: ThemeConfig = ThemeConfig.SYSTEM,
    val themeType: ThemeType = ThemeType.DYNAMIC,
    val useHighContrastDarkTheme: Boolean = false,
    val showServerLanguageLabel: Boolean = true,
)
