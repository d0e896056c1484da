package com.dorrorio.tv.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.playcine.smart.R

/**
 * The RowScope receiver means this label can only be called inside a Row.
 */
@Composable internal fun RowScope.watchNowButton() { Text(text = stringResource(R.string.watch_now_button)) }
