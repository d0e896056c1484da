/*
 * Edits one line of text in a 480dp dialog. The text lives in local saveable state that starts
 * from `initial`. The keyboard's Done action and the Save button both pass the current text to
 * `onSubmit`, while Cancel and the surface call `onDismiss`. The dialog never closes itself: the
 * caller decides what happens after either callback.
 */
package com.dorrorio.tv.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.OutlinedButton
import androidx.tv.material3.Text
import com.dorrorio.tv.ui.focus.rememberTvInitialFocus
import com.playcine.smart.R

/** One text field starting at [initial]; Save (or the keyboard's Done) passes the text to [onSubmit]. */
@Composable
fun TvTextEntryDialog(title: String, hint: String, initial: String, onSubmit: (String) -> Unit, onDismiss: () -> Unit) {
    // `initial` is read only when the state is first created. Later changes to the parameter do
    // not replace text already typed, and the saved value outlives configuration changes.
    var text by rememberSaveable { mutableStateOf(initial) }
    // The requester is attached to the text field, not to a button.
    val fieldFocus = rememberTvInitialFocus()
    TvDialogSurface(onDismiss, Modifier.width(480.dp)) {
        Column(Modifier.padding(28.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text(title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleLarge)
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                modifier = Modifier.fillMaxWidth().focusRequester(fieldFocus),
                placeholder = { androidx.compose.material3.Text(hint) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onSubmit(text) }),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Save calls the same callback as the keyboard's Done, so the caller may receive
                // one submission from either path.
                Button(onClick = { onSubmit(text) }) { Text(stringResource(R.string.save)) }
                // Cancel does not reset the state itself; it only calls `onDismiss`.
                OutlinedButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
            }
        }
    }
}
