package com.dorrorio.domain.model.classification

/**
 * Content classification data for all 5 categories.
 */
data class ContentClassification(
    val bloody: ClassificationDetail? = null,
    val nasty: ClassificationDetail? = null,
    val adult: ClassificationDetail? = null,
    val scary: ClassificationDetail? = null,
    val drugs: ClassificationDetail? = null
)
