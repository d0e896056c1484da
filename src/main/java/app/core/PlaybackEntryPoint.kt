package app.core

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The app graph's sync singletons for classes Hilt cannot inject (the profile sync worker). */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface PlaybackEntryPoint {
    fun continueWatching(): ContinueWatchingRepository

    fun playback(): CloudPlaybackStore

    fun tokens(): TokenManager
}
