package com.dorrorio.tv.profiles

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import app.core.DataSuccess
import app.core.ProfileListParams
import app.core.ProfilesIntent
import com.dorrorio.domain.model.profile.ViewerProfile
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TvProfileSelectionScreenTest {
    @get:Rule val compose = createComposeRule()

    @Test
    fun logoutDialogCancelKeepsTheSessionAndConfirmLogsOut() {
        val main = ViewerProfile(1L, "Ana", true, false, false, "active")
        val sent = mutableListOf<ProfilesIntent>()
        compose.setContent {
            TvProfileSelectionScreen(
                ProfileListParams(DataSuccess(listOf(main), 5, false, true, 4, false, true, emptyMap(), 12, true)),
                main, { sent += it }, {}, null,
            )
        }
        compose.onNodeWithTag("tv_profiles_logout").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("Cancel").performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(emptyList<ProfilesIntent>(), sent)

        compose.onNodeWithTag("tv_profiles_logout").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("Confirm").performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(listOf<ProfilesIntent>(ProfilesIntent.Logout), sent)
    }
}
