package com.dorrorio.tv.media

import com.dorrorio.domain.model.classification.ContentClassification
import com.dorrorio.domain.model.classify.ContentClass
import com.dorrorio.domain.model.classify.UserClassify
import app.core.MediaDetails
import app.core.UserData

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
 * creating empty [UserData] when there is none yet.
 */
internal fun MediaDetails.withClassification(
    stats: ContentClassification,
    userClassify: UserClassify,
): MediaDetails = copy(
    userData = (userData ?: UserData())
        .copy(userClassify = userClassify),
    tvStats = stats,
)
