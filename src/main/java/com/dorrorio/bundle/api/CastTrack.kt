/*
 * Describes one cast track by id, label, optional language and a text flag.
 */
package com.dorrorio.bundle.api

data class CastTrack(val id: Long, val label: String, val language: String?, val text: Boolean)
