/*
 * Provides two dialogs drawn on `TvDialogSurface`: a four-digit PIN entry built on an on-screen
 * keypad, and a two-button confirmation. Each one requests focus on a fixed button on entry and
 * again one frame later. Neither dialog hides itself, so callers must stop composing it in their
 * dismiss, submit or confirm callbacks.
 */
package com.dorrorio.tv.profiles

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.playcine.smart.R
import com.dorrorio.tv.ui.components.TvDialogSurface
import androidx.compose.foundation.layout.ColumnScope

// Shared button content slots for the profile dialogs.
@Composable
private fun ColumnScope.dialogDismissContent() {
    Text(stringResource(R.string.profiles_close))
}

@Composable
private fun ColumnScope.dialogConfirmContent() {
    Text(stringResource(R.string.profiles_confirm))
}

@Composable
private fun ColumnScope.dialogCloseContent() {
    Text(stringResource(R.string.profiles_close))
}

@Composable
private fun ColumnScope.dialogPinClearContent() {
    Text(stringResource(R.string.profiles_pin_clear))
}

/**
 * The PIN reaches the caller only through `onPinSubmit`, either as exactly four digits from
 * Confirm or as null from the remove button when `allowRemove` is set.
 */
@Composable
fun TvPinDialog(
    title: String,
    allowRemove: Boolean = false,
    onPinSubmit: (String?) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on the title, so opening the dialog for a different profile starts with an empty
    // entry.
    var pinValue by remember(title) { mutableStateOf("") }
    val first = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        first.requestFocus()
        // Wait one frame so the keypad is laid out, then request focus again
        withFrameNanos { }
        first.requestFocus()
    }
    val backspaceLabel = stringResource(R.string.profiles_pin_backspace)
    TvDialogSurface(onDismiss, Modifier.width(360.dp)) {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).padding(24.dp).focusGroup(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(text = title, style = MaterialTheme.typography.titleLarge)
            Text(text = stringResource(R.string.profiles_pin), color = MaterialTheme.colorScheme.onSurfaceVariant)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Four fixed slots each show a dot once a digit is entered. The digits themselves
                // are never drawn.
                repeat(4) { i ->
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .border(1.dp, MaterialTheme.colorScheme.border, RoundedCornerShape(8.dp)),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (i < pinValue.length) {
                            Box(modifier = Modifier.size(8.dp).background(MaterialTheme.colorScheme.primary, CircleShape))
                        }
                    }
                }
            }
            // A 4×3 keypad. The empty entry becomes a blank spacer that keeps the 0 key centered,
            // and the last key acts as backspace.
            val rows = listOf(listOf("1","2","3"), listOf("4","5","6"), listOf("7","8","9"), listOf("","0","\u232b"))
            rows.forEachIndexed { rowIndex, row ->
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    row.forEachIndexed { keyIndex, key ->
                        if (key.isEmpty()) {
                            Spacer(modifier = Modifier.size(72.dp, 42.dp))
                        } else {
                            Button(
                                onClick = {
                                    if (key == "\u232b") { pinValue = pinValue.dropLast(1) }
                                    else if (pinValue.length < 4 && key.isNotEmpty()) { pinValue += key }
                                },
                                modifier = Modifier
                                    .size(72.dp, 42.dp)
                                    .then(if (key == "\u232b") Modifier.semantics { contentDescription = backspaceLabel } else Modifier)
                                    // The first key receives the initial focus
                                    .then(if (rowIndex == 0 && keyIndex == 0) Modifier.focusRequester(first) else Modifier),
                                enabled = key.isNotEmpty(),
                                contentPadding = PaddingValues(0.dp),
                            ) {
                                Text(text = key)
                            }
                        }
                    }
                }
            }
            // Removing the PIN clears the input and submits null
            if (allowRemove) {
                // Removal submits null whatever digits have been typed.
                Button(onClick = {
                    pinValue = ""
                    onPinSubmit(null)
                }) {
                    Text(text = stringResource(R.string.profiles_pin_remove))
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
            ) {
                Button(onClick = onDismiss) {
                    Text(text = stringResource(android.R.string.cancel))
                }
                // Confirm is disabled until exactly four digits are entered.
                Button(onClick = { onPinSubmit(pinValue) }, enabled = pinValue.length == 4) {
                    Text(text = stringResource(R.string.profiles_confirm))
                }
            }
        }
    }
}

/**
 * Yes/no dialog. Focus starts on Cancel, so a press that arrives as the dialog opens dismisses it
 * instead of confirming. `isDestructive` only changes the confirm label's color.
 */
@Composable
fun TvQuietConfirmationDialog(
    title: String,
    message: String,
    isDestructive: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    val dismissFocus = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        dismissFocus.requestFocus()
        // Wait one frame so the buttons are laid out, then request focus again
        withFrameNanos { }
        dismissFocus.requestFocus()
    }
    TvDialogSurface(onDismiss, Modifier.width(500.dp)) {
        Column(modifier = Modifier.padding(28.dp).focusGroup(), verticalArrangement = Arrangement.spacedBy(18.dp)) {
            Text(text = title, style = MaterialTheme.typography.titleLarge)
            Text(text = message, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Both buttons have weight 1, so they share the row's width equally.
                Button(onClick = onDismiss, modifier = Modifier.weight(1f).focusRequester(dismissFocus)) {
                    Text(text = stringResource(android.R.string.cancel))
                }
                Button(onClick = onConfirm, modifier = Modifier.weight(1f)) {
                    Text(
                        text = stringResource(R.string.profiles_confirm),
                        color = if (isDestructive) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
                    )
                }
            }
        }
    }
}
