/*
 * Compose building blocks for showing viewer profiles: a CompositionLocal carrying the selected
 * profile and the gate's openers down the tree, an avatar tile that shows a remote image or a
 * letter on a colour chosen by the avatar key, and a header that can lay kids and PIN badges over
 * that avatar.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Icon
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import coil3.compose.SubcomposeAsyncImage
import com.dorrorio.domain.model.profile.ViewerProfile
import com.playcine.smart.R

/** The selected profile and the gate's openers, for content under the profile gate. */
data class ProfileControls(
    val profile: ViewerProfile?,
    val openSelection: () -> Unit,
    val openManagement: () -> Unit,
)

/**
 * Defaults to null, so content composed outside a provider sees no profile controls and must
 * handle that.
 */
val LocalProfileControls = compositionLocalOf<ProfileControls?> { null }

/** Rounded avatar tinted by its key, showing the image at [path] or else the [initial]. */
@Composable
fun ProfileAvatarImage(path: String?, avatarKey: String?, size: Dp, initial: String = "") {
    val colors = LocalTvColors.current
    // Only orange, purple and green have their own colours; null or any other key, such as "blue",
    // falls back to the neutral pair.
    val (surface, content) = when (avatarKey) {
        "orange" -> colors.orangeSurface to colors.orangeContent
        "purple" -> colors.purpleSurface to colors.purpleContent
        "green" -> colors.greenSurface to colors.greenContent
        else -> colors.neutralSurface to colors.neutralContent
    }
    // Corners are rounded by a quarter of the size, so a 48 dp avatar gets 12 dp corners.
    Box(
        modifier = Modifier.size(size).clip(RoundedCornerShape(size / 4)).background(surface),
        contentAlignment = Alignment.Center,
    ) {
        // The same letter placeholder serves the no-image case and the image's loading and error
        // states; with an empty initial it draws only the tinted tile.
        val fallback = @Composable {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                if (initial.isNotEmpty()) Text(initial, color = content, style = MaterialTheme.typography.titleLarge)
            }
        }
        // A null or blank path skips the image request entirely.
        if (!path.isNullOrBlank()) {
            SubcomposeAsyncImage(
                model = path,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                loading = { fallback() },
                error = { fallback() },
            )
        } else {
            fallback()
        }
    }
}

/** A profile's avatar; with [decorative] it also shows the kids badge and the PIN lock. */
@Composable
fun ProfileHeader(profile: ViewerProfile, size: Dp, modifier: Modifier = Modifier, decorative: Boolean = false) {
    val colors = LocalTvColors.current
    // The outer box matches the avatar's size, so the aligned badges sit over its corners.
    Box(modifier = modifier.size(size)) {
        // The initial is the name's first character, or empty for an empty name, which leaves the
        // tile blank.
        ProfileAvatarImage(profile.avatarPath, profile.avatarKey, size, profile.name.take(1))
        if (decorative && profile.isKids) {
            Box(
                modifier = Modifier.align(Alignment.BottomStart).clip(CircleShape).background(colors.badgeBackground)
                    .border(1.dp, colors.badgeBorder, CircleShape).padding(horizontal = 6.dp, vertical = 4.dp),
            ) {
                Text(stringResource(R.string.profiles_kids_badge), color = colors.badgeContent, style = MaterialTheme.typography.labelSmall)
            }
        }
        // The lock icon carries a content description, unlike the avatar image, so accessibility
        // services can announce it.
        if (decorative && profile.hasPin) {
            Box(
                modifier = Modifier.align(Alignment.TopEnd).clip(CircleShape).background(colors.badgeBackground)
                    .border(1.dp, colors.badgeBorder, CircleShape).padding(5.dp),
            ) {
                Icon(Icons.Outlined.Lock, stringResource(R.string.profiles_locked), Modifier.size(14.dp), tint = colors.badgeContent)
            }
        }
    }
}
