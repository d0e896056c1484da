/*
 * Comment body in raw and parsed forms plus mentioned authors, all optional.
 */
package com.dorrorio.domain.model.comments

data class Content(
    val raw: String? = null,
    val parsed: String? = null,
    val mentions: List<Author>? = null
)
