package com.dorrorio.tv.media

import com.dorrorio.domain.model.classification.ContentClassification
import com.dorrorio.domain.model.classify.ContentClass
import com.dorrorio.domain.model.classify.UserClassify
import app.core.Media
import app.core.UserMediaData

/**
 * Builds a [UserClassify] from the per-class values; classes missing from the map stay null.
 */
internal fun Map<ContentClass, Int>.toUserClassify(): UserClassify = UserClassify(
    nasty = this[ContentClass.NASTY],
    bloody = this[ContentClass.BLOODY],
    adult = this[ContentClass.ADULT],
    scary = this[ContentClass.SCARY],
    drugs = this[ContentClass.DRUGS],
)

/**
 * Returns a copy with the given classification stats and the user's classification,
 * creating empty [UserMediaData] when there is none yet (copyWith mask 0x80 keeps the rating).
 */
internal fun Media.withClassification(
    stats: ContentClassification,
    userClassify: UserClassify,
): Media = Media.copyWith(
    this, stats,
    (userData ?: UserMediaData()).copy(classify = userClassify),
    null, 0, 0x80,
)
