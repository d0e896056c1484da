/*
 * Gofile file metadata decoded from JSON through kotlinx.serialization.
 */
package com.dravolix.xgetter.sites.gofile

import kotlinx.serialization.Serializable

/**
 * Only id and name must be present; any missing field decodes as null.
 */
@Serializable
data class GofileFile(
    val id: String,
    val name: String,
    val mimetype: String? = null,
    val size: Long? = null,
    val link: String? = null,
    val createTime: Long? = null
)
