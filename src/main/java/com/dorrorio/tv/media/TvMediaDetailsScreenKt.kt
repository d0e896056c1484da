package com.dorrorio.tv.media

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.playcine.smart.R
import com.dorrorio.tv.media.composables.DETAILS_GUTTER
import com.dorrorio.tv.media.composables.TvSectionTitle
import com.dorrorio.tv.ui.components.iconRes
import com.dorrorio.tv.ui.components.labelRes
import com.dorrorio.tv.ui.focus.TvHorizontalPivot
import com.dorrorio.tv.ui.focus.tvFocusRestorer
import app.core.CollectionItem

private const val TAG = "TvMediaDetails"

private const val HERO_TOP_INSET = 56f

private val ONGOING_GREEN = Color(0xFF4CAF50)

@Composable
private fun CenterBox(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { content() }
}

@Composable
private fun ActionRow(
    success: TvMediaDetailsUiState.Success,
    onFavoriteClick: () -> Unit,
    onWatchTypeClick: () -> Unit,
    onDetailsClick: () -> Unit,
    onPlayClick: () -> Unit,
    onLoginRequired: () -> Unit,
    primaryFocus: FocusRequester,
    modifier: Modifier = Modifier,
    isPlayLoading: Boolean = false,
    requestInitialFocus: Boolean = true,
) {
    val context = LocalContext.current
    // A blank trailer id counts as no trailer, so the Trailer button is shown only for a non-empty
    // id.
    val trailerId = success.media.trailerId?.takeIf { it.isNotBlank() }

    // Move focus to the primary button when the row first appears, if asked to.
    LaunchedEffect(Unit) {
        if (requestInitialFocus) {
            // LaunchedEffect(Unit) runs once per entry into composition, so toggling
            // requestInitialFocus later has no effect. requestFocus throws when the requester is
            // not yet attached to a node; runCatching keeps that from crashing the screen.
            runCatching { primaryFocus.requestFocus() }
        }
    }

    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // Both branches attach primaryFocus, so the initial focus request always targets whichever
        // primary button is shown.
        if (success.isMovie()) {
            Button(onClick = onPlayClick, modifier = Modifier.focusRequester(primaryFocus)) {
                // The fixed 20dp box keeps the button the same width whether the spinner or the
                // icon is showing, so the row does not shift while playback loads.
                Box(Modifier.size(20.dp), contentAlignment = Alignment.Center) {
                    if (isPlayLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(16.dp),
                            color = MaterialTheme.colorScheme.primary,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        // No content description, because the visible Play label already names the
                        // action.
                        Icon(Icons.Default.PlayArrow, contentDescription = null, modifier = Modifier.size(20.dp))
                    }
                }
                Spacer(Modifier.width(8.dp))
                Text(text = stringResource(R.string.play))
            }
        } else {
            Button(onClick = onDetailsClick, modifier = Modifier.focusRequester(primaryFocus)) {
                Text(text = "Details")
            }
        }
        if (trailerId != null) {
            Button(onClick = { openYouTubeVideo(context, trailerId) }) {
                Text(text = "Trailer")
            }
        }
        // Favourite and watch-list actions need an account; otherwise ask the user to log in.
        IconTextButton(
            icon = if (success.isFavorite) R.drawable.ic_favorite else R.drawable.ic_favourite_empty,
            label = stringResource(R.string.favorite),
            loading = success.isFavoriteLoading,
            onClick = { if (success.isLoggedIn) onFavoriteClick() else onLoginRequired() },
        )
        IconTextButton(
            icon = iconRes(success.watchListType),
            label = stringResource(labelRes(success.watchListType)),
            loading = success.isWatchTypeLoading,
            onClick = { if (success.isLoggedIn) onWatchTypeClick() else onLoginRequired() },
        )
    }
}

@Composable
private fun CollectionsRow(
    list: List<CollectionItem>,
    onItemClick: (CollectionItem, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        TvSectionTitle(text = stringResource(R.string.collections))
        TvHorizontalPivot {
            LazyRow(
                modifier = modifier.tvFocusRestorer(),
                contentPadding = PaddingValues(horizontal = DETAILS_GUTTER),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                items(
                    items = list,
                    key = { item -> "collection_${item.id}" },
                ) { item ->
                    TvCollectionCard(item = item, onClick = onItemClick)
                }
            }
        }
    }
}
