/*
 * Maps each direct-play event to a UI reaction. Messages show a short toast, a premium requirement
 * raises the upsell flag, and an ad requirement starts an ad unlock. Resolved streams and embeds
 * are placed in pending state for other code to act on, and each one replaces any earlier pending
 * value.
 */
package com.dorrorio.tv.media

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.dorrorio.tv.ads.TvAdUnlockRequest
import com.dorrorio.tv.play.TvDirectPlayEvent
import com.dorrorio.tv.play.TvDirectPlayViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class DetailsContentDirectPlayCollector(
    private val context: Context,
    private val requestAdUnlock: TvAdUnlockRequest,
    private val showUpsell: MutableState<Boolean>,
    private val directPlay: TvDirectPlayViewModel,
    private val pendingLaunch: MutableState<TvDirectPlayEvent.StreamResolved?>,
    private val pendingEmbed: MutableState<TvDirectPlayEvent.EmbedResolved?>,
) : FlowCollector<TvDirectPlayEvent> {
    override suspend fun emit(value: TvDirectPlayEvent) {
        when (value) {
            is TvDirectPlayEvent.Message ->
                Toast.makeText(context, value.messageRes, Toast.LENGTH_SHORT).show()
            TvDirectPlayEvent.NeedsPremium -> showUpsell.value = true
            // The callback given to the unlock request retries direct play through the view model
            // once it is invoked.
            TvDirectPlayEvent.NeedsAd -> requestAdUnlock.invoke { directPlay.retryAfterUnlock() }
            is TvDirectPlayEvent.StreamResolved -> pendingLaunch.value = value
            is TvDirectPlayEvent.EmbedResolved -> pendingEmbed.value = value
        }
    }
}
