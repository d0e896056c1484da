@file:JvmName("TvPlayerArgsKt")

package com.dorrorio.tv.player

import android.content.Context
import android.content.Intent

const val EXTRA_PLAYER_ARGS = "tv_player_args"

/**
 * The args travel as a Parcelable extra under EXTRA_PLAYER_ARGS, so they rely on the Parcel round
 * trip in TvPlayerArgs.
 */
fun Context.tvPlayerIntent(args: TvPlayerArgs): Intent =
    Intent(this, TvPlayerActivity::class.java).putExtra(EXTRA_PLAYER_ARGS, args)

// Key of a stored playback position; the episode part is only added when episodeId > 0.
fun legacyPositionKey(mediaType: String, mediaId: Int, episodeId: Int): String =
    if (episodeId > 0) "play:$mediaType:$mediaId:$episodeId" else "play:$mediaType:$mediaId"
