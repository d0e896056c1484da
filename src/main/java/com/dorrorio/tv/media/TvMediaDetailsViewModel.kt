/*
 * Holds the state of a TV detail screen for one movie, series or anime, whose id and type come
 * from the saved navigation arguments. load fetches the media into a Success state, then for
 * series and anime restores the saved season and pages its episodes in through fetchEpisodes.
 * Background collectors patch login, viewer permission and episode display flags into that state,
 * but only once it is Success. User actions (favorite, watch list, ratings, classification,
 * watched toggles) change the state at once, then call the repository and roll back on failure.
 * One-shot string resource ids go out through a message channel.
 */
package com.dorrorio.tv.media

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.playcine.smart.R
import com.dorrorio.domain.model.PagingData
import com.dorrorio.domain.model.classification.ClassificationUpdater
import com.dorrorio.domain.model.classification.ContentClassification
import com.dorrorio.domain.model.classify.ContentClass
import com.dorrorio.domain.model.classify.UserClassify
import com.dorrorio.domain.model.classify.voteFor
import com.dorrorio.domain.model.episode.Episode
import com.dorrorio.domain.model.evaluation.Evaluation
import com.dorrorio.domain.model.media.MediaType
import com.dorrorio.domain.model.media.toMediaType
import com.dorrorio.domain.model.mylist.WatchListType
import com.dorrorio.domain.model.preferences.DisplayPreferences
import com.dorrorio.domain.model.preferences.EpisodesSortBy
import com.dorrorio.domain.model.rating.Rating as MediaRating
import com.dorrorio.domain.model.report.ReportParams
import com.dorrorio.domain.model.season.SelectedSeason
import com.dorrorio.tv.servers.calculateNewRating
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.core.EpisodesSortPreference
import app.core.MediaRepository
import app.core.Media
import app.core.PreferencesRepository
import app.core.ServersRepository
import app.core.TokenManager
import app.core.UserMediaData
import app.core.UserSessionManager
import app.core.ViewerGrantStore
import java.util.Collections

/**
 * Every public action first reads the current state and returns without effect unless it is
 * TvMediaDetailsUiState.Success, so calls made while loading or after an error are dropped.
 */
