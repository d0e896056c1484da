/*
 * Wrapper for the reply to start, holding the grant under data.
 */
package com.dorrorio.data.remote.profiles

data class PlaybackGrantResponse(val data: PlaybackGrant)
