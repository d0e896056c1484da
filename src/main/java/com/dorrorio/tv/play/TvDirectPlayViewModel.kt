/*
 * Works out one playable stream for a TV Direct Play request and reports the result to the screen
 * as one-shot events. play() blocks re-entry through isResolving and runs resolveAndPlay. That
 * step loads the movie or episode source, which is cached in loaded, checks availability,
 * auto-selects a server and checks premium and ad access. It then either hands an embed link
 * straight to the screen or extracts streams and picks a quality. If the ad gate stops a request,
 * the screen should call onAdUnlocked before retryAfterUnlock, because the replayed play() reads
 * adsUnlocked.
 */
package com.dorrorio.tv.play

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.playcine.smart.R
import com.dorrorio.bundle.api.LinkExtractor
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.media.toMediaType
import com.dorrorio.domain.model.stream.AccessDecision
import com.dorrorio.domain.model.stream.VideoStream
import com.dorrorio.tv.ads.TvAdGate
import com.dorrorio.tv.ads.TvAdRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.core.AppConfigManager
import app.core.PlayerPreferencesRepository
import app.core.PreferencesRepository
import app.core.ServersRepository
import app.core.UserSessionManager

@HiltViewModel
class TvDirectPlayViewModel @Inject constructor(
    private val serversRepository: ServersRepository,
    private val linkExtractor: LinkExtractor,
    private val authManager: UserSessionManager,
    private val appConfigManager: AppConfigManager,
    private val preferencesRepository: PreferencesRepository,
    private val playerPreferencesRepository: PlayerPreferencesRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /** One-shot outcomes the screen reacts to. */
    private val _events = Channel<TvDirectPlayEvent>(Channel.UNLIMITED)
    /**
     * receiveAsFlow hands each event to a single collector. With unlimited capacity, send never
     * suspends, and events sent while nothing collects are buffered until the screen collects
     * again.
     */
    val events: Flow<TvDirectPlayEvent> = _events.receiveAsFlow()

    private val _isResolving = MutableStateFlow(false)
    val isResolving: StateFlow<Boolean> = _isResolving.asStateFlow()

    /**
     * Whether Direct Play is on: the user's `behavior.directPlayOverride` when
     * set, otherwise the remote-config `directPlayEnabled` flag.
     */
    val directPlayEnabled: StateFlow<Boolean> = preferencesRepository.preferencesFlow
        .map { prefs ->
            prefs.behavior.directPlayOverride
                ?: appConfigManager.config.content.directPlayEnabled
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly,
            appConfigManager.config.content.directPlayEnabled)

    /**
     * A missing or non-numeric argument falls back to 0, so "abc" gives mediaId 0.
     */
    val mediaId: Int = savedStateHandle.get<String>("mediaId")?.toIntOrNull() ?: 0
    val mediaType: MediaType =
        savedStateHandle.get<String>("mediaType")?.toMediaType() ?: MediaType.NONE

    /** The reward ads the free-tier ad gate asks for, planned from the ads config. */
    fun adPlan(): List<TvAdRequest> = TvAdGate.plan(appConfigManager.config.ads)

    /**
     * Only ever set to true in this class, so once one ad is watched, every later NeedsAd stream
     * in this ViewModel passes the gate.
     */
    private var adsUnlocked = false

    /** Marks the reward ad as watched so ad-gated streams can play. */
    fun onAdUnlocked() {
        adsUnlocked = true
    }

    /**
     * The last Play request, remembered so [retryAfterUnlock] can replay it
     * once the user watches the reward ad, without tapping Play again.
     */
    private var pendingRequest: PlayRequest? = null
    class PlayRequest(val episodeId: Int?)

    /** Retries the last Play request after the free-tier reward ad unlocks it. */
    fun retryAfterUnlock() {
        /**
         * Does nothing before the first play(), and the replay is dropped if a resolution is still
         * running.
         */
        pendingRequest?.let { play(it.episodeId) }
    }

    class LoadedSource(
        val episodeId: Int?,
        val episode: Episode?,
        val title: String,
        val coverUrl: String?,
        val videos: List<VideoStream>,
        val requiresPremium: Boolean,
    )

    /**
     * Holds the last source keyed by episodeId, so retries and repeated presses for the same item
     * skip the network fetch.
     */
    private var loaded: LoadedSource? = null

    /** Loads + auto-selects + resolves a stream. Guards against double-tap. */
    fun play(episodeId: Int?) {
        // The flag stays true for the whole resolution, so presses made while it is running are
        // ignored rather than queued.
        if (_isResolving.value) return
        // Recorded before resolution starts, so a request stopped by the ad or premium gate can
        // still be replayed.
        pendingRequest = PlayRequest(episodeId)
        viewModelScope.launch {
            _isResolving.value = true
            try {
                resolveAndPlay(episodeId)
            } catch (ce: kotlinx.coroutines.CancellationException) {
                throw ce
            } catch (t: Throwable) {
                Log.e(TAG, "Direct play failed for $mediaType/$mediaId (episode $episodeId)", t)
                _events.send(TvDirectPlayEvent.Message(R.string.error))
            } finally {
                // Reset in finally so that a failed or cancelled attempt never leaves Play
                // blocked.
                _isResolving.value = false
            }
        }
    }

    private suspend fun resolveAndPlay(episodeId: Int?) {
        val source = loadSource(episodeId)
        // Only episode sources carry an availability state; movie sources have a null episode and
        // skip this check.
        source.episode?.availabilityState?.let {
            if (!it.allowsPlayback) {
                _events.send(TvDirectPlayEvent.Message(R.string.episode_not_available))
                return
            }
        }
        if (source.videos.isEmpty()) {
            _events.send(TvDirectPlayEvent.Message(R.string.no_stream_available))
            return
        }

        // If reading preferences throws, the preferred language is null and auto-selection goes
        // ahead without a language preference.
        val preferredLanguage = runCatching {
            preferencesRepository.preferencesFlow.first()
        }.getOrNull()?.behavior?.preferredServerLanguage

        // No stream this user may auto-select: ask for premium.
        val selectedIndex = source.videos.autoSelectedIndex(
            isPremium(),
            source.requiresPremium,
            preferredLanguage,
        ) ?: run {
            _events.send(TvDirectPlayEvent.NeedsPremium)
            return
        }

        // Re-check the chosen stream's access so a server locked behind ads
        // can't be silently resolved.
        val chosen = source.videos[selectedIndex]
        // isPremium() is queried again here, so the session state at this moment decides access.
        when (chosen.accessDecision(isPremium(), source.requiresPremium)) {
            AccessDecision.NeedsPremium -> {
                _events.send(TvDirectPlayEvent.NeedsPremium); return
            }
            AccessDecision.NeedsAd -> {
                // Once the ad is unlocked, a NeedsAd stream falls through and resolves like an
                // allowed one.
                if (!adsUnlocked) {
                    // Offer the reward ad if one is planned; otherwise show a
                    // message so the user isn't left with a dead button.
                    _events.send(
                        if (adPlan().isEmpty()) TvDirectPlayEvent.Message(com.dorrorio.tv.R.string.tv_ad_unavailable)
                        else TvDirectPlayEvent.NeedsAd
                    )
                    return
                }
            }
            AccessDecision.Allowed -> Unit
        }

        // A null or blank server name uses the 1-based position instead, so index 2 is labelled
        // "Server 3".
        val serverLabel =
            chosen.server?.takeIf { !it.isBlank() } ?: "Server ${selectedIndex + 1}"

        // Embed streams are not extracted; the raw link goes to the screen together with the
        // stream's header and user agent.
        if (chosen.isEmbed()) {
            val link = chosen.link?.takeIf { it.isNotBlank() }
            if (link == null) {
                _events.send(TvDirectPlayEvent.Message(R.string.no_stream_available))
                return
            }
            _events.send(
                TvDirectPlayEvent.EmbedResolved(
                    source.title,
                    source.episode,
                    source.coverUrl,
                    link,
                    serverLabel,
                    chosen.header,
                    chosen.userAgent,
                )
            )
            return
        }

        val extracted = linkExtractor.resolveStreams(chosen)
        // A null extraction result or entries with empty URLs leave an empty list, which ends in
        // no_stream_available.
        val videos = extracted?.videos?.filter { it.url.isNotEmpty() }.orEmpty()
        // Defaults to high quality when the player preferences cannot be read or hold no value.
        val preferHighQuality = runCatching {
            playerPreferencesRepository.data.first()
        }.getOrNull()?.preferHighQuality ?: true

        val video = pickPreferredQuality(videos, preferHighQuality)
        if (video != null) {
            // coerceAtLeast(0) turns a -1 from indexOf into the first entry.
            _events.send(
                TvDirectPlayEvent.StreamResolved(
                    source.title,
                    source.episode,
                    source.coverUrl,
                    videos,
                    videos.indexOf(video).coerceAtLeast(0),
                    serverLabel,
                    selectedIndex,
                )
            )
        } else {
            _events.send(TvDirectPlayEvent.Message(R.string.no_stream_available))
        }
    }

    private suspend fun loadSource(episodeId: Int?): LoadedSource {
        // A cache hit needs an equal episodeId, and null equals null, so a movie source is reused
        // on retry, while a different episode triggers a new fetch that replaces the cache.
        loaded?.let { if (it.episodeId == episodeId) return it }

        val source: LoadedSource = if (episodeId == null) {
            val r = serversRepository.fetch(mediaId)
            // The movie counts as premium if any one of its three premium flags is true.
            LoadedSource(
                episodeId = null,
                episode = null,
                title = r.mediaName.orEmpty(),
                coverUrl = r.backdropPath,
                videos = r.videos.orEmpty(),
                requiresPremium = r.premium || r.isPremium || r.requiresPremium,
            )
        } else {
            // The cover prefers the TV still and falls back to stillPath when that is null.
            val episode = serversRepository.selectSeason(episodeId, mediaType.type)
            LoadedSource(
                episodeId = episodeId,
                episode = episode,
                title = episode.mediaName.orEmpty(),
                coverUrl = episode.stillPathTv ?: episode.stillPath,
                videos = episode.videos.orEmpty(),
                requiresPremium = episode.premium || episode.isPremium ||
                    episode.requiresPremium,
            )
        }
        loaded = source
        return source
    }

    /**
     * Read from the session manager on every call rather than cached, so a change in subscription
     * takes effect on the next check.
     */
    fun isPremium(): Boolean = authManager.isPremium()

    /**
     * TAG labels the failure log written in play().
     */
    private companion object {
        const val TAG = "TvDirectPlayVM"
    }
}
