/*
 * Shows a TV dialog that lists watch-list types as full-width buttons, puts a check icon on the
 * one equal to current and reports a press through onSelect. The list is filtered by isMovie, and
 * the first button takes focus once the dialog opens. The iconRes and labelRes extensions supply
 * each button's drawable and string.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.playcine.smart.R
import com.dorrorio.domain.model.mylist.WatchListType

@Composable
fun TvWatchTypePicker(
    current: WatchListType,
    isMovie: Boolean,
    onSelect: (WatchListType) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on isMovie, so the list is rebuilt only when that flag changes. For a movie the filter
    // drops NOW and WATCHED, leaving WANT and WATCH_LATER; otherwise all four stay. NONE is never
    // offered.
    val types = remember(isMovie) {
        listOf(
            WatchListType.NOW,
            WatchListType.WANT,
            WatchListType.WATCHED,
            WatchListType.WATCH_LATER,
        ).filter { !isMovie || it != WatchListType.NOW && it != WatchListType.WATCHED }
    }
    val firstFocus = remember { FocusRequester() }

    // Keyed on Unit, so focus is requested once per entry into composition, not on every
    // recomposition. A failed request is swallowed, and the dialog then opens without a focused
    // button.
    LaunchedEffect(Unit) {
        try {
            firstFocus.requestFocus()
        } catch (e: Throwable) {
            // Initial focus is best-effort.
        }
    }

    TvDialogSurface(onDismiss, Modifier.width(360.dp)) {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                text = stringResource(R.string.mylist),
                modifier = Modifier.padding(bottom = 6.dp),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge,
            )
            types.forEachIndexed { index, type ->
                val selected = type == current
                Button(
                    onClick = { onSelect(type) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(if (index == 0) Modifier.focusRequester(firstFocus) else Modifier),
                ) {
                    Icon(
                        painter = painterResource(type.iconRes()),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                    )
                    Spacer(Modifier.width(12.dp))
                    Text(
                        text = stringResource(type.labelRes()),
                        modifier = Modifier.weight(1f),
                    )
                    if (selected) {
                        Icon(
                            painter = painterResource(R.drawable.ic_watched),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Both when blocks cover every constant with no else branch, so a new WatchListType value needs an
 * entry here before this compiles. NONE, which the picker never lists, maps to the add-to-list
 * icon.
 */
fun WatchListType.iconRes(): Int = when (this) {
    WatchListType.WATCHED -> R.drawable.ic_watched
    WatchListType.WATCH_LATER -> R.drawable.ic_watch_later
    WatchListType.NOW -> R.drawable.ic_watch_now
    WatchListType.WANT -> R.drawable.ic_want_to_watch
    WatchListType.NONE -> R.drawable.ic_playlist_add
}

fun WatchListType.labelRes(): Int = when (this) {
    WatchListType.WATCHED -> R.string.watched
    WatchListType.WATCH_LATER -> R.string.watch_later
    WatchListType.NOW -> R.string.watch_now
    WatchListType.WANT -> R.string.want_watch
    // NONE reuses the mylist string that the dialog shows as its title.
    WatchListType.NONE -> R.string.mylist
}
