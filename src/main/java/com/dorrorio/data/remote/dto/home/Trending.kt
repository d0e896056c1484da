/*
 * Groups Media lists by today, week and month, and any of them may be null.
 */
package com.dorrorio.data.remote.dto.home

import app.core.Media

data class Trending(
    val today: List<Media>? = null,
    val week: List<Media>? = null,
    val month: List<Media>? = null
)
