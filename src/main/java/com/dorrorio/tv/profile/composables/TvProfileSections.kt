/*
 * Builds the TV profile screen's pieces in Jetpack Compose: an avatar and a faded backdrop for the
 * header, role badges and a views chip, panels for counts and watch-list statistics with a donut
 * chart, and a social links panel. Most panels are wrapped in TvProfilePanel, which supplies the
 * side gutter, the tinted rounded card and a border that reacts to focus, and they use
 * TvProfileSectionTitle for headings. Watch-list counts go from UserStatistics through the
 * nullable TvWatchListPanel overload, which turns missing counts into zero, into one
 * TvStatisticItem list that feeds both the legend and TvPieChart. Two vector logos are built the
 * first time they are read and then kept in file-level variables.
 */
package com.dorrorio.tv.profile.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.Facebook
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.playcine.smart.R
import com.dorrorio.domain.model.user.Link
import com.dorrorio.domain.model.user.PlatformType
import com.dorrorio.domain.model.user.UserProfile
import com.dorrorio.domain.model.user.UserStatistics
import com.dorrorio.tv.ui.components.rememberTvPlaceholder
import app.core.TvPlaceholderKind
import app.core.formatViewCount

/**
 * TV-specific composable sections for the Profile screen.
 */

// ── Profile Header Sections ──────────────────────────────────────────────────

/**
 * TV Profile avatar — circular, focusable avatar whose border thickens on focus.
 * Falls back to a person icon when there is no avatar URL.
 */
@Composable
fun TvProfileAvatar(
    avatarUrl: String?,
    modifier: Modifier = Modifier,
) {
    // Plain remember, not saveable: focus is a live UI state, so after recreation the avatar
    // starts unfocused until onFocusChanged reports again.
    var isFocused by remember { mutableStateOf(false) }

    // onFocusChanged sits before focusable so it sees that focus target's state, and the border
    // reads isFocused on the next recomposition. Focus thickens the ring from 4 dp to 5 dp and
    // switches its color from secondary to primary.
    Box(
        modifier = modifier
            .size(AVATAR_SIZE)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.background)
            .border(
                width = if (isFocused) 5.dp else 4.dp,
                color = if (isFocused) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary,
                shape = CircleShape,
            )
            .onFocusChanged { isFocused = it.isFocused }
            .focusable(),
        contentAlignment = Alignment.Center,
    ) {
        // A null URL skips the image request and shows the person icon. A non-null but broken URL
        // instead falls back to the placeholder through the error slot.
        if (avatarUrl != null) {
            // The same painter serves as the loading, error and fallback image, so each failure
            // state looks the same as loading.
            val placeholder = rememberTvPlaceholder(TvPlaceholderKind.Avatar)
            // The 4 dp padding keeps the photo inside the 4 dp unfocused ring. The focused 5 dp
            // ring overlaps its edge by 1 dp.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(avatarUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(4.dp)
                    .clip(CircleShape),
                placeholder = placeholder,
                error = placeholder,
                fallback = placeholder,
                contentScale = ContentScale.Crop,
            )
        } else {
            // Tinted with onSurfaceVariant so the icon stands out against the background color
            // that fills the circle.
            Icon(
                Icons.Filled.Person,
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/**
 * TV Profile backdrop — background image behind the header, faded into the
 * background color towards the bottom.
 */
@Composable
fun TvProfileBackdrop(
    backdropUrl: String?,
    modifier: Modifier = Modifier,
) {
    // Read here because the gradient below needs it as a plain Color, and theme lookups are only
    // possible in composable scope.
    val backgroundColor = MaterialTheme.colorScheme.background
    Box(modifier = modifier) {
        // Loaded even when a URL is present, because it also acts as the loading and error image
        // for the request below.
        val placeholder = painterResource(com.dorrorio.tv.R.drawable.tv_profile_backdrop)
        if (backdropUrl != null) {
            // With a URL, the bundled drawable shows until the request succeeds and stays if the
            // request fails.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(backdropUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                placeholder = placeholder,
                error = placeholder,
                fallback = placeholder,
                contentScale = ContentScale.Crop,
            )
        } else {
            // With no URL, no request is made and the bundled drawable is drawn with the same crop
            // as a loaded image.
            Image(
                painter = placeholder,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // Drawn after the image so it sits on top. The top 35% of the height stays fully visible,
        // and from there it blends down to solid background at the bottom edge, so the header
        // content below can start on a seamless color.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0.35f to Color.Transparent,
                        1f to backgroundColor,
                    ),
                ),
        )
    }
}