class TvMediaDetailsViewModel(
    private val mediaRepository: MediaRepository,
    private val serversRepository: ServersRepository,
    private val sortPreference: EpisodesSortPreference,
    private val tokenManager: TokenManager,
    private val authManager: UserSessionManager,
    private val preferencesRepository: PreferencesRepository,
    private val viewerSessionStore: ViewerGrantStore,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * A missing or non-numeric argument yields 0, which is still passed to the repository calls in
     * load.
     */
    private val mediaId: Int = savedStateHandle.get<String>("mediaId")?.toIntOrNull() ?: 0
    /**
     * A missing type becomes NONE, which load's when treats as unsupported, so the screen ends in
     * Error.
     */
    private val mediaType: MediaType = savedStateHandle.get<String>("mediaType")?.toMediaType() ?: MediaType.NONE

    /**
     * Every later update copies a Success value; Loading and Error are only set by load.
     */
    private val _uiState = MutableStateFlow<TvMediaDetailsUiState>(TvMediaDetailsUiState.Loading)
    val uiState: StateFlow<TvMediaDetailsUiState> = _uiState.asStateFlow()

    /** One-shot UI messages (e.g. submission results while staying on screen). */
    private val _messages = Channel<Int>(Channel.UNLIMITED)
    /**
     * receiveAsFlow hands each message to a single collector, and the unlimited buffer means send
     * never suspends even when no one collects.
     */
    val messages: Flow<Int> = _messages.receiveAsFlow()

    /** Episodes whose watch toggle is in flight — ignore rapid repeat toggles. */
    private val pendingWatch: MutableSet<Int> = Collections.synchronizedSet(mutableSetOf())

    /** Episodes whose rating submission is in flight — ignore rapid repeat submits. */
    private val pendingRating: MutableSet<Int> = Collections.synchronizedSet(mutableSetOf())

    /**
     * Last observed episode-display preferences (hide backdrops, hide overview).
     * Defaults to no filtering until the first emission is observed.
     */
    private var lastDisplayPreferences = DisplayPreferences()

    /**
     * load runs first so the state is Loading before the observers start; their emissions are
     * ignored until Success, which is why load reads the login flag and viewer session itself.
     */
    init {
        load()
        observeLoginState()
        observeViewerSession()
        observeDisplayPreferences()
    }

    /**
     * Report type for the media's episodes. Null for media types without episodes.
     */
    private fun episodeReportableType(): MediaType? = when (mediaType) {
        MediaType.SERIE -> MediaType.EPISODE
        MediaType.ANIME -> MediaType.ANIME_EPISODE
        else -> null
    }

    /**
     * Loads one episode page for a season and either replaces or appends the grid; results are
     * applied only if the season is still the selected one, so a response for a season the user
     * has left is dropped.
     */
    private fun fetchEpisodes(seasonId: Int, page: Int, append: Boolean, sort: EpisodesSortBy) {
        viewModelScope.launch {
            runCatching {
                serversRepository.selectSeasonPage(
                    type = mediaType.type,
                    seasonId = seasonId,
                    page = page,
                    perPage = EPISODE_PAGE_SIZE,
                    sort = sort.type,
                )
            }.onSuccess { paging: PagingData<Episode> ->
                _uiState.update { current ->
                    if (current is TvMediaDetailsUiState.Success && current.selectedSeasonId == seasonId) {
                        // Appending keeps the items already shown; a first page (append false)
                        // starts from an empty list.
                        val previousItems = if (append) {
                            (current.episodes as? TvEpisodesState.Success)?.items ?: emptyList()
                        } else emptyList()
                        // For example, page 2 of a season with lastPage 2 appends its 30 items to
                        // the first 30 and sets endReached, so loadMoreEpisodes stops asking.
                        val newItems = paging.data.map { TvEpisodeItem(episode = it) }
                        current.copy(
                            episodes = TvEpisodesState.Success(
                                items = previousItems + newItems,
                                page = paging.currentPage,
                                endReached = paging.currentPage >= paging.lastPage,
                                isLoadingMore = false,
                            ),
                        )
                    } else current
                }
            }.onFailure { error ->
                Log.e(TAG, "Failed to load episodes for season $seasonId (page $page)", error)
                // On failure the same selected-season check applies, so an error for an abandoned
                // season changes nothing.
                _uiState.update { current ->
                    if (current is TvMediaDetailsUiState.Success && current.selectedSeasonId == seasonId) {
                        val episodes = current.episodes
                        if (append && episodes is TvEpisodesState.Success) {
                            // A failed next page stops further paging for this season.
                            current.copy(episodes = episodes.copy(endReached = true, isLoadingMore = false))
                        } else {
                            // A failed first page, or a failed append when the grid is not
                            // Success, replaces the grid with the error state.
                            current.copy(episodes = TvEpisodesState.Error)
                        }
                    } else current
                }
            }
        }
    }

    /** Applies each classification axis' vote change to [baseline]. */
    private fun fold(
        baseline: ContentClassification,
        previousClassify: UserClassify?,
        newValue: (ContentClass) -> Int,
    ): ContentClassification {
        // Each axis is folded in turn, so each call starts from the classification produced by the
        // previous axis.
        var classification = baseline
        for (axis in CLASSIFICATION_AXES) {
            // A previous vote of null or -1 counts as no earlier vote on that axis.
            val previous = previousClassify.voteFor(axis)
            classification = ClassificationUpdater.updateContentClassification(
                currentClassification = classification,
                contentClass = axis,
                isVoteBefore = previous != null && previous != -1,
                oldValue = previous,
                newValue = newValue(axis),
            )
        }
        return classification
    }

    /** Keeps the episode display preferences and the shown state in sync with the stored values. */
    private fun observeDisplayPreferences() {
        viewModelScope.launch {
            runCatching {
                // collect suspends for the life of the view model; if the preference flow throws,
                // the failure is logged and no further updates arrive, leaving the last stored
                // values in place.
                preferencesRepository.episodeDisplayPreferences.collect { preferences ->
                    lastDisplayPreferences = preferences
                    // Before the first Success only lastDisplayPreferences is updated, and load
                    // copies it into the new state.
                    _uiState.update { s ->
                        if (s is TvMediaDetailsUiState.Success) {
                            s.copy(hideBackdrops = preferences.shouldHideBackdrops, hideOverview = preferences.shouldHideOverview)
                        } else s
                    }
                }
            }.onFailure { error ->
                Log.w(TAG, "Could not read the episode display preferences", error)
            }
        }
    }

    /** Follows login changes so the logged-in flag of the shown state stays current. */
    private fun observeLoginState() {
        viewModelScope.launch {
            // Unlike the preference observer this collection has no runCatching, so an exception
            // from the flow is not caught here.
            tokenManager.isLoggedInFlow.collect { loggedIn ->
                _uiState.update { s ->
                    if (s is TvMediaDetailsUiState.Success) s.copy(isLoggedIn = loggedIn) else s
                }
            }
        }
    }

    /** Follows viewer session changes so the profile's interaction permission stays current. */
    private fun observeViewerSession() {
        viewModelScope.launch {
            // A null session or profile, or any canInteract value other than false, allows
            // interaction; load uses the same rule.
            viewerSessionStore.session.collect { session ->
                val canInteract = session?.profile?.canInteract != false
                _uiState.update { s ->
                    if (s is TvMediaDetailsUiState.Success) s.copy(canInteract = canInteract) else s
                }
            }
        }
    }

    /** Key under which the selected season of this media is stored. */
    private fun seasonKey(): String = "media:${mediaType.type}:$mediaId"

    /**
     * Selects [seasonId] and reloads its episodes. When [persist] is true the season's
     * index is stored as well; false when restoring the saved selection on load.
     */
    fun selectSeason(seasonId: Int, persist: Boolean = true) {
        // The grid is set to Loading synchronously, so fetchEpisodes' selected-season check
        // already matches the new id when its result returns.
        val current = _uiState.value as? TvMediaDetailsUiState.Success ?: return
        _uiState.value = current.copy(
            selectedSeasonId = seasonId,
            episodes = TvEpisodesState.Loading,
        )
        if (persist) {
            // The season's list position is stored, not its id; an id not present in the seasons
            // list skips persisting but still loads episodes.
            val index = current.seasons.indexOfFirst { it.id == seasonId }
            if (index >= 0) {
                viewModelScope.launch {
                    runCatching {
                        serversRepository.selectSeason(
                            SelectedSeason(seasonKey(), mediaType, mediaId, index),
                        )
                    }.onFailure { error ->
                        Log.e(TAG, "Failed to persist season index for $mediaId", error)
                    }
                }
            }
        }
        // Always starts from page 1 with the sort currently shown.
        fetchEpisodes(seasonId, page = 1, append = false, sort = current.sortBy)
    }

    /** Optimistic watch list membership update; reverts if the server call fails. */
    fun setWatchType(watchListType: WatchListType) {
        val current = _uiState.value as? TvMediaDetailsUiState.Success ?: return
        // Ignored when logged out, while a previous change is still in flight, or when the type is
        // unchanged.
        if (!current.isLoggedIn || current.isWatchTypeLoading) return
        val previousWatchListType = current.watchListType
        if (watchListType == previousWatchListType) return
        _uiState.value = current.copy(watchListType = watchListType, isWatchTypeLoading = true)
        viewModelScope.launch {
            runCatching {
                mediaRepository.setWatchListType(mediaType.type, mediaId, watchListType)
            }.onSuccess {
                _uiState.update { s ->
                    if (s is TvMediaDetailsUiState.Success) s.copy(isWatchTypeLoading = false) else s
                }
            }.onFailure {
                _uiState.update { s ->
                    if (s is TvMediaDetailsUiState.Success) {
                        // Restores the value captured before the optimistic change, not the
                        // state's current value.
                        s.copy(watchListType = previousWatchListType, isWatchTypeLoading = false)
                    } else s
                }
            }
        }
    }

    /** Submit the user's classification votes with an optimistic local update. */
    fun submitClassification(votes: Map<ContentClass, Int>) {
        val current = _uiState.value as? TvMediaDetailsUiState.Success ?: return
        // Logged-out users and a second submit while one is pending are ignored.
        if (!current.isLoggedIn || current.isClassificationLoading) return

        val media = current.media
        val previousClassify = media.userData?.classify
        val previousClassification = media.contentClassifications ?: ContentClassification()
        // Axes absent from votes are folded in as 0; the counts change relative to the user's
        // previous classify data.
        val updated = fold(previousClassification, previousClassify) { axis -> votes[axis] ?: 0 }

        // The new totals and the user's own votes are shown before the server answers.
        _uiState.value = current.copy(
            media = media.withClassification(updated, votes.toUserClassify()),
            isClassificationLoading = true,
        )
        viewModelScope.launch {
            runCatching {
                mediaRepository.classify(mediaType.type, mediaId, votes)
            }.onSuccess {
                _uiState.update { s ->
                    if (s is TvMediaDetailsUiState.Success) s.copy(isClassificationLoading = false) else s
                }
            }.onFailure {
                _uiState.update { s ->
                    if (s is TvMediaDetailsUiState.Success) {
                        // On failure the whole media object captured before the update is put
                        // back, dropping the optimistic totals and votes.
                        s.copy(media = media, isClassificationLoading = false)
                    } else s
                }
            }
        }
    }

    /** Submits an episode rating with an optimistic local update. */
    fun submitEpisodeRating(episode: Episode, rating: Float) {
        val current = _uiState.value as? TvMediaDetailsUiState.Success ?: return
        if (!current.isLoggedIn) return
        // Episodes whose availability forbids rating produce a message instead of a request.
        if (!episode.availabilityState.allowsRating) {
            viewModelScope.launch { _messages.send(R.string.episode_not_available) }
            return
        }
        // Media types without episodes (for example movies) return here without any message.
        val reportableType = episodeReportableType() ?: return
        val episodeId = episode.id
        // Fast repeated rating ignore
        if (!pendingRating.add(episodeId)) return
        // Kept so that a failed request can restore the episode's rating as it was before this
        // call.
        val previousRating = episode.rating
        updateEpisode(episodeId) {
            it.copy(
                episode = it.episode.copy(
                    rating = calculateNewRating(it.episode, rating)
                ),
                isRatingLoading = true,
            )
        }
        viewModelScope.launch {
            runCatching {
                mediaRepository.rateEpisode(reportableType.type, episodeId, rating)
            }.onFailure {
                updateEpisode(episodeId) { item ->
                    item.copy(episode = item.episode.copy(rating = previousRating))
                }
            }
            // Runs after both success and failure, because runCatching swallows the error; the
            // pending mark is cleared only after the loading flag is reset.
            updateEpisode(episodeId) { it.copy(isRatingLoading = false) }
            pendingRating.remove(episodeId)
        }
    }

    /** Submit a media rating, recalculating the weighted average and the rating count. */
    fun submitRating(rating: Float) {
        val current = _uiState.value as? TvMediaDetailsUiState.Success ?: return
        if (!current.isLoggedIn || current.isRatingLoading) return

        val media = current.media
        // A stored rating of 0, or no rating, means the user has not rated yet, which selects the
        // first-rating branch of updateOverallEvaluation.
        val previousRating = media.userData?.evaluation?.rating ?: 0f
        val prevOverall = media.rating?.average ?: 0f
        val prevCount = media.rating?.count ?: 0
        val (newOverall, newCount) = updateOverallEvaluation(
            isRatedBefore = previousRating > 0f,
            overall = prevOverall,
            count = prevCount,
            oldValue = previousRating,
            newValue = rating,
        )
        // copyWith mask 0x1000 keeps the classification; the user data and rating are replaced.
        val updatedMedia = Media.copyWith(
            media, null,
            (media.userData ?: UserMediaData()).copy(evaluation = Evaluation(rating)),
            MediaRating(newCount, newOverall), 0x1000, 0,
        )
        // The recalculated average and count are shown before the server confirms.
        _uiState.value = current.copy(media = updatedMedia, isRatingLoading = true)

        viewModelScope.launch {
            runCatching {
                mediaRepository.submitEvaluation(mediaType.type, mediaId, Evaluation(rating))
            }.onSuccess {
                _uiState.update { s -> if (s is TvMediaDetailsUiState.Success) s.copy(isRatingLoading = false) else s }
            }.onFailure { error ->
                Log.e(TAG, "Failed to submit rating $rating for $mediaId", error)
                // On failure the media captured before the update is restored, bringing back the
                // old average, count and user rating.
                _uiState.update { s ->
                    if (s is TvMediaDetailsUiState.Success) s.copy(media = media, isRatingLoading = false) else s
                }
            }
        }
    }

    /** Optimistic per-episode watched toggle. */
    fun toggleEpisodeWatched(episode: Episode) {
        val current = _uiState.value as? TvMediaDetailsUiState.Success ?: return
        // Requires a loaded grid, since the optimistic change is applied through updateEpisode.
        if (!current.isLoggedIn || current.episodes !is TvEpisodesState.Success) return
        val episodeId = episode.id
        val newValue = !episode.isWatched
        // The availability check depends on the direction of the change, so marking watched and
        // unmarking can be allowed differently.
        if (!episode.availabilityState.allowsWatchedState(newValue)) {
            viewModelScope.launch { _messages.send(R.string.episode_not_available) }
            return
        }
        // Fast repeated click ignore
        if (!pendingWatch.add(episodeId)) return

        updateEpisode(episodeId) {
            it.copy(episode = it.episode.copy(isWatched = newValue), isWatchLoading = true)
        }

        viewModelScope.launch {
            runCatching {
                mediaRepository.setEpisodeWatched(mediaType.type, episodeId, newValue)
            }.onFailure {
                // Rolls back to the value before the toggle, which is the negation of newValue.
                updateEpisode(episodeId) { item ->
                    item.copy(episode = item.episode.copy(isWatched = !newValue))
                }
            }
            // Executed on both outcomes; removing the id afterwards lets the episode be toggled
            // again.
            updateEpisode(episodeId) { it.copy(isWatchLoading = false) }
            pendingWatch.remove(episodeId)
        }
    }

    /** Toggle Favorite */
    fun toggleFavorite() {
        val current = _uiState.value as? TvMediaDetailsUiState.Success ?: return
        if (!current.isLoggedIn || current.isFavoriteLoading) return
        // The new value is derived from the shown state, and the in-flight flag blocks further
        // toggles until the request settles.
        val newValue = !current.isFavorite
        _uiState.value = current.copy(isFavorite = newValue, isFavoriteLoading = true)
        viewModelScope.launch {
            runCatching {
                mediaRepository.setFavorite(mediaType.type, mediaId, newValue)
            }.onSuccess {
                _uiState.update { s ->
                    if (s is TvMediaDetailsUiState.Success) s.copy(isFavoriteLoading = false) else s
                }
            }.onFailure {
                _uiState.update { s ->
                    if (s is TvMediaDetailsUiState.Success) {
                        // Rolls back by negating again, returning to the value shown before this
                        // call.
                        s.copy(isFavorite = !newValue, isFavoriteLoading = false)
                    } else s
                }
            }
        }
    }

    /**
     * Flips between descending and ascending; any value other than DESC becomes DESC.
     */
    fun toggleSort() {
        val current = _uiState.value as? TvMediaDetailsUiState.Success ?: return
        val newSort = if (current.sortBy == EpisodesSortBy.DESC) EpisodesSortBy.ASC else EpisodesSortBy.DESC
        _uiState.value = current.copy(sortBy = newSort)
        viewModelScope.launch {
            // A failure to store the preference is silently discarded; the new order still applies
            // on screen.
            runCatching { sortPreference.setSortBy(newSort) }
        }
        // With no selected season (movies, or a series without seasons) only the preference
        // changes; otherwise the grid reloads from page 1 in the new order.
        current.selectedSeasonId?.let { seasonId ->
            _uiState.update { s -> if (s is TvMediaDetailsUiState.Success) s.copy(episodes = TvEpisodesState.Loading) else s }
            fetchEpisodes(seasonId, page = 1, append = false, sort = newSort)
        }
    }

    /**
     * Rewrites every episode item whose id matches; does nothing unless both the screen and the
     * grid are Success.
     */
    private fun updateEpisode(episodeId: Int, transform: (TvEpisodeItem) -> TvEpisodeItem) {
        _uiState.update { state ->
            if (state is TvMediaDetailsUiState.Success) {
                val episodes = state.episodes
                if (episodes is TvEpisodesState.Success) {
                    val updatedItems = episodes.items.map { if (it.id == episodeId) transform(it) else it }
                    state.copy(episodes = episodes.copy(items = updatedItems))
                } else state
            } else state
        }
    }

    /** Requests the next episode page when more pages exist and none is loading. */
    fun loadMoreEpisodes() {
        // Stops unless the grid is loaded and a season is selected.
        val current = _uiState.value as? TvMediaDetailsUiState.Success ?: return
        val episodes = current.episodes as? TvEpisodesState.Success ?: return
        val seasonId = current.selectedSeasonId ?: return
        // One page request at a time, and none after the last page or after a failed append has
        // set endReached.
        if (episodes.isLoadingMore || episodes.endReached) return
        _uiState.value = current.copy(episodes = episodes.copy(isLoadingMore = true))
        // Asks for the page after the last one received, appending to the current items.
        fetchEpisodes(seasonId, page = episodes.page + 1, append = true, sort = current.sortBy)
    }

    /**
     * Reports [episode] with [reason] on behalf of the signed-in user.
     */
    fun reportEpisode(episode: Episode, reason: String) {
        // The signed-in user's id for the report body; logged-out users can't report.
        val userId = authManager.getUserOrGuest().id.takeIf { it > 0 }
        // Ids of 0 or below are treated as logged out and produce a login message.
        if (userId == null) {
            viewModelScope.launch { _messages.send(R.string.login_first) }
            return
        }
        // Falls back to the plain episode type when the media type has no episode type.
        val reportableType = episodeReportableType() ?: MediaType.EPISODE
        viewModelScope.launch {
            runCatching {
                mediaRepository.report(
                    ReportParams(
                        userId = userId,
                        reportableType = reportableType.type,
                        reportableId = episode.id,
                        reason = reason,
                    ),
                )
            }.onSuccess {
                // A message is sent for either outcome, so the user stays on the screen and sees
                // the result.
                _messages.send(R.string.report_success)
            }.onFailure { error ->
                Log.e(TAG, "Failed to report episode ${episode.id}", error)
                _messages.send(R.string.error)
            }
        }
    }

    /** Loads media details (and the saved season's episode grid for series). */
    fun load() {
        // Resets to Loading synchronously, so a retry discards the previous Success or Error
        // before fetching.
        _uiState.value = TvMediaDetailsUiState.Loading
        viewModelScope.launch {
            // A failing sort preference falls back to descending order.
            val defaultSort = runCatching { sortPreference.sortBy.first() }.getOrDefault(EpisodesSortBy.DESC)
            runCatching {
                when (mediaType) {
                    MediaType.MOVIE -> mediaRepository.getMovie(mediaId)
                    MediaType.SERIE -> mediaRepository.getSerie(mediaId)
                    MediaType.ANIME -> mediaRepository.getAnime(mediaId)
                    else -> throw IllegalArgumentException("Unsupported media type: $mediaType")
                }
            }.onSuccess { media ->
                val isLoggedIn = runCatching { tokenManager.isLoggedInFlow.first() }.getOrDefault(false)
                // The profile counts as restricted only when canInteract is explicitly false.
                val isRestricted = viewerSessionStore.getSession()
                    ?.profile?.canInteract == false
                // The display flags come from the last observed preferences, since the observer
                // could not patch them while the state was Loading.
                val content = TvMediaDetailsUiState.Success(
                    media,
                    mediaType,
                    isLoggedIn,
                    !isRestricted,
                    media.userData?.favorite == true,
                    watchListType = WatchListType.fromString(media.userData?.watchList),
                    sortBy = defaultSort,
                    hideBackdrops = lastDisplayPreferences.shouldHideBackdrops,
                    hideOverview = lastDisplayPreferences.shouldHideOverview,
                )
                _uiState.value = content

                // Movies have no seasons; for series/anime restore the saved season
                // position, falling back to the first season.
                if (mediaType == MediaType.MOVIE) return@onSuccess
                // The seasons list comes from the new Success state, not straight from the fetched
                // media.
                val seasons = content.seasons
                // A failing lookup is treated as no saved position.
                val savedIndex = runCatching {
                    serversRepository.getSelectedSeason(seasonKey())?.position
                }.getOrNull()
                // Out-of-range positions fall back to the first season; for example a saved 3 with
                // two seasons gives 0.
                val index = savedIndex
                    ?.takeIf { it >= 0 && it < seasons.size }
                    ?: 0
                // With no seasons at all nothing is selected and no episodes are requested;
                // persist is false because this only restores the stored value.
                seasons.getOrNull(index)
                    ?.let { selectSeason(it.id, persist = false) }
            }.onFailure { error ->
                Log.e(TAG, "Failed to load media $mediaId ($mediaType)", error)
                // Any failure of the media fetch or the type check replaces the state with Error.
                _uiState.value = TvMediaDetailsUiState.Error
            }
        }
    }

    /**
     * Constants and the pure rating math shared by the actions above.
     */
    private companion object {
        const val TAG = "TvMediaDetailsVM"

        /** Episode page size for the season grid. */
        const val EPISODE_PAGE_SIZE = 30

        /**
         * The axes folded by fold, in this order; each submission passes through all five.
         */
        val CLASSIFICATION_AXES = listOf(
            ContentClass.NASTY,
            ContentClass.BLOODY,
            ContentClass.ADULT,
            ContentClass.SCARY,
            ContentClass.DRUGS,
        )

        /**
         * Weighted average for the overall media rating: a first rating blends into the
         * existing average; re-rating swaps the previous value out of the sum.
         * Returns Pair(newAverage, newCount).
         */
        fun updateOverallEvaluation(
            isRatedBefore: Boolean,
            overall: Float,
            count: Int,
            oldValue: Float,
            newValue: Float,
        ): Pair<Float, Int> = when {
            // First rating: for example, average 3.0 over 4 ratings plus a new 5 gives (12 + 5) /
            // 5 = 3.4 with count 5.
            !isRatedBefore -> {
                val newCount = count + 1
                // With no ratings yet the new value becomes the average directly, avoiding a
                // division by an old count of 0.
                val newOverall = if (count == 0) newValue
                else ((overall * count) + newValue) / newCount
                newOverall to newCount
            }
            // Rated before but a count of 0 restarts at one rating; otherwise the old value is
            // swapped out of the total, for example average 3.4 over 5 re-rated from 5 to 1 gives
            // (17 - 5 + 1) / 5 = 2.6 with count unchanged.
            count == 0 -> newValue to 1
            else -> ((overall * count) - oldValue + newValue) / count to count
        }
    }
}
