/*
 * Builds four TV auth forms (sign-in, registration, forgot-password and reset-password) as Compose
 * panes. Each pane keeps its own field text and per-field error messages in rememberSaveable
 * state, and validates when the user submits. It calls the caller's onSubmit lambda only when
 * every check passes. Loading, server error and info text come in as parameters, and isLoading
 * disables each field, button and link. The panes share private pieces: a header, a single-line
 * outlined field whose Done key runs the pane's submit lambda, a submit button that shows a
 * spinner while loading, and a row of text links. Each pane attaches the requester from
 * rememberTvInitialFocus to its submit button.
 */
package com.dorrorio.tv.auth.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import com.playcine.smart.R
import com.dorrorio.domain.model.auth.LoginIdentifierError
import com.dorrorio.domain.model.auth.LoginIdentifierValidator
import com.dorrorio.tv.auth.TvAuthValidator
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus

/**
 * Filled full-width button with a fixed label. In the sign-in row, the caller's weight(1f) comes
 * before fillMaxWidth, so when both are shown it splits the row evenly with the guest button.
 */
@Composable
private fun GoogleButton(
    onClick: () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
    ) {
        Text(text = "Google")
    }
}

/**
 * Emits title, subtitle and a 20dp spacer straight into the caller's Column. Because that Column
 * uses spacedBy(12.dp), the spacer adds to the gaps: the first field sits 12 + 20 + 12 = 44dp
 * below the subtitle.
 */
@Composable
private fun PaneHeader(title: String, subtitle: String) {
    Text(
        text = title,
        style = MaterialTheme.typography.headlineMedium,
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.SemiBold,
    )
    Text(
        text = subtitle,
        style = MaterialTheme.typography.bodyLarge,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
    Spacer(Modifier.height(20.dp))
}

/**
 * Sign-in form taking an identifier and a password. Submission runs through the local submit
 * lambda, from either the login button or the Done key in the password field, and reaches onSubmit
 * only after identifier validation.
 */
@Composable
fun TvSignInPane(
    isLoading: Boolean,
    error: String?,
    info: String?,
    showGoogle: Boolean,
    showContinueAsGuest: Boolean,
    onSubmit: (identifier: String, password: String) -> Unit,
    onGoogleClick: () -> Unit,
    onContinueAsGuestClick: () -> Unit,
    onForgotClick: () -> Unit,
    onRegisterClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // rememberSaveable keeps typed text and error messages when the composition is recreated, for
    // example after a configuration change.
    var identifier by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    // Holds the already-resolved message text rather than the validator's enum, so the field can
    // show it directly.
    var identifierError by rememberSaveable { mutableStateOf<String?>(null) }

    val requester = rememberTvInitialFocus()
    // This string comes from com.dorrorio.tv.R, not from the R imported at the top of the file.
    val emptyMessage = stringResource(com.dorrorio.tv.R.string.tv_manual_login_error_empty)
    // Messages are resolved here in composition because stringResource is composable and cannot be
    // called inside the submit lambda.
    val invalidMessage = stringResource(R.string.invalid_login_identifier)

    // On submit an empty identifier is reported, unlike while typing. For example, pressing login
    // with "" sets emptyMessage and does not call onSubmit. The password is not checked here.
    val submit: () -> Unit = {
        val e = LoginIdentifierValidator.validate(identifier)
        identifierError = when (e) {
            null -> null
            LoginIdentifierError.EMPTY -> emptyMessage
            // Both malformed cases share one message.
            LoginIdentifierError.INVALID_EMAIL,
            LoginIdentifierError.INVALID_USERNAME,
                -> invalidMessage
        }
        if (e == null) onSubmit(identifier, password)
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        PaneHeader(stringResource(R.string.welcome_back), stringResource(R.string.login_to_your_account))

        // Uses the default Next action with no onImeAction, so only the password field's Done key
        // submits.
        TvAuthField(
            value = identifier,
            onValueChange = {
                identifier = it
                // While typing, an empty identifier is not flagged; only malformed ones are.
                identifierError = when (LoginIdentifierValidator.validate(it)) {
                    null, LoginIdentifierError.EMPTY -> null
                    LoginIdentifierError.INVALID_EMAIL,
                    LoginIdentifierError.INVALID_USERNAME,
                        -> invalidMessage
                }
            },
            label = stringResource(com.dorrorio.tv.R.string.tv_manual_login_id_label),
            enabled = !isLoading,
            error = identifierError,
        )

        // Done on this field runs the same submit lambda as the login button.
        TvAuthField(
            value = password,
            onValueChange = { password = it },
            label = stringResource(R.string.password),
            enabled = !isLoading,
            isPassword = true,
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done,
            onImeAction = submit,
        )

        // Caller-supplied messages. If both are non-null, both show, with the error above the
        // info.
        error?.let { TvAuthErrorText(it) }
        info?.let { TvAuthInfoText(it) }

        TvAuthSubmitButton(
            text = stringResource(R.string.login),
            onClick = submit,
            isLoading = isLoading,
            modifier = Modifier.focusRequester(requester),
        )

        // The row is composed only when at least one button is wanted. With a single button,
        // weight(1f) gives it the whole row width.
        if (showGoogle || showContinueAsGuest) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.fillMaxWidth()) {
                if (showGoogle) {
                    GoogleButton(
                        onClick = onGoogleClick,
                        enabled = !isLoading,
                        modifier = Modifier.weight(1f),
                    )
                }
                if (showContinueAsGuest) {
                    Button(
                        onClick = onContinueAsGuestClick,
                        modifier = Modifier.weight(1f),
                        enabled = !isLoading,
                    ) {
                        Text(text = stringResource(R.string.continue_as_guest))
                    }
                }
            }
        }

        // SpaceBetween puts the forgot-password link at the start and the sign-up link at the end.
        TvAuthLinkRow {
            TvAuthLink(
                text = stringResource(R.string.forgot_password),
                onClick = onForgotClick,
                enabled = !isLoading,
            )
            TvAuthLink(
                text = stringResource(R.string.sign_up),
                onClick = onRegisterClick,
                enabled = !isLoading,
            )
        }
    }
}

