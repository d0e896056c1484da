/*
 * Holds reusable composable lambdas for the person screen: a loading spinner, a retry label, the
 * filmography list header and a filmography placeholder card. Each is a val in an object, so every
 * caller shares one lambda instance instead of creating a new one.
 */
package com.dorrorio.tv.person

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorrorio.tv.R

object ComposableSingletonsTvPersonScreen {

    val loadingIndicator: @Composable () -> Unit = {
        CircularProgressIndicator()
    }

    /**
     * The retry string comes from com.playcine.smart.R, not the com.dorrorio.tv.R imported above.
     */
    val retryLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                com.playcine.smart.R.string.retry
            )
        )
    }

    /**
     * The LazyItemScope receiver lets this header be passed as lazy list item content, and its 4
     * dp bottom padding spaces it from the cards.
     */
    val filmographyHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(
                R.string.tv_filmography
            ),
            modifier = Modifier.padding(bottom = 4.dp),
            style = MaterialTheme.typography.titleMedium
        )
    }

    /**
     * The Int item index is ignored, so every placeholder slot draws the same card.
     */
    val filmographyPlaceholder: @Composable LazyItemScope.(Int) -> Unit = {
        FilmographyCardPlaceholder()
    }
}
