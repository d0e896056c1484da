/*
 * Binds a view model into a one-argument callable that forwards an Episode to its
 * toggleEpisodeWatched.
 */
package com.dorrorio.tv.media

import com.dorrorio.domain.model.episode.Episode
import kotlin.jvm.internal.FunctionReference

/**
 * The arity 1 and the descriptor describe the target: one Episode parameter and no return value.
 */
internal class ToggleEpisodeWatchedReference(viewModel: TvMediaDetailsViewModel) : FunctionReference(
    1,
    viewModel,
    TvMediaDetailsViewModel::class.java,
    "toggleEpisodeWatched",
    "toggleEpisodeWatched(Lcom/dorrorio/domain/model/episode/Episode;)V",
    0
), Function1<Episode, Unit> {
    override fun invoke(p1: Episode) {
        (this.receiver as TvMediaDetailsViewModel).toggleEpisodeWatched(p1)
    }
}