/**
 * Registration form. Checks run in a fixed order on submit, and only the first failing check gets
 * a message, so the user sees one error at a time.
 */
@Composable
fun TvRegisterPane(
    isLoading: Boolean,
    error: String?,
    onSubmit: (name: String, email: String, password: String) -> Unit,
    onLoginClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Field text and each error survive recreation through rememberSaveable. terms holds the
    // checkbox state.
    var name by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var confirm by rememberSaveable { mutableStateOf("") }
    var terms by rememberSaveable { mutableStateOf(false) }
    var nameError by rememberSaveable { mutableStateOf<String?>(null) }
    var emailError by rememberSaveable { mutableStateOf<String?>(null) }
    var passwordError by rememberSaveable { mutableStateOf<String?>(null) }
    var confirmError by rememberSaveable { mutableStateOf<String?>(null) }
    var termsError by rememberSaveable { mutableStateOf<String?>(null) }

    // All messages are resolved during composition so the non-composable submit lambda can assign
    // them.
    val nameInvalid = stringResource(R.string.name_incorrect)
    val emailInvalid = stringResource(R.string.err_email)
    val passwordInvalid = stringResource(R.string.err_password)
    val passwordMismatch = stringResource(R.string.password_does_not_match)
    val termsRequired = stringResource(R.string.please_accept_terms_and_conditions)
    val requester = rememberTvInitialFocus()

    // First clears all five errors, then the when stops at the first failing rule. For example,
    // with both a bad name and a bad email only nameError is set; after the name is fixed, the
    // next submit shows emailError. onSubmit runs only when every rule passes.
    val submit: () -> Unit = {
        nameError = null; emailError = null; passwordError = null
        confirmError = null; termsError = null
        when {
            !TvAuthValidator.isValidName(name) -> nameError = nameInvalid
            !TvAuthValidator.isValidEmail(email) -> emailError = emailInvalid
            !TvAuthValidator.isValidPassword(password) -> passwordError = passwordInvalid
            // Compares password and confirm through TvAuthValidator. Only password, not confirm,
            // goes to onSubmit.
            !TvAuthValidator.isValidConfirmPassword(password, confirm) -> confirmError = passwordMismatch
            !terms -> termsError = termsRequired
            else -> onSubmit(name, email, password)
        }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        PaneHeader(stringResource(R.string.first_time), stringResource(R.string.you_will_never_regret))

        TvAuthField(
            value = name,
            onValueChange = { name = it; nameError = null },
            label = stringResource(R.string.name),
            enabled = !isLoading,
            error = nameError,
        )
        TvAuthField(
            value = email,
            onValueChange = { email = it; emailError = null },
            label = stringResource(R.string.email),
            enabled = !isLoading,
            keyboardType = KeyboardType.Email,
            error = emailError,
        )
        TvAuthField(
            value = password,
            onValueChange = { password = it; passwordError = null },
            label = stringResource(R.string.password),
            enabled = !isLoading,
            isPassword = true,
            keyboardType = KeyboardType.Password,
            error = passwordError,
        )
        // The last field. Its Done key submits the form.
        TvAuthField(
            value = confirm,
            onValueChange = { confirm = it; confirmError = null },
            label = stringResource(R.string.confirm_password),
            enabled = !isLoading,
            isPassword = true,
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done,
            onImeAction = submit,
            error = confirmError,
        )
        // The label is built by inserting the terms-and-conditions string into the agreement
        // format string.
        TvTermsRow(
            text = stringResource(R.string.i_agree_with_all_the, stringResource(R.string.terms_and_conditions)),
            checked = terms,
            onToggle = { terms = !terms; termsError = null },
            enabled = !isLoading,
        )
        // The terms error shows under the checkbox row, above any error from the caller.
        termsError?.let { TvAuthErrorText(it) }
        error?.let { TvAuthErrorText(it) }

        TvAuthSubmitButton(
            text = stringResource(R.string.register),
            onClick = submit,
            isLoading = isLoading,
            modifier = Modifier.focusRequester(requester),
        )

        TvAuthLinkRow {
            TvAuthLink(
                text = stringResource(R.string.login),
                onClick = onLoginClick,
                enabled = !isLoading,
            )
        }
    }
}

