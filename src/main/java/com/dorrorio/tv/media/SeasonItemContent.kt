/*
 * Renders the season chip for one list position. The chip counts as selected when its id equals
 * the state's selectedSeasonId, and a click reports that season's id.
 */
package com.dorrorio.tv.media

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.dorrorio.domain.model.serie.Season
import com.dorrorio.tv.media.composables.TvSeasonChip
import app.core.q53

internal class SeasonItemContent(
    private val items: List<Season>,
    private val state: TvMediaDetailsUiState.Success,
    private val onSeasonSelected: (Int) -> Unit,
    private val selectedSeasonFocus: FocusRequester
) : @Composable (q53, Int) -> Unit {
    @Composable
    override fun invoke(scope: q53, index: Int) {
        val season = items[index]
        val isSelected = season.id == state.selectedSeasonId
        TvSeasonChip(
            season = season,
            isSelected = isSelected,
            onClick = { onSeasonSelected(season.id) },
            modifier = if (isSelected) Modifier.focusRequester(selectedSeasonFocus) else Modifier
        )
    }
}
