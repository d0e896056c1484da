/*
 * State and actions of the profile screens that ProfilesViewModel works with: ProfilesMode picks
 * the view, DataSuccess holds a loaded profile directory, ProfileListParams is the whole screen
 * state, and ProfilesIntent lists the actions the view model accepts.
 */
package app.core

import androidx.annotation.StringRes
import com.dorrorio.domain.model.profile.ViewerProfile

/**
 * Content is the mode DismissProfiles returns to.
 */
enum class ProfilesMode { Content, Selection, Management }

/** The account's profiles with the limits and switches of its profile directory. */
data class DataSuccess(
    val data: List<ViewerProfile>,
    val maximum: Int,
    val quotaSelectionRequired: Boolean,
    val interactionsEnabled: Boolean,
    val remaining: Int,
    val hideMainValues: Boolean,
    val cloudAvailable: Boolean,
    val avatars: Map<String, String>,
    val kidsMaxMaturity: Int?,
    val canCreate: Boolean,
)

/**
 * errorRes holds a string resource id, or null for no error; while isBusy is set the view model
 * drops most further intents.
 */
data class ProfileListParams(
    val data: DataSuccess? = null,
    val isBusy: Boolean = false,
    @StringRes val errorRes: Int? = null,
    val isSwitching: Boolean = false,
    /** Bumped after each saved create or edit, so an open editor can close. */
    val savedVersion: Long = 0L,
    val mode: ProfilesMode = ProfilesMode.Content,
    val isRefreshing: Boolean = false,
)

/**
 * The sealed interface also takes the top-level data objects below, so a when over ProfilesIntent
 * must cover them too.
 */
sealed interface ProfilesIntent {
    data class SelectProfile(val profile: ViewerProfile, val pin: String?) : ProfilesIntent
    data object Retry : ProfilesIntent
    data object Logout : ProfilesIntent
    data class CreateProfile(val name: String, val isKids: Boolean, val avatarKey: String, val maturityLevel: Int?) : ProfilesIntent
    data class UpdateProfile(val profile: ViewerProfile, val name: String, val isKids: Boolean, val avatarKey: String, val maturityLevel: Int?) : ProfilesIntent
    data class DeleteProfile(val profile: ViewerProfile) : ProfilesIntent
    data class RestoreProfile(val profile: ViewerProfile) : ProfilesIntent
    /**
     * offset is added to the profile's current index, so -1 moves it one place earlier.
     */
    data class MoveProfile(val profile: ViewerProfile, val offset: Int) : ProfilesIntent
    data class SetPin(val profile: ViewerProfile, val pin: String?) : ProfilesIntent
    data class ActivateProfile(val profile: ViewerProfile) : ProfilesIntent
    data class SetInteractions(val enabled: Boolean) : ProfilesIntent
    data class SetHideMainValues(val enabled: Boolean) : ProfilesIntent
}

data object LoadProfiles : ProfilesIntent
data object RefreshProfiles : ProfilesIntent
data object OpenProfileSelection : ProfilesIntent
data object OpenProfileManagement : ProfilesIntent
data object DismissProfiles : ProfilesIntent