/**
 * Forgot-password form with a single email check before onSubmit.
 */
@Composable
fun TvForgotPasswordPane(
    isLoading: Boolean,
    error: String?,
    onSubmit: (email: String) -> Unit,
    onLoginClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    var email by rememberSaveable { mutableStateOf("") }
    var emailError by rememberSaveable { mutableStateOf<String?>(null) }
    val emailInvalidMessage = stringResource(R.string.err_email)
    val requester = rememberTvInitialFocus()

    // Clears the old error, then either shows the email message or forwards the email. The two
    // outcomes never both happen.
    val submit: () -> Unit = {
        emailError = null
        if (!TvAuthValidator.isValidEmail(email)) emailError = emailInvalidMessage
        else onSubmit(email)
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        PaneHeader(stringResource(R.string.forgot_password), stringResource(R.string.please_enter_email))

        // The only field, so it uses Done and submits directly.
        TvAuthField(
            value = email,
            onValueChange = { email = it; emailError = null },
            label = stringResource(R.string.email),
            enabled = !isLoading,
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Done,
            onImeAction = submit,
            error = emailError,
        )
        error?.let { TvAuthErrorText(it) }

        TvAuthSubmitButton(
            text = stringResource(R.string.send_reset_token),
            onClick = submit,
            isLoading = isLoading,
            modifier = Modifier.focusRequester(requester),
        )

        TvAuthLinkRow {
            TvAuthLink(
                text = stringResource(R.string.login),
                onClick = onLoginClick,
                enabled = !isLoading,
            )
        }
    }
}

/**
 * Reset-password form. The code only has to be non-blank, and the password must pass the same
 * password and confirm checks as registration. token is displayed under the header as given.
 */