/**
 * TV Profile badges — role indicators (Verified, VIP, Admin).
 * Renders nothing when the profile has no role.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TvProfileBadges(
    profile: UserProfile,
    modifier: Modifier = Modifier,
) {
    // The list is built in a fixed order, Verified then VIP then Admin, so badges always appear in
    // that order whatever flags are set. Each entry is a Triple of icon, color and label.
    val badges = buildList {
        if (profile.isVerified) add(Triple(Icons.Filled.Verified, VERIFIED_COLOR, stringResource(R.string.verified_user)))
        if (profile.isVip) add(Triple(Icons.Filled.Star, VIP_COLOR, stringResource(R.string.vip_user)))
        if (profile.isAdmin) add(Triple(Icons.Filled.AdminPanelSettings, ADMIN_COLOR, stringResource(R.string.admin)))
    }
    // Returning before FlowRow means a profile with no flags adds no layout node at all, so no
    // empty spacing is left.
    if (badges.isEmpty()) return

    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each chip is outlined in its role color over a nearly opaque background, so it stays
        // readable on top of the backdrop image.
        badges.forEach { (icon, color, label) ->
            Row(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.background.copy(alpha = 0.85f))
                    .border(1.dp, color, CircleShape)
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // No content description is given because the label text next to the icon already
                // names the role.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = color,
                )
                // The label takes the role color as well, so icon, border and text all match.
                Text(
                    text = label,
                    color = color,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}

// ── Statistics Sections ──────────────────────────────────────────────────────

/**
 * TV Stats tile — value above its label.
 */
