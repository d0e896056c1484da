/*
 * One keyboard layout: id, label resource, key characters and enabled flag.
 */
package com.dorrorio.tv.ui.components

import androidx.annotation.StringRes

data class TvKeyboardLayout(
    val id: String,
    @StringRes val labelRes: Int,
    val keys: String,
    val enabled: Boolean = true
)
