/*
 * Renders a TV person page from a Hilt view model. It collects the model's UI state and its paged
 * filmography, and shows a loading label or a retry button until the state is Success. On Success
 * it lays out a six-column lazy grid: first a full-width header with the photo, names, info chips
 * and biography, then a filmography title, the poster cards and shimmer placeholders while paging
 * loads. Clicking a poster forwards its id and type to onOpenMedia, but only for the accepted
 * media types.
 */
package com.dorrorio.tv.person

import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Wc
import androidx.compose.material.icons.rounded.Badge
import androidx.compose.material.icons.rounded.Cake
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.tv.material3.Border
import androidx.tv.material3.Button
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.SurfaceDefaults
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.playcine.smart.R
import com.dorrorio.domain.model.people.Gender
import com.dorrorio.domain.model.people.Person
import com.dorrorio.tv.ui.components.PosterCard
import com.dorrorio.tv.ui.components.TvCardShape
import com.dorrorio.tv.ui.components.TvReadMoreDialog
import com.dorrorio.tv.ui.components.TvReadMoreText
import com.dorrorio.tv.ui.components.TvShimmerBox
import com.dorrorio.tv.ui.components.rememberTvPlaceholder
import com.dorrorio.tv.ui.components.toTvPosterCard
import com.dorrorio.tv.ui.focus.TvVerticalListPivotOverride
import com.dorrorio.tv.ui.focus.tvFocusRestorer
import com.dorrorio.tv.ui.focus.tvScrollToTopOnFocus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import app.core.Media
import app.core.TvPlaceholderKind

