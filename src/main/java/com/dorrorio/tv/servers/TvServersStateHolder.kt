package com.dorrorio.tv.servers

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.core.Movie
import app.core.TvServer
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.episode.Rating
import com.dorrorio.domain.model.servers.ServerStatus
import com.dorrorio.domain.model.stream.VideoStream

/**
 * Mutable Compose state for the TV servers screen.
 *
 * Pure state: it never touches a coroutine scope, repository, usecase, or context.
 */
class TvServersStateHolder {

    // ---- Internal mutable state -----------------------------------------------------------

    private val _isLoading = mutableStateOf(true)
    /**
     * The setters keep at most one of _episode and _movie non-null.
     */
    private val _episode = mutableStateOf<Episode?>(null)
    private val _movie = mutableStateOf<Movie?>(null)
    private val _mediaName = mutableStateOf("")

    private val _isReported = mutableStateOf(false)
    private val _reportStatus = mutableStateOf<String?>(null)
    private val _reportReason = mutableStateOf<String?>(null)

    // Parallel lists: _servers is built from _videos.
    private val _videos = mutableStateListOf<VideoStream>()
    val videos: List<VideoStream> get() = _videos
    private val _servers = mutableStateListOf<TvServer>()
    val servers: List<TvServer> get() = _servers

    /**
     * Null means no row is expanded; only one row can be expanded at a time.
     */
    private val _expandedServerIndex = mutableStateOf<Int?>(null)
    /**
     * Counts reported failures, not distinct servers; reset to 0 whenever the sources are
     * replaced.
     */
    private val _serversDownCount = mutableIntStateOf(0)

    private val _isRatingLoading = mutableStateOf(false)
    private val _isWatchedLoading = mutableStateOf(false)

    // ---- Read-only derived views ----------------------------------------------------------

    val isLoading: Boolean get() = _isLoading.value
    val episode: Episode? get() = _episode.value
    val movie: Movie? get() = _movie.value
    val mediaName: String get() = _mediaName.value

    val isReported: Boolean get() = _isReported.value
    val reportStatus: String? get() = _reportStatus.value
    val reportReason: String? get() = _reportReason.value

    val expandedServerIndex: Int? get() = _expandedServerIndex.value
    val serversDownCount: Int get() = _serversDownCount.intValue

    val isRatingLoading: Boolean get() = _isRatingLoading.value
    val isWatchedLoading: Boolean get() = _isWatchedLoading.value

    /** True only when every server is down and at least one server exists. */
    val areAllServersDown: Boolean by derivedStateOf {
        // The non-empty check keeps an empty or unloaded list from counting as all down. The
        // equality only holds if the counter was reset when the list was replaced.
        _servers.isNotEmpty() && _serversDownCount.intValue == _servers.size
    }

    /** True when either the loaded episode or movie is premium. */
    val mediaRequiresPremium: Boolean by derivedStateOf {
        val ep = _episode.value
        // Any one of the three flags is enough to mark the media premium.
        val epPremium = ep != null && (ep.premium || ep.isPremium || ep.requiresPremium)
        val mv = _movie.value
        val mvPremium = mv != null && (mv.premium || mv.isPremium || mv.requiresPremium)
        epPremium || mvPremium
    }

    // ---- Mutations ------------------------------------------------------------------------

    fun setLoading(loading: Boolean) {
        _isLoading.value = loading
    }

    /** Loads an episode and its embedded videos, clearing movie data. */
    fun setEpisodeData(episode: Episode) {
        _episode.value = episode
        // Loading an episode clears the movie so the two never coexist.
        _movie.value = null
        _mediaName.value = episode.mediaName.orEmpty()
        // A null isReported counts as not reported.
        _isReported.value = episode.isReported ?: false
        _reportStatus.value = episode.reportStatus
        // Only markReported sets the reason; fresh data always clears it.
        _reportReason.value = null
        // Also resets the down count and expansion, since both refer to the previous list.
        replaceSources(episode.videos.orEmpty())
    }

    /** Loads a movie and its embedded videos, clearing episode data. */
    fun setMovieData(movie: Movie) {
        _movie.value = movie
        _episode.value = null
        _mediaName.value = movie.mediaName.orEmpty()
        _isReported.value = movie.isReported ?: false
        _reportStatus.value = movie.reportStatus
        _reportReason.value = null
        replaceSources(movie.videos ?: emptyList())
    }

