/*
 * Composes the TV authentication screen: a scrolling form column that swaps between sign-in,
 * register, forgot-password and reset panes, beside a divider and a fixed-width QR panel. The
 * current pane and the reset email live in saveable local state. Submission, error, info and
 * dialog flags come from the TvAuthViewModel uiState flow. Pane switches go through one callback
 * that clears view-model messages first. One-shot signals from the view model move the pane inside
 * LaunchedEffects and are then reported back as handled. Two Google sign-in states send their
 * authorization code either to sign-in or to account linking.
 */
package com.dorrorio.tv.auth

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import com.playcine.smart.R
import com.dorrorio.tv.auth.composables.TvForgotPasswordPane
import com.dorrorio.tv.auth.composables.TvQrPanel
import com.dorrorio.tv.auth.composables.TvRegisterPane
import com.dorrorio.tv.auth.composables.TvResetPasswordPane
import com.dorrorio.tv.auth.composables.TvSignInPane
import com.dorrorio.tv.ui.components.TvConfirmDialog

/** Maximum width of the auth form pane. */
private val FORM_MAX_WIDTH = 520.dp

/** Width of the QR panel. */
private val QR_PANEL_WIDTH = 340.dp

/** Vertical brand gradient drawn behind the screen content. */
@Composable
private fun BrandWash() {
    // An empty Box used only to paint a full-size gradient, from the primary colour at 35% alpha
    // at the top to the plain background colour at the bottom.
    Box(
        modifier = Modifier.fillMaxSize().background(
            Brush.verticalGradient(
                listOf(
                    MaterialTheme.colorScheme.primary.copy(alpha = 0.35f),
                    MaterialTheme.colorScheme.background,
                ),
            ),
        ),
    )
}

/**
 * TV sign-in screen: hosts the auth panes driven by [TvAuthViewModel], the Google
 * sign-in and link flows, the related dialogs and the QR panel.
 */
