package com.dorrorio.domain.model.certifications

import com.google.gson.annotations.SerializedName

/**
 * Model that represents certification details.
 */
data class Certification(
    @SerializedName("certification")
    val certification: String? = null,

    @SerializedName("meaning")
    val meaning: String? = null,

    @SerializedName("requires_warning")
    val requiresWarning: Boolean? = null,

    @SerializedName("display_order")
    val displayOrder: Int? = null,

    @SerializedName("color")
    val color: String? = null
)
