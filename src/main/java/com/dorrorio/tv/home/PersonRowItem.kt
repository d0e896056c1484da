/*
 * Builds the composable content for one index of a person row, showing a TV person card for the
 * person at that index.
 */
package com.dorrorio.tv.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dorrorio.domain.model.people.Person
import com.dorrorio.tv.home.composables.TvPersonCard

fun personRowItem(
    items: List<Person>,
    onPersonClick: (Int?) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val person = items[index]
    val onClick = remember(onPersonClick, person) {
        // Recreated only when the callback or the person changes.
        PersonCardClick(onPersonClick, person)
    }
    TvPersonCard(person, onClick)
}
