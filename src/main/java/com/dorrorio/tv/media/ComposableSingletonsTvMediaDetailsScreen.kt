/*
 * Holds ready-made composable lambdas for the TV details screen: spinners, button contents, and
 * status messages. They are top-level vals, so each lambda is created once and the same instance
 * is passed wherever it is used. The three button contents are RowScope lambdas and must go into a
 * Row-based slot such as a button's content. The episodes and trailer contents lay out a 20 dp
 * icon, an 8 dp gap and a label. Both messages share the onSurfaceVariant color and bodyMedium
 * style. The section placeholder is a LazyItemScope lambda, so it only fits a lazy list item.
 */
package com.dorrorio.tv.media

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistPlay
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.playcine.smart.R

/** Default-sized loading indicator. */
internal val tvDetailsLoadingIndicator: @Composable () -> Unit = {
    CircularProgressIndicator()
}

/** Retry button content. */
internal val tvRetryButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.retry))
}

/** Episodes button content with its icon. */
internal val tvEpisodesButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.AutoMirrored.Filled.PlaylistPlay, contentDescription = null, modifier = Modifier.size(20.dp))
    Spacer(Modifier.width(8.dp))
    Text(stringResource(R.string.episodes))
}

/** Trailer button content with its icon. */
internal val tvTrailerButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Videocam, contentDescription = null, modifier = Modifier.size(20.dp))
    Spacer(Modifier.width(8.dp))
    Text(stringResource(R.string.trailer))
}

/** Small loading indicator. */
internal val tvSmallLoadingIndicator: @Composable () -> Unit = {
    CircularProgressIndicator(modifier = Modifier.size(28.dp))
}

/** Error message text. */
internal val tvErrorMessage: @Composable () -> Unit = {
    Text(
        stringResource(R.string.tv_error_message),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** Empty content message text. */
internal val tvNoContentMessage: @Composable () -> Unit = {
    Text(
        stringResource(R.string.tv_no_content),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** Loading placeholder for a section item. */
internal val tvSectionLoadingIndicator: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.height(120.dp).padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The Box fixes the placeholder's height at 120 dp and centers the 28 dp spinner in it. No
        // width is set, so the box is only as wide as its content: 28 dp plus 2 × 16 dp padding,
        // which is 60 dp.
        CircularProgressIndicator(modifier = Modifier.size(28.dp))
    }
}
