/*
 * Holds one parameterless composable that renders the EmptyList content.
 */
package com.dorrorio.tv.mylist

import androidx.compose.runtime.Composable

internal object ComposableSingletonsTvMyListScreenKt {

    @Composable
    fun EmptyListContent() {
        EmptyList()
    }
}