@Composable
private fun StatTile(
    label: String,
    value: Int,
) {
    // The fixed 180 dp width makes tiles in a wrapping row line up in columns, whatever their
    // label length.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surface)
            .width(180.dp)
            .padding(horizontal = 12.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The value is shown as a plain Int string with no grouping or abbreviation. For example
        // 12500 appears as "12500".
        Text(
            text = value.toString(),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall,
        )
        // The label is kept to one line and cut with an ellipsis so every tile keeps the same
        // height inside the fixed width.
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * TV Episodes watched panel.
 */
@Composable
fun TvEpisodesWatchedPanel(
    episodesWatched: Int,
) {
    // This panel shows one large number under its title, in the secondary color at display size.
    TvProfilePanel {
        TvProfileSectionTitle(stringResource(R.string.profile_episodes_watched))
        Spacer(Modifier.height(8.dp))
        // episodesWatched is printed as-is, so a zero or negative count appears literally.
        Text(
            text = episodesWatched.toString(),
            color = MaterialTheme.colorScheme.secondary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.displaySmall,
        )
    }
}

/**
 * TV Other stats panel — evaluations, comments, replies, reactions.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TvOtherStatsPanel(
    statistics: UserStatistics?,
) {
    // A null statistics object turns all four counts into 0, so the panel always shows four tiles
    // in this fixed order.
    val stats = listOf(
        stringResource(R.string.profile_stat_evaluations) to (statistics?.evaluationsCount ?: 0),
        stringResource(R.string.profile_stat_comments) to (statistics?.commentsCount ?: 0),
        stringResource(R.string.profile_stat_replies) to (statistics?.repliesCount ?: 0),
        stringResource(R.string.profile_stat_reactions) to (statistics?.reactsCount ?: 0),
    )

    TvProfilePanel {
        TvProfileSectionTitle(stringResource(R.string.profile_other_stats))
        Spacer(Modifier.height(16.dp))
        // FlowRow wraps the fixed-width tiles onto more rows when the panel is narrower than four
        // tiles plus their 16 dp gaps.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Pair destructuring hands the label and count to each tile.
            stats.forEach { (label, value) ->
                StatTile(label = label, value = value)
            }
        }
    }
}

// ── Watch List Statistics Panel ──────────────────────────────────────────────

/**
 * One watch-list category shown in the pie chart and its legend.
 */
data class TvStatisticItem(
    val label: String,
    val value: Int,
    val color: Color,
)

/**
 * TV Watch list pie chart with a donut hole; slices grow in once per saved state.
 *
 * @param statisticsData  list of watch-list categories with values and colors
 */
@Composable
fun TvPieChart(
    statisticsData: List<TvStatisticItem>,
    modifier: Modifier = Modifier,
) {
    /**
     * Zero total selects the empty-circle branch in the Canvas. That also avoids dividing by zero
     * when slice angles are computed.
     */
    val totalValue = statisticsData.sumOf { it.value }
    /**
     * Saved across recreation so the grow-in animation runs only once for this saved state, not
     * every time the screen is rebuilt.
     */
    var hasAnimated by rememberSaveable { mutableStateOf(false) }

    /**
     * The start value depends on the saved flag, so a restored chart draws full slices on its
     * first frame instead of flashing empty.
     */
    val animationProgress = remember { Animatable(if (hasAnimated) 1f else 0f) }

    /**
     * Keyed on the list, which is compared by equals. Since TvStatisticItem is a data class, a new
     * list with the same contents does not restart the effect; only changed contents do.
     */
    LaunchedEffect(statisticsData) {
        // Already animated once (e.g. after recreation): show the full chart at once.
        if (hasAnimated) {
            // When the data changes after the first animation, the chart jumps to full instead of
            // animating again.
            animationProgress.snapTo(1f)
        } else {
            // Animates progress from its current value to 1 over 1000 ms. Each frame changes
            // animationProgress.value, which the Canvas reads, so it redraws.
            animationProgress.animateTo(
                1f,
                animationSpec = tween(1000),
            )
            // Set only after animateTo returns. If the effect is cancelled midway, the flag stays
            // false and the next run animates again.
            hasAnimated = true
        }
    }

    /**
     * Color of the full disc drawn when every count is zero.
     */
    val emptyColor = MaterialTheme.colorScheme.surfaceVariant
    /**
     * Same tint as the TvProfilePanel background, composited over the theme background so the hole
     * matches the card when the card sits on that background.
     */
    val holeColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f)
        .compositeOver(MaterialTheme.colorScheme.background)

    Canvas(modifier = modifier) {
        // The center of the canvas is the center of both the pie and the hole.
        val center = Offset(size.width / 2f, size.height / 2f)
        // Dividing by 2.2 instead of 2 leaves a margin. For a 180 dp canvas the radius is about
        // 81.8 dp, so the pie spans about 163.6 dp.
        val radius = size.minDimension / 2.2f
        // With no data there are no slices, so only the empty disc and the hole are drawn.
        if (totalValue == 0) {
            drawCircle(color = emptyColor, radius = radius, center = center)
        } else {
            // Compose angles start at 3 o'clock and run clockwise, so -90 puts the first slice at
            // 12 o'clock.
            var currentAngle = -90f
            // Each slice's share of 360 degrees is scaled by progress. For values 3 and 1 (total
            // 4) at full progress, the sweeps are 270 and 90; at progress 0.5 they are 135 and 45.
            statisticsData.forEach { item ->
                val sweepAngle = animationProgress.value * (item.value.toFloat() / totalValue * 360f)
                // useCenter fills a wedge to the center instead of a thin arc. Items with a value
                // of zero get zero sweep and draw nothing.
                drawArc(
                    color = item.color,
                    startAngle = currentAngle,
                    sweepAngle = sweepAngle,
                    useCenter = true,
                    topLeft = Offset(center.x - radius, center.y - radius),
                    size = Size(radius * 2f, radius * 2f),
                )
                // Slices follow each other in list order, and each starts where the previous one
                // ended. While progress is below 1 the total sweep is under 360 degrees, so a gap
                // remains.
                currentAngle += sweepAngle
            }
        }
        // Drawn last, over every slice or the empty disc, with 0.65 of the outer radius. For an
        // 81.8 dp radius the hole is about 53.2 dp.
        drawCircle(color = holeColor, radius = radius * 0.65f, center = center)
    }
}

/**
 * One legend row: a small swatch in the item's color, then the label and the count. Because it
 * reads the same TvStatisticItem as the chart, swatch and slice always match.
 */
@Composable
private fun WatchListLegendItem(
    item: TvStatisticItem,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(14.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(item.color),
        )
        Spacer(Modifier.width(12.dp))
        // Text is "label : value". For example a label "Watched" with value 7 reads "Watched : 7".
        Text(
            text = "${item.label} : ${item.value}",
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * TV Watch list stats — wrapper that builds TvStatisticItems and renders legend + chart.
 */
@Composable
fun TvWatchListPanel(
    title: String,
    favorites: Int,
    watchNow: Int,
    watchWant: Int,
    watchDone: Int,
    watchLater: Int,
) {
    // The order and colors are fixed here. Both the legend and the chart iterate this list, so the
    // legend's top-to-bottom order matches the chart's clockwise slice order from 12 o'clock.
    val statisticsData = listOf(
        TvStatisticItem(
            stringResource(R.string.favorite),
            favorites,
            Color(0xFF8BC34A),
        ),
        TvStatisticItem(
            stringResource(R.string.watch_now),
            watchNow,
            Color(0xFF2196F3),
        ),
        TvStatisticItem(
            stringResource(R.string.want_watch),
            watchWant,
            Color(0xFFE91E63),
        ),
        TvStatisticItem(
            stringResource(R.string.watched),
            watchDone,
            Color(0xFFFF9800),
        ),
        TvStatisticItem(
            stringResource(R.string.watch_later),
            watchLater,
            Color(0xFF9C27B0),
        ),
    )

    // This is a new list instance on every recomposition, but TvPieChart's effect key compares by
    // equals, so it only restarts when a count or label changes.
    TvProfilePanel {
        TvProfileSectionTitle(title)
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the legend all the width left after the fixed 180 dp chart, which
            // stays at the right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                statisticsData.forEach { stat ->
                    WatchListLegendItem(stat)
                }
            }
            // A fixed square size keeps the chart circular. The Canvas would otherwise have no
            // intrinsic size.
            TvPieChart(
                statisticsData = statisticsData,
                modifier = Modifier.size(180.dp),
            )
        }
    }
}

