/*
 * Binds a view model into a zero-argument callable whose invoke calls its loadMoreEpisodes, usable
 * wherever a Function0 is expected.
 */
package com.dorrorio.tv.media

import kotlin.jvm.internal.FunctionReference

internal class LoadMoreEpisodesReference(viewModel: TvMediaDetailsViewModel) : FunctionReference(
    0,
    viewModel,
    TvMediaDetailsViewModel::class.java,
    "loadMoreEpisodes",
    "loadMoreEpisodes()V",
    0
), Function0<Unit> {
    override fun invoke() {
        (this.receiver as TvMediaDetailsViewModel).loadMoreEpisodes()
    }
}
