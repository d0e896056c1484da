package com.dorrorio.tv.media

/** Section ids of the TV details screen. */
internal enum class TvDetailsSectionId { HERO, RATINGS, CLASSIFICATION, INFO, SEASONS, LANGUAGES, OTHER_NAMES, CREDITS, RELATED, RECOMMENDATIONS, COLLECTIONS }