/**
 * TV Watch list stats taken from [statistics]; missing statistics count as zero.
 */
@Composable
fun TvWatchListPanel(
    title: String,
    statistics: UserStatistics?,
) {
    // Each missing count, or a null statistics object, becomes 0. When all five are 0, the chart
    // shows the empty disc.
    TvWatchListPanel(
        title = title,
        favorites = statistics?.favoritesCount ?: 0,
        watchNow = statistics?.watchNowCount ?: 0,
        watchWant = statistics?.watchWantCount ?: 0,
        watchDone = statistics?.watchDoneCount ?: 0,
        watchLater = statistics?.watchLaterCount ?: 0,
    )
}

// ── Social Links ─────────────────────────────────────────────────────────────

/**
 * TV Profile views chip — shows view count badge.
 */
@Composable
fun TvProfileViewsChip(
    profileViews: Int,
    modifier: Modifier = Modifier,
) {
    // Read once at composition because formatViewCount takes a Context argument.
    val context = LocalContext.current
    // The chip is not focusable and has no click handling, so it only displays the count.
    Row(
        modifier = modifier
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.background.copy(alpha = 0.9f))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            Icons.Filled.Visibility,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.secondary,
        )
        // The view count is formatted by formatViewCount, which receives the context read above.
        Text(
            text = formatViewCount(context, profileViews),
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * TV Social links panel — wrapping row of outlined platform chips.
 * Links without a URL are skipped; renders nothing when none remain.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TvSocialLinksPanel(
    profileLinks: List<Link>,
) {
    // This context is passed to formatViewCount for each link's view count.
    val context = LocalContext.current
    // Only the url field is checked for null, so a link with a non-null empty URL still gets a
    // chip.
    val validLinks = profileLinks.filter { it.url != null }
    // The early return means a profile with no usable links shows no panel, and leaves no empty
    // card or title.
    if (validLinks.isEmpty()) return

    TvProfilePanel {
        TvProfileSectionTitle(stringResource(R.string.social_links))
        Spacer(Modifier.height(16.dp))
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Links keep their input order, and duplicates of the same platform each get their own
            // chip.
            validLinks.forEach { link ->
                val (icon, tint) = link.platform.iconAndColor()
                Row(
                    modifier = Modifier
                        .clip(CircleShape)
                        .border(1.dp, tint, CircleShape)
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Icon applies the tint as a color filter, so the black fill in the cached
                    // vectors below is replaced by the platform color.
                    Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = tint)
                    // The chip shows the enum constant's name, plus the formatted count in
                    // parentheses only when views is above 0. With 0 views it shows the name
                    // alone.
                    Text(
                        text = "${link.platform.name}${if (link.views > 0) " (${formatViewCount(context, link.views)})" else ""}",
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }
    }
}

/**
 * The when is used as an expression with no else branch, so adding a PlatformType case forces a
 * compile error until it is mapped here.
 */
private fun PlatformType.iconAndColor(): Pair<ImageVector, Color> {
    return when (this) {
        PlatformType.Facebook -> Icons.Filled.Facebook to Color(0xFF1877F2)
        PlatformType.Instagram -> InstagramLogo to Color(0xFFE4405F)
        PlatformType.Twitter -> XLogo to Color(0xFF1DA1F2)
    }
}

/**
 * Holds the Instagram vector after it is first built; it stays null until the getter first runs.
 */
private var instagramLogoCache: ImageVector? = null

/**
 * Builds the vector on first read, then returns the cached instance on later reads, so
 * recomposition does not rebuild the path data.
 */
private val InstagramLogo: ImageVector
    get() {
        // An early return on a cache hit skips the builder entirely.
        instagramLogoCache?.let { return it }
        // The 32-unit viewport is scaled into a 24 dp default size. The 16 dp size set by the
        // caller overrides that default.
        return ImageVector.Builder(
            name = "InstagramLogo",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 32f,
            viewportHeight = 32f,
        ).apply {
            // The black fill is only a base color; the caller's tint replaces it when drawn.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(20.445f, 5f)
                horizontalLineToRelative(-8.891f)
                arcTo(6.559f, 6.559f, 0f, false, false, 5f, 11.554f)
                verticalLineToRelative(8.891f)
                arcTo(6.559f, 6.559f, 0f, false, false, 11.554f, 27f)
                horizontalLineToRelative(8.891f)
                arcToRelative(6.56f, 6.56f, 0f, false, false, 6.554f, -6.555f)
                verticalLineToRelative(-8.891f)
                arcTo(6.557f, 6.557f, 0f, false, false, 20.445f, 5f)
                close()
                moveToRelative(4.342f, 15.445f)
                arcToRelative(4.343f, 4.343f, 0f, false, true, -4.342f, 4.342f)
                horizontalLineToRelative(-8.891f)
                arcToRelative(4.341f, 4.341f, 0f, false, true, -4.341f, -4.342f)
                verticalLineToRelative(-8.891f)
                arcToRelative(4.34f, 4.34f, 0f, false, true, 4.341f, -4.341f)
                horizontalLineToRelative(8.891f)
                arcToRelative(4.342f, 4.342f, 0f, false, true, 4.341f, 4.341f)
                lineToRelative(0.001f, 8.891f)
                close()
            }
            // A second path with the same fill is drawn on top of the first.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(16f, 10.312f)
                curveToRelative(-3.138f, 0f, -5.688f, 2.551f, -5.688f, 5.688f)
                reflectiveCurveToRelative(2.551f, 5.688f, 5.688f, 5.688f)
                reflectiveCurveToRelative(5.688f, -2.551f, 5.688f, -5.688f)
                reflectiveCurveToRelative(-2.55f, -5.688f, -5.688f, -5.688f)
                close()
                moveToRelative(0f, 9.163f)
                arcToRelative(3.475f, 3.475f, 0f, true, true, -0.001f, -6.95f)
                arcToRelative(3.475f, 3.475f, 0f, false, true, 0.001f, 6.95f)
                close()
                moveTo(21.7f, 8.991f)
                arcToRelative(1.363f, 1.363f, 0f, true, true, -1.364f, 1.364f)
                curveToRelative(0f, -0.752f, 0.51f, -1.364f, 1.364f, -1.364f)
                close()
            }
        }.build().also { instagramLogoCache = it }
    }

