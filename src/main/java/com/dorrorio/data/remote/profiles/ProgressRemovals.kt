/*
 * Wraps a list of ProgressRemoval entries under an items key.
 */
package com.dorrorio.data.remote.profiles

data class ProgressRemovals(
    val items: List<ProgressRemoval>,
)