@Composable
fun TvLoginScreen(
    showBack: Boolean,
    showHelp: Boolean,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: TvAuthViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on every new uiState emission, so all dialogs and panes
    // below read the latest snapshot.
    val state by viewModel.uiState.collectAsState()
    // rememberSaveable keeps the visible pane across configuration changes; it starts on SIGN_IN.
    var pane by rememberSaveable { mutableStateOf(TvAuthPane.SIGN_IN) }
    // A local copy of the email, because the effect below tells the view model the reset email was
    // handled right after reading it, while the reset pane still needs it.
    var resetEmail by rememberSaveable { mutableStateOf("") }
    // Clearing messages before switching keeps an error or info text from one pane from showing on
    // the next.
    val onPaneChange: (TvAuthPane) -> Unit = { target ->
        viewModel.clearMessages()
        pane = target
    }
    // Back from any other pane returns to sign-in.
    BackHandler(enabled = pane != TvAuthPane.SIGN_IN) { onPaneChange(TvAuthPane.SIGN_IN) }
    val context = LocalContext.current

    // remember with no key computes the id once, so both Google sign-in states below receive the
    // same value.
    val googleClientId = remember { "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com" }
    // Keyed on context, so the availability check reruns only if the context changes.
    val googleSignInAvailable = remember(context) { isGoogleSignInAvailable(context) }
    val googleSignIn = rememberTvGoogleSignInState(googleClientId) { result ->
        val authorizationCode = result.authorizationCode
        // Both a failed result and a successful one without an authorization code are reported as
        // an abort.
        if (result.isSuccess && authorizationCode != null) {
            viewModel.signInWithGoogle(authorizationCode)
        } else {
            viewModel.onGoogleSignInAborted()
        }
    }
    // A second state, so a code obtained from the link prompt goes to linkWithGoogle and not to a
    // normal sign-in.
    val googleLinkSignIn = rememberTvGoogleSignInState(googleClientId) { result ->
        val authorizationCode = result.authorizationCode
        if (result.isSuccess && authorizationCode != null) {
            viewModel.linkWithGoogle(authorizationCode)
        } else {
            viewModel.onGoogleSignInAborted()
        }
    }

    // A reset email from the view model opens the reset pane pre-filled with it.
    LaunchedEffect(state.resetEmail) {
        // The effect restarts whenever state.resetEmail changes; a null value means nothing is
        // pending, so no pane change happens.
        state.resetEmail?.let { email ->
            resetEmail = email
            pane = TvAuthPane.RESET
            viewModel.onResetEmailHandled()
        }
    }
    // Once the password is updated, return to the sign-in pane.
    LaunchedEffect(state.passwordUpdated) {
        // The effect also runs when the flag turns false, so this check keeps that run from
        // sending the user back to sign-in.
        if (state.passwordUpdated) {
            pane = TvAuthPane.SIGN_IN
            viewModel.onPasswordUpdateHandled()
        }
    }

    // On confirm the prompt is dismissed before the link flow launches, so the dialog is not left
    // open behind the Google sign-in.
    if (state.showGoogleLinkPrompt) {
        TvConfirmDialog(
            title = stringResource(R.string.dialog_title_link_google),
            message = stringResource(R.string.dialog_message_link_google),
            confirmText = stringResource(R.string.ok),
            onConfirm = {
                viewModel.dismissGoogleLinkPrompt()
                googleLinkSignIn.launch()
            },
            onDismiss = viewModel::dismissGoogleLinkPrompt,
            dismissText = stringResource(R.string.cancel),
        )
    }
    // Confirm and dismiss call the same method, so either button only clears the device-limit
    // flag.
    if (state.deviceLimitReached) {
        TvConfirmDialog(
            title = stringResource(R.string.device_limit_reached_title),
            message = stringResource(R.string.device_limit_reached_message),
            confirmText = stringResource(R.string.ok),
            onConfirm = viewModel::dismissDeviceLimit,
            onDismiss = viewModel::dismissDeviceLimit,
        )
    }
    // A resource message is resolved with stringResource during composition; a raw message is
    // shown as is; no error gives null, which every pane receives.
    val errorText = when (val error = state.error) {
        null -> null
        is TvAuthMessage.Res -> stringResource(error.id)
        is TvAuthMessage.Raw -> error.text
    }

    // The Surface takes the caller's modifier; the inner children use fresh modifiers.
    Surface(modifier = modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxSize()) {
            // Drawn first inside the Box, so the gradient sits behind the Row.
            BrandWash()

            // spacedBy puts 48dp between the form column, the divider and the QR panel and centres
            // the group horizontally.
            Row(
                modifier = Modifier.fillMaxSize().padding(horizontal = 56.dp, vertical = 32.dp),
                horizontalArrangement = Arrangement.spacedBy(48.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the form column whatever width the divider and the QR panel
                // leave, and verticalScroll lets tall panes scroll on short screens.
                Column(
                    modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(com.dorrorio.tv.R.drawable.logo),
                        contentDescription = null,
                        modifier = Modifier.width(150.dp).wrapContentHeight(),
                        contentScale = ContentScale.Fit,
                    )
                    Spacer(Modifier.height(20.dp))

                    // The pane value is the target state, so each pane switch cross-fades; the
                    // lambda must render target and not pane, or the outgoing content would change
                    // mid-fade.
                    AnimatedContent(
                        targetState = pane,
                        modifier = Modifier.widthIn(max = FORM_MAX_WIDTH),
                        transitionSpec = { fadeIn() togetherWith fadeOut() },
                        label = "tvAuthPane",
                    ) { target ->
                        when (target) {
                            // Arguments are positional; the Google lambda launches the sign-in
                            // state, and the forgot and register callbacks go through
                            // onPaneChange.
                            TvAuthPane.SIGN_IN -> TvSignInPane(
                                state.isSubmitting,
                                errorText,
                                state.info,
                                showBack && googleSignInAvailable,
                                showHelp,
                                viewModel::signIn,
                                { googleSignIn.launch() },
                                onBack,
                                { onPaneChange(TvAuthPane.FORGOT) },
                                { onPaneChange(TvAuthPane.REGISTER) },
                            )
                            TvAuthPane.REGISTER -> TvRegisterPane(
                                state.isSubmitting,
                                errorText,
                                viewModel::register,
                                { onPaneChange(TvAuthPane.SIGN_IN) },
                            )
                            TvAuthPane.FORGOT -> TvForgotPasswordPane(
                                state.isSubmitting,
                                errorText,
                                viewModel::sendResetCode,
                                { onPaneChange(TvAuthPane.SIGN_IN) },
                            )
                            // The submit lambda adds the saved resetEmail, so this pane only
                            // supplies the code and the two passwords.
                            TvAuthPane.RESET -> TvResetPasswordPane(
                                resetEmail,
                                state.isSubmitting,
                                errorText,
                                state.info,
                                { code, newPassword, confirmPassword ->
                                    viewModel.resetPassword(code, resetEmail, newPassword, confirmPassword)
                                },
                                { onPaneChange(TvAuthPane.SIGN_IN) },
                            )
                        }
                    }
                }

                // A 1dp vertical divider at 60% of the row height in a faint onSurface colour.
                Box(
                    modifier = Modifier.fillMaxHeight(0.6f).width(1.dp)
                        .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.15f)),
                )
                // The QR panel keeps a fixed 340dp width, so only the form column shrinks on
                // narrow screens.
                TvQrPanel(Modifier.width(QR_PANEL_WIDTH))
            }
        }
    }
}