@Composable
fun TvPersonScreen(
    onOpenMedia: (id: Int, type: String) -> Unit,
    modifier: Modifier = Modifier,
    model: TvPersonViewModel = hiltViewModel(),
) {
    // Both flows are collected before the state switch, so the paging items exist whatever the
    // state, though they are only read in the Success branch.
    val state by model.uiState.collectAsState()
    val filmography = model.filmography.collectAsLazyPagingItems()

    Surface(modifier.fillMaxSize()) {
        when (val s = state) {
            is TvPersonUiState.Loading -> CenterBox { Text(stringResource(R.string.tv_loading), style = MaterialTheme.typography.labelLarge) }
            is TvPersonUiState.Error -> CenterBox { ErrorRetryContent(model) }
            is TvPersonUiState.Success -> {
                // The refresh and append load states are read separately because they decide both
                // whether the title shows and how many placeholders are added.
                val refreshLoading = filmography.loadState.refresh is LoadState.Loading
                val appendLoading = filmography.loadState.append is LoadState.Loading
                val gridState = rememberLazyGridState()
                TvVerticalListPivotOverride {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(6),
                        modifier = Modifier.fillMaxSize().tvFocusRestorer(),
                        state = gridState,
                        contentPadding = PaddingValues(48.dp),
                        verticalArrangement = Arrangement.spacedBy(20.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // Header and section title span the whole grid row.
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            PersonHeader(s.person, Modifier.tvScrollToTopOnFocus(gridState))
                        }
                        // The title shows while the first load runs or once at least one item
                        // exists, so a finished refresh with no results shows no title at all.
                        if (refreshLoading || filmography.itemCount > 0) {
                            item(span = { GridItemSpan(maxLineSpan) }) {
                                Text(stringResource(R.string.filmography), style = MaterialTheme.typography.titleLarge)
                            }
                        }
                        items(
                            count = filmography.itemCount,
                            key = { index -> filmographyItemKey(filmography, index) },
                        ) { index ->
                            val item = filmography[index] ?: return@items
                            val card = item.toTvPosterCard()
                            // The click lambda is remembered with item and onOpenMedia as keys, so
                            // it is rebuilt only when either of them changes.
                            val onClick = remember(item, onOpenMedia) { { filmographyPosterItem(item, onOpenMedia) } }
                            PosterCard(card, onClick)
                        }
                        // A refresh takes precedence over an append, so 12 placeholders show on
                        // the first load and 6 while more pages load. The String keys cannot match
                        // the Int keys of real items.
                        if (refreshLoading || appendLoading) {
                            items(
                                count = if (refreshLoading) FILMOGRAPHY_REFRESH_PLACEHOLDERS else FILMOGRAPHY_APPEND_PLACEHOLDERS,
                                key = { index -> "filmography-placeholder-$index" },
                            ) {
                                FilmographyCardPlaceholder()
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun CenterBox(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { content() }
}

@Composable
private fun ErrorRetryContent(model: TvPersonViewModel) {
    // Retry just calls load on the model; leaving the Error state depends on what that call emits
    // into uiState.
    Button(onClick = model::load) {
        Text(
            text = stringResource(R.string.tv_error_failed),
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

@Composable
internal fun FilmographyCardPlaceholder() {
    // The shimmer fills the cell width and takes its height from the 2:3 ratio, so a cell 150dp
    // wide gets a 225dp tall box.
    TvShimmerBox(
        Modifier.fillMaxWidth().aspectRatio(2f / 3f),
        TvCardShape
    )
}

// --------------------------- Person header ---------------------------

@Composable
private fun PersonHeader(person: Person, modifier: Modifier = Modifier) {
    // A blank biography counts as absent, which drops the spacer, the read-more text and the
    // dialog together.
    val bio = person.biography?.takeIf { it.isNotBlank() }
    Row(
        modifier = modifier.focusGroup(),
        horizontalArrangement = Arrangement.spacedBy(28.dp),
    ) {
        val posterShape = RoundedCornerShape(12.dp)
        // This flag only drives the border: when focused, the border is 3dp in the primary colour,
        // otherwise 0dp and transparent.
        var posterFocused by remember { mutableStateOf(false) }
        // One placeholder is used for loading, for a failed load and for a null profilePath.
        val placeholder = rememberTvPlaceholder(TvPlaceholderKind.Person)
        AsyncImage(
            model = person.profilePath,
            contentDescription = person.name,
            modifier = Modifier
                .size(180.dp, 268.dp)
                .clip(posterShape)
                .border(
                    if (posterFocused) 3.dp else 0.dp,
                    if (posterFocused) MaterialTheme.colorScheme.primary else Color.Transparent,
                    posterShape,
                )
                .onFocusChanged { posterFocused = it.isFocused }
                .focusable(),
            placeholder = placeholder,
            error = placeholder,
            fallback = placeholder,
        )

        Column(
            Modifier.width(720.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                person.name.orEmpty(),
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.headlineMedium,
            )
            // The original name shows only when it is non-blank and differs from the display name,
            // which avoids a duplicate line.
            person.originalName?.takeIf { it.isNotBlank() && it != person.name }?.let {
                Text(
                    it,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            PersonInfoChips(person)
            if (bio != null) {
                Spacer(Modifier.height(2.dp))
                // The dialog flag is remembered inside the bio branch, so it is tied to this
                // branch being in composition.
                var bioOpen by remember { mutableStateOf(false) }
                TvReadMoreText(text = bio, maxLines = 6, onReadMore = { bioOpen = true })
                if (bioOpen) {
                    TvReadMoreDialog(
                        title = stringResource(R.string.biography),
                        body = bio,
                        onDismiss = { bioOpen = false },
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PersonInfoChips(person: Person) {
    val locale = Locale.getDefault()
    // The value is trimmed and any time part after 'T' is cut off, so "1970-05-14T00:00:00"
    // becomes "1970-05-14"; an empty result becomes null.
    val datePart = person.birthday?.trim()?.substringBefore('T')?.takeIf { it.isNotEmpty() }
    val formattedBirthday = datePart?.let { raw ->
        try {
            val parser = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            // Strict parsing rejects impossible dates such as "1970-02-30". Any exception yields
            // null, which leaves the later fallbacks to choose the chip text.
            parser.isLenient = false
            parser.parse(raw)?.let { date -> SimpleDateFormat("d MMM yyyy", locale).format(date) }
        } catch (e: Exception) {
            null
        }
    }
    // Whole years since birth; implausible values are dropped.
    val age = datePart?.split('-')?.takeIf { it.size >= 3 }?.let { parts ->
        val year = parts[0].toIntOrNull() ?: return@let null
        val month = parts[1].toIntOrNull() ?: return@let null
        val day = parts[2].toIntOrNull() ?: return@let null
        val cal = Calendar.getInstance()
        val currentYear = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, hence the +1, so it can be compared with the month parsed
        // from the string.
        val currentMonth = cal.get(Calendar.MONTH) + 1
        val currentDay = cal.get(Calendar.DAY_OF_MONTH)
        var years = currentYear - year
        // If the birthday has not come yet this year, one year is removed. For example, with a
        // birth day of 14 and today being the 13th of that same month, the plain year difference
        // is one too high.
        if (currentMonth < month || currentMonth == month && currentDay < day) {
            years--
        }
        // Values outside 0..150 are dropped, which covers birth dates in the future (a negative
        // age) and absurd years.
        years.takeIf { it in 0..150 }
    }
    val ageText = age?.let { stringResource(R.string.person_age_years, it) }
    // If both the formatted date and the age exist, they are combined into one string. Otherwise
    // whichever one exists is used, then the raw birthday text, and finally null.
    val birthday = when {
        formattedBirthday != null && ageText != null ->
            stringResource(R.string.person_birthday_age, formattedBirthday, ageText)
        formattedBirthday != null -> formattedBirthday
        ageText != null -> ageText
        !person.birthday.isNullOrBlank() -> person.birthday
        else -> null
    }
    // The when is exhaustive over Gender, so a gender label always exists, but it is only shown if
    // the chip row itself is shown.
    val gender    = when (person.gender) {
        Gender.MALE    -> stringResource(R.string.person_gender_male)
        Gender.FEMALE  -> stringResource(R.string.person_gender_female)
        Gender.UNKNOWN -> stringResource(R.string.person_gender_unknown)
    }
    val knownFor = person.knownForDepartment?.takeIf { it.isNotBlank() }
        ?.let { stringResource(R.string.person_known_for, it) }
    val place = person.placeOfBirth?.takeIf { it.isNotBlank() }
        ?.let { stringResource(R.string.person_born_in, it) }

    // When department, birthday and birthplace are all missing, no chip row is drawn, so gender is
    // never shown on its own.
    if (knownFor == null && birthday == null && place == null) return

    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (knownFor != null) PersonInfoChip(knownFor, Icons.Rounded.Badge)
        if (birthday != null) PersonInfoChip(birthday, Icons.Rounded.Cake)
        // Gender is the one chip added with no condition once the row is drawn.
        PersonInfoChip(gender, Icons.Filled.Wc)
        if (place != null) PersonInfoChip(place, Icons.Filled.Place)
    }
}

@Composable
private fun PersonInfoChip(text: String, icon: ImageVector) {
    Surface(
        shape = CircleShape,
        colors = SurfaceDefaults.colors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        border = Border.None,
    ) {
        Row(
            Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The icon has no content description because the text next to it carries the meaning.
            Icon(icon, null, modifier = Modifier.size(14.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(
                text,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

/**
 * 12 placeholders fill two rows of the six-column grid on a refresh, and 6 fill one row while
 * appending.
 */
private const val FILMOGRAPHY_REFRESH_PLACEHOLDERS = 12
private const val FILMOGRAPHY_APPEND_PLACEHOLDERS = 6

/**
 * Only these media types are passed on when a poster is clicked.
 */
private val MEDIA_CARD_TYPES = setOf("movie", "serie", "anime")

private fun filmographyItemKey(filmography: LazyPagingItems<Media>, index: Int): Any =
    filmography.itemSnapshotList[index]?.id ?: index

private fun filmographyPosterItem(item: Media, onOpen: (id: Int, type: String) -> Unit) {
    // For any other type the click returns early and onOpen is not called, so the card does
    // nothing.
    val type = item.type.takeIf { it in MEDIA_CARD_TYPES } ?: return
    onOpen(item.id, type)
}