/**
 * Holds the X vector after it is first built; it stays null until the getter first runs.
 */
private var xLogoCache: ImageVector? = null

/**
 * Same lazy pattern as InstagramLogo: built on first read, then served from xLogoCache.
 */
private val XLogo: ImageVector
    get() {
        xLogoCache?.let { return it }
        // Uses a 30-unit viewport, scaled into the same 24 dp default size.
        return ImageVector.Builder(
            name = "XLogo",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 30f,
            viewportHeight = 30f,
        ).apply {
            // The fill is black like the other logo and is replaced by the caller's tint.
            path(fill = SolidColor(Color(0xFF000000))) {
                moveTo(26.37f, 26f)
                lineToRelative(-8.795f, -12.822f)
                lineToRelative(0.015f, 0.012f)
                lineTo(25.52f, 4f)
                horizontalLineToRelative(-2.65f)
                lineToRelative(-6.46f, 7.48f)
                lineTo(11.28f, 4f)
                horizontalLineTo(4.33f)
                lineToRelative(8.211f, 11.971f)
                lineTo(12.54f, 15.97f)
                lineTo(3.88f, 26f)
                horizontalLineToRelative(2.65f)
                lineToRelative(7.182f, -8.322f)
                lineTo(19.42f, 26f)
                horizontalLineTo(26.37f)
                close()
                moveTo(10.23f, 6f)
                lineToRelative(12.34f, 18f)
                horizontalLineToRelative(-2.1f)
                lineTo(8.12f, 6f)
                horizontalLineTo(10.23f)
                close()
            }
        }.build().also { xLogoCache = it }
    }

