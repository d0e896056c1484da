package com.dorrorio.tv.media

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.dorrorio.domain.model.media.Recommendation
import com.dorrorio.domain.model.media.Related
import com.dorrorio.tv.ui.components.TvPosterCard

// Opens the trailer in the YouTube app, falling back to the web page.
private fun openYouTubeVideo(context: Context, videoId: String) {
    val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$videoId"))
    // Starting an activity from a context that is not an Activity requires a new task; without
    // this flag the launch throws.
    appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(appIntent)
        // The web page opens only when no app handles the YouTube scheme.
        return
    } catch (ignored: ActivityNotFoundException) {
    }
    try {
        val webIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://www.youtube.com/watch?v=$videoId")
        )
        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(webIntent)
    } catch (e: ActivityNotFoundException) {
        // With neither the app nor a browser installed, the failure is only logged and the tap
        // does nothing.
        Log.w("TvMediaDetails", "No handler for the trailer on this device", e)
    }
}

/**
 * Related items are never marked premium; a blank release year counts as none.
 */
private fun Related.toPosterCard(): TvPosterCard = TvPosterCard(
    id,
    name.orEmpty(),
    posterPath,
    type,
    false,
    false,
    null,
    releaseYear?.takeIf { it.isNotBlank() },
    null,
)

private fun Recommendation.toPosterCardOrNull(): TvPosterCard? {
    // A recommendation without a type gets no card.
    val resolvedType = type?.takeIf { it.isNotBlank() } ?: return null
    return TvPosterCard(
        id,
        name.orEmpty(),
        posterPath,
        resolvedType,
        premium,
        false,
        null,
        releaseYear?.takeIf { it.isNotBlank() },
        null,
    )
}