    /** Swaps the server + video lists, resetting down-count and expansion. */
    private fun replaceSources(newVideos: List<VideoStream>) {
        // Videos and servers are rebuilt together so their positions stay aligned.
        _videos.clear()
        _videos.addAll(newVideos)
        _servers.clear()
        _servers.addAll(newVideos.toServers())
        // Without this reset, a stale count could be compared against the new list size.
        _serversDownCount.intValue = 0
        _expandedServerIndex.value = null
    }

    /** Applies [update] to the server at [position]; out-of-range indices are ignored. */
    fun updateServer(position: Int, update: (TvServer) -> TvServer) {
        if (position !in _servers.indices) return
        _servers[position] = update(_servers[position])
    }

    /** Expands/collapses [position]: tapping the expanded row collapses it. */
    fun toggleServerExpansion(position: Int) {
        _expandedServerIndex.value =
            if (_expandedServerIndex.value == position) null else position
    }

    /**
     * Unlike toggling, this leaves the row expanded even when it already was.
     */
    fun expandServer(position: Int) {
        _expandedServerIndex.value = position
    }

    /**
     * Records a submitted report: stores [displayReason] unless it is null or
     * blank, and sets [reportStatus] to `"pending"`.
     */
    fun markReported(displayReason: String?) {
        _isReported.value = true
        _reportReason.value = displayReason?.takeIf { it.isNotBlank() }
        _reportStatus.value = "pending"
    }

    // ---- Optimistic watched ---------------------------------------------------------------

    fun setWatchedLoading(loading: Boolean) {
        _isWatchedLoading.value = loading
    }

    /** Sets the watched flag of the loaded episode. */
    fun updateWatching(isWatched: Boolean) {
        // No-op when no episode is loaded, such as while a movie is shown.
        _episode.value = _episode.value?.copy(isWatched = isWatched)
    }

    // ---- Optimistic rating ----------------------------------------------------------------

    fun setRatingLoading(loading: Boolean) {
        _isRatingLoading.value = loading
    }

    /** Optimistically applies [newRating] to the loaded episode via [calculateNewRating]. */
    fun updateRating(newRating: Float) {
        // No-op without an episode; movie ratings are never changed here.
        _episode.value = _episode.value?.let { it.copy(rating = calculateNewRating(it, newRating)) }
    }

    /** Reverts the episode rating to [previousRating]. */
    fun rollbackRating(previousRating: Rating?) {
        _episode.value = _episode.value?.copy(rating = previousRating)
    }

    /** Returns the [VideoStream] source for [position], or null when out of range. */
    fun getVideoAtPosition(position: Int): VideoStream? = _videos.getOrNull(position)

    /** Bumps the servers-down counter. */
    fun incrementServersDownCount() {
        // No cap and no per-server check: counting one server twice, or going past the list size,
        // keeps areAllServersDown false.
        _serversDownCount.intValue = _serversDownCount.intValue + 1
    }
}

const val REPORT_STATUS_PENDING = "pending"
const val REPORT_STATUS_IN_PROGRESS = "in_progress"

/**
 * Convert VideoStreams to ServerItems for TV display.
 */
internal fun List<VideoStream>.toServers(): List<TvServer> =
    mapIndexed { index, stream ->
        TvServer(
            name = stream.server?.takeIf { it.isNotBlank() } ?: "Server ${index + 1}",
            status = ServerStatus.READY,
        )
    }

/**
 * Calculate new rating based on user vote and existing data.
 */
fun calculateNewRating(
    episode: Episode?,
    newValue: Float
): Rating {
    val oldUser = episode?.rating?.user ?: 0f
    val oldCount = episode?.rating?.count ?: 0
    val oldAvg = episode?.rating?.average ?: 0f

    // A stored user value of -1f, like null, counts as no earlier vote, so this branch only
    // replaces an existing vote.
    return if (episode?.rating?.user != null && episode.rating?.user != -1f) {
        // Updating existing vote: adjust the average
        val totalScore = oldAvg * oldCount
        // Swaps the old vote for the new one without changing the count, e.g. average 4.0 over 3
        // votes, old 3 → new 5: (12 − 3 + 5) / 3 ≈ 4.67.
        val newAvg = if (oldCount > 0) {
            (totalScore - oldUser + newValue) / oldCount
        } else {
            // With no recorded count, the new vote becomes the average.
            newValue
        }
        Rating(
            user = newValue,
            average = newAvg,
            count = oldCount
        )
    } else {
        // New vote: increment count and recalculate average
        val newCount = oldCount + 1
        // For example, average 4.0 over 3 votes plus a new 5 gives 17 / 4 = 4.25.
        val totalScore = (oldAvg * oldCount) + newValue
        val newAvg = totalScore / newCount
        Rating(
            user = newValue,
            average = newAvg,
            count = newCount
        )
    }
}
