/*
 * Defines a reusable composable lambda with a BoxScope receiver. It fills the enclosing box and
 * centers a 28 dp history icon above a localized "show all" label. Both the icon and the label use
 * the theme's onSurface color, so they match whatever surface the card draws.
 */
package com.dorrorio.tv.home.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.History
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.playcine.smart.R

/** Content of the "show all" card: a history icon above the label. */
internal val showAllContent: @Composable BoxScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services
        // announce only the label below it.
        Icon(
            imageVector = Icons.Rounded.History,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.onSurface
        )
        // The gap is fixed at 10 dp, and Arrangement.Center centers the icon, gap and text
        // together as one vertical block.
        Spacer(modifier = Modifier.height(10.dp))
        // The horizontal padding and centered alignment keep a label that wraps away from the box
        // edges and centered under the icon.
        Text(
            text = stringResource(R.string.show_all),
            modifier = Modifier.padding(horizontal = 12.dp),
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleSmall
        )
    }
}