// ── Generic Profile Panel ────────────────────────────────────────────────────

/**
 * Generic TV Profile panel wrapper — rounded, tinted, focusable card whose
 * border becomes thicker and highlighted while focused.
 */
@Composable
fun TvProfilePanel(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Remembered so the same source survives recomposition; focusable emits focus interactions to
    // it, which drive the border.
    val interactionSource = remember { MutableInteractionSource() }
    // Turns focus interactions into state, so the border below recomposes when the card gains or
    // loses focus.
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Shared by clip and border so the tint and outline follow the same corners.
    val shape = RoundedCornerShape(16.dp)
    // Focused: a 2 dp onBackground border. Unfocused: a 1 dp faint onSurfaceVariant at 20% alpha.
    // The thicker, stronger outline marks the focused card.
    val border = BorderStroke(
        if (isFocused) 2.dp else 1.dp,
        if (isFocused) {
            MaterialTheme.colorScheme.onBackground
        } else {
            MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.2f)
        },
    )
    // Modifier order matters. The gutter padding comes first so it stays outside the tinted card,
    // then clip, background and border shape the card, and the 24 dp padding last insets the
    // content inside it.
    Column(
        modifier = modifier
            .padding(horizontal = PROFILE_GUTTER)
            .fillMaxWidth()
            .clip(shape)
            .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.35f))
            .border(border, shape)
            .focusable(interactionSource = interactionSource)
            .padding(24.dp),
    ) {
        // Content runs in ColumnScope, so callers stack title, spacer and body vertically without
        // adding their own Column.
        content()
    }
}

/**
 * Section title for TV Profile panels.
 */
@Composable
fun TvProfileSectionTitle(
    text: String,
) {
    // Shared heading style, so every panel's title uses the same bold titleLarge text.
    Text(
        text = text,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleLarge,
    )
}

// ── Fixed Color Definitions ──────────────────────────────────────────────────
// Role badge colors (Verified, VIP, Admin).

private val VERIFIED_COLOR = Color(0xFF1DA1F2)
/**
 * Used for the border, icon and label of the VIP badge.
 */
private val VIP_COLOR      = Color(0xFFFFD700)
/**
 * Used for the border, icon and label of the Admin badge.
 */
private val ADMIN_COLOR    = Color(0xFFFF6B35)

// ── Profile numeric constants ────────────────────────────────────────────────
val AVATAR_SIZE         = 132.dp
/**
 * Horizontal inset applied on both sides of every TvProfilePanel, outside its border.
 */
val PROFILE_GUTTER      = 48.dp