@Composable
fun TvResetPasswordPane(
    token: String,
    isLoading: Boolean,
    error: String?,
    info: String?,
    onSubmit: (code: String, password: String, confirmPassword: String) -> Unit,
    onLoginClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    var code by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var confirm by rememberSaveable { mutableStateOf("") }
    var codeError by rememberSaveable { mutableStateOf<String?>(null) }
    var passwordError by rememberSaveable { mutableStateOf<String?>(null) }
    var confirmError by rememberSaveable { mutableStateOf<String?>(null) }

    val codeRequired = stringResource(R.string.please_enter_verification_code)
    val passwordInvalid = stringResource(R.string.err_password)
    val passwordMismatch = stringResource(R.string.password_does_not_match)
    val requester = rememberTvInitialFocus()

    // The order is code, then password, then confirm, and only the first failure is shown. Unlike
    // registration, confirm is passed on to onSubmit as well.
    val submit: () -> Unit = {
        codeError = null; passwordError = null; confirmError = null
        when {
            // isBlank treats whitespace as empty, so "   " shows codeRequired. A non-blank code is
            // forwarded untrimmed.
            code.isBlank() -> codeError = codeRequired
            !TvAuthValidator.isValidPassword(password) -> passwordError = passwordInvalid
            !TvAuthValidator.isValidConfirmPassword(password, confirm) -> confirmError = passwordMismatch
            else -> onSubmit(code, password, confirm)
        }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        PaneHeader(stringResource(R.string.reset_password), stringResource(R.string.enter_new_password))

        Text(
            text = token,
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )

        TvAuthField(
            value = code,
            onValueChange = { code = it; codeError = null },
            label = stringResource(R.string.verify_code),
            enabled = !isLoading,
            error = codeError,
        )
        TvAuthField(
            value = password,
            onValueChange = { password = it; passwordError = null },
            label = stringResource(R.string.password),
            enabled = !isLoading,
            isPassword = true,
            keyboardType = KeyboardType.Password,
            error = passwordError,
        )
        // Done on the confirm field submits, matching the update button.
        TvAuthField(
            value = confirm,
            onValueChange = { confirm = it; confirmError = null },
            label = stringResource(R.string.confirm_password),
            enabled = !isLoading,
            isPassword = true,
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done,
            onImeAction = submit,
            error = confirmError,
        )

        // As in sign-in, both caller messages can show together, error first.
        error?.let { TvAuthErrorText(it) }
        info?.let { TvAuthInfoText(it) }

        TvAuthSubmitButton(
            text = stringResource(R.string.update),
            onClick = submit,
            isLoading = isLoading,
            modifier = Modifier.focusRequester(requester),
        )

        TvAuthLinkRow {
            TvAuthLink(
                text = stringResource(R.string.login),
                onClick = onLoginClick,
                enabled = !isLoading,
            )
        }
    }
}

/**
 * Single-line outlined field shared by all panes. A non-null error turns on error styling and
 * becomes supporting text. isPassword masks the characters, and onImeAction is bound only to the
 * Done action.
 */
@Composable
private fun TvAuthField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    error: String? = null,
    isPassword: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    onImeAction: (() -> Unit)? = null,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(label) },
        isError = error != null,
        supportingText = error?.let { { Text(it) } },
        singleLine = true,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = if (onImeAction != null) KeyboardActions(onDone = { onImeAction() }) else KeyboardActions.Default,
    )
}

/**
 * Error-colored message line used for both field-level and caller errors.
 */
@Composable
private fun TvAuthErrorText(text: String) {
    Text(text = text, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.error)
}

/**
 * Primary-colored message line for caller info text.
 */
@Composable
private fun TvAuthInfoText(text: String) {
    Text(text = text, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.primary)
}

/**
 * Disabled while loading, with the label swapped for an 18dp spinner, so repeated presses cannot
 * resubmit until isLoading turns false.
 */
@Composable
private fun TvAuthSubmitButton(text: String, onClick: () -> Unit, isLoading: Boolean, modifier: Modifier = Modifier) {
    Button(onClick = onClick, modifier = modifier.fillMaxWidth(), enabled = !isLoading) {
        if (isLoading) CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp) else Text(text = text)
    }
}

@Composable
private fun TvAuthLinkRow(content: @Composable RowScope.() -> Unit) {
    // SpaceBetween spreads two links to opposite edges. A single link sits at the start.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, content = content)
}

@Composable
private fun TvAuthLink(text: String, onClick: () -> Unit, enabled: Boolean) {
    TextButton(onClick = onClick, enabled = enabled) { Text(text = text) }
}

/**
 * Only the checkbox toggles. The text beside it has no click handler.
 */
@Composable
private fun TvTermsRow(text: String, checked: Boolean, onToggle: () -> Unit, enabled: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The new checked value is dropped, and onToggle decides the new state.
        Checkbox(checked = checked, onCheckedChange = { onToggle() }, enabled = enabled)
        Text(text = text, style = MaterialTheme.typography.bodyMedium)
    }
}

/** Guest label. */
@Composable
fun RowScope.continueAsGuestContent() {
    // Only the text is drawn here. The surrounding button comes from the caller.
    Text(
        text = stringResource(R.string.continue_as_guest),
        style = MaterialTheme.typography.labelLarge,
    )
}

/** Google sign-in label with the Google "G" mark. */
@Composable
fun RowScope.signInWithGoogleContent() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A fixed 18dp mark followed by an 8dp gap. tint = Color.Unspecified keeps the drawable's
        // own colors, and the label text next to it carries the meaning, so contentDescription is
        // null.
        Icon(
            painter = painterResource(com.dorrorio.tv.R.drawable.ic_google_g_logo),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color.Unspecified,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.login_with_google),
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
