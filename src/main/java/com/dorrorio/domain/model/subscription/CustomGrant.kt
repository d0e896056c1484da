package com.dorrorio.domain.model.subscription

/** A named grant with optional device and profile limits. */
data class CustomGrant(
    val name: String,
    val maxDevices: Int? = null,
    val maxProfiles: Int? = null,
)
