package com.dorrorio.tv.home

import com.dorrorio.domain.model.home.HomeSection

/**
 * One vertical slot on the TV home screen: "Continue Watching", the custom
 * banner, the weekly schedule or a home section. [key] identifies the slot.
 */
internal sealed interface TvHomeRow {
    /**
     * Keys should differ between rows. Fixed strings cover the single slots, and sections are told
     * apart by id, so id 7 gives "section_7".
     */
    val key: Any

    data class CustomBanner(val imageUrl: String, val link: String?) : TvHomeRow {
        /**
         * Every banner instance shares this key, so two banners would collide.
         */
        override val key: Any get() = "custom_banner"
    }

    data object ContinueWatching : TvHomeRow {
        override val key: Any get() = "continue_watching"
    }

    data object WeeklySchedule : TvHomeRow {
        override val key: Any get() = "weekly_schedule"
    }

    data class Section(val section: HomeSection) : TvHomeRow {
        override val key: Any get() = "section_${section.id}"
    }
}
