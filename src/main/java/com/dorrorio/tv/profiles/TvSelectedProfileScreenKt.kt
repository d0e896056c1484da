/*
 * Shows a TV page for one selected profile, built from a SelectedProfileUiState. It has a backdrop
 * header with a focusable back button, the profile name, and then one of three things: a progress
 * indicator, an error message with a retry button, or list and episode statistics.
 * TvSelectedProfileScreen collects the view model's state and passes that state, the view model's
 * retry and the caller's onBack into TvSelectedProfileContent. The content keeps no state of its
 * own apart from the remembered focus requester and scroll state.
 */
package com.dorrorio.tv.profiles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.playcine.smart.R
import com.dorrorio.tv.profile.composables.TvEpisodesWatchedPanel
import com.dorrorio.tv.profile.composables.TvProfileBackdrop
import com.dorrorio.tv.profile.composables.TvWatchListPanel
import com.dorrorio.tv.ui.focus.TvVerticalListPivotOverride
import app.core.ProfileHeader
import app.core.SelectedProfileUiState
import app.core.SelectedProfileViewModel

/**
 * Everything is drawn from uiState. A null profile hides both the header and the name, but the
 * back button and the state section still render.
 */
@Composable
fun TvSelectedProfileContent(
    uiState: SelectedProfileUiState,
    onBack: () -> Unit,
    onRetry: () -> Unit
) {
    // remember keeps the same FocusRequester across recompositions, so it stays bound to the back
    // button's modifier.
    val entryFocus = remember { FocusRequester() }
    // Focus the back button right away and once more after the next frame.
    LaunchedEffect(Unit) {
        // Keyed on Unit, the effect runs once when the content enters composition and is not
        // relaunched when uiState changes.
        entryFocus.requestFocus()
        // withFrameNanos suspends until a frame is produced. Its empty block ignores the frame
        // time and serves only as the wait.
        withFrameNanos { }
        entryFocus.requestFocus()
    }
    Box(modifier = Modifier.fillMaxSize()) {
        TvVerticalListPivotOverride {
            // verticalScroll lets the column grow taller than the screen, so the panels below the
            // 300 dp header can be scrolled into view. spacedBy puts 20 dp between every pair of
            // children.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Header with back action.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp)
                ) {
                    // Box children draw in order, so the button and header sit on top of the
                    // backdrop. The box is 40 dp taller than the 260 dp backdrop, and
                    // ProfileHeader is anchored to the box's bottom edge.
                    TvProfileBackdrop(
                        null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(260.dp)
                    )
                    // This button is the target of entryFocus. Its test tag lets UI tests locate
                    // it.
                    Button(
                        onClick = onBack,
                        modifier = Modifier
                            .padding(32.dp)
                            .focusRequester(entryFocus)
                            .testTag("tv_selected_profile_back")
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                    uiState.profile?.let { profile ->
                        ProfileHeader(
                            profile,
                            120.dp,
                            Modifier.align(Alignment.BottomCenter),
                            true
                        )
                    }
                }

                // Profile header info.
                uiState.profile?.let { profile ->
                    Text(
                        text = profile.name,
                        style = MaterialTheme.typography.headlineMedium
                    )
                }

                // Loading / error states.
                val error = uiState.error
                // Branches are checked in order, so loading wins: loading true with a non-null
                // error shows only the spinner. Stats appear only when loading is false and error
                // is null.
                when {
                    uiState.loading -> CircularProgressIndicator()
                    // error is copied into a local val so it smart-casts to non-null here. It
                    // holds a string resource id, not text.
                    error != null -> {
                        Text(
                            text = stringResource(id = error),
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        // onRetry is the view model's retry when reached through
                        // TvSelectedProfileScreen.
                        Button(
                            onClick = onRetry,
                            modifier = Modifier.testTag("tv_selected_profile_retry")
                        ) {
                            Text(text = stringResource(id = R.string.tv_profile_retry))
                        }
                    }
                    else -> {
                        // Stats sections for lists and watch progress.
                        uiState.stats?.let { stats ->
                            TvWatchListPanel(
                                title = stringResource(id = R.string.tv_profile_lists),
                                favorites = stats.favoritesCount,
                                watchNow = stats.watchNowCount,
                                watchWant = stats.watchWantCount,
                                watchDone = stats.watchDoneCount,
                                watchLater = stats.watchLaterCount
                            )
                            // Both panels render only when stats is non-null. When it is null,
                            // this branch draws nothing.
                            TvEpisodesWatchedPanel(episodesWatched = stats.watchedEpisodesCount)
                        }
                    }
                }

                // Combined with spacedBy, this leaves 20 + 48 = 68 dp below the last item above
                // it.
                Spacer(modifier = Modifier.height(48.dp))
            }
        }
    }
}

/**
 * hiltViewModel is only the default, so callers or tests can pass their own
 * SelectedProfileViewModel.
 */
@Composable
fun TvSelectedProfileScreen(
    onBack: () -> Unit,
    viewModel: SelectedProfileViewModel = hiltViewModel()
) {
    // The delegated uiState reads the latest collected value on each recomposition.
    val uiState by viewModel.state.collectAsState()
    TvSelectedProfileContent(
        uiState = uiState,
        onRetry = viewModel::retry,
        onBack = onBack
    )
}
