/*
 * Turns each event from the servers view model into something the user sees. A resolved stream
 * becomes a player intent that is launched for a result. A resolved embed starts the embed player
 * activity directly, and a message becomes a short toast. Media details are read from the state
 * holder and view model at the moment each event arrives, while the episode label stays fixed for
 * the life of the collector.
 */
package com.dorrorio.tv.servers

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import com.dorrorio.feature.embed.TvEmbedPlayerActivity
import com.dorrorio.tv.player.TvPlayerArgs
import com.dorrorio.tv.player.TvPlayerSource
import com.dorrorio.tv.player.tvPlayerIntent
import kotlinx.coroutines.flow.FlowCollector
import app.core.EmbedConfig

/**
 * The launcher must be the one registered by the screen, because only its callback turns the
 * player's result into navigation.
 */
internal class TvServersEventCollector(
    private val context: Context,
    private val playerLauncher: ActivityResultLauncher<Intent>,
    private val state: TvServersStateHolder,
    private val episodeLabel: String?,
    private val viewModel: TvServersViewModel,
) : FlowCollector<TvServersEvent> {
    override suspend fun emit(value: TvServersEvent) {
        when (value) {
            is TvServersEvent.StreamResolved -> {
                val mediaTitle = state.mediaName
                val mediaType = viewModel.mediaType.type
                val tmdbId = viewModel.mediaId
                // A null episode id is passed as 0, and the embed path below does the same.
                val episodeId = viewModel.episodeId ?: 0
                val serverName = value.serverName
                val serverIndex = value.serverIndex
                val sources = value.videos.map { video ->
                    TvPlayerSource(video.quality, video.url, video.headers)
                }
                val selectedIndex = value.selectedIndex
                // Handed to the player; the screen later reads a next episode id back from the
                // player's result.
                val nextEpisodeId = state.episode?.navigation?.nextEpisodeId
                val seasonId = state.episode?.seasonId
                val seasonNumber = state.episode?.seasonNumber
                val episodeNumber = state.episode?.episodeNumber
                // Picture fallback order: the episode TV still, then the episode still, then the
                // movie backdrop. With no episode loaded, stillPath and backdropPath end up with
                // the same value.
                val stillPath = state.episode?.stillPathTv ?: state.episode?.stillPath ?: state.movie?.backdropPath
                val backdropPath = state.movie?.backdropPath
                val intent = context.tvPlayerIntent(
                    TvPlayerArgs(
                        mediaTitle,
                        episodeLabel,
                        mediaType,
                        tmdbId,
                        episodeId,
                        serverName,
                        serverIndex,
                        sources,
                        selectedIndex,
                        nextEpisodeId,
                        seasonId,
                        seasonNumber,
                        episodeNumber,
                        stillPath,
                        backdropPath
                    )
                )
                // Launched for a result, unlike the embed path, so the screen's result callback
                // can move on to the next episode.
                playerLauncher.launch(intent)
            }
            is TvServersEvent.Message -> Toast.makeText(context, value.messageRes, Toast.LENGTH_SHORT).show()
            is TvServersEvent.EmbedResolved -> {
                val url: String = value.url
                val args = EmbedConfig(
                    url,
                    state.mediaName,
                    episodeLabel,
                    value.serverName,
                    value.referer,
                    value.userAgent,
                    viewModel.mediaId,
                    viewModel.mediaType.type,
                    viewModel.episodeId ?: 0,
                    state.episode?.seasonId,
                    state.episode?.seasonNumber,
                    state.episode?.episodeNumber,
                    state.episode?.stillPathTv ?: state.episode?.stillPath ?: state.movie?.backdropPath,
                )
                val intent = Intent(context, TvEmbedPlayerActivity::class.java).apply {
                    // The whole EmbedConfig travels as one extra under this key, so the activity
                    // must read it back under the same key.
                    putExtra("embed_args", args)
                }
                // Started without a result, so finishing an embed never triggers next-episode
                // navigation.
                context.startActivity(intent)
            }
        }
    }
}
