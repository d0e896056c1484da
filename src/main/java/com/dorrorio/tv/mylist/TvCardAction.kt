/*
 * Lists the actions a TV card offers, each paired with the string resource used as its label.
 */
package com.dorrorio.tv.mylist

import androidx.annotation.StringRes
import com.dorrorio.tv.R

internal enum class TvCardAction(@param:StringRes val labelRes: Int) {
    OPEN(R.string.tv_card_open),
    CHANGE_LIST(R.string.tv_card_change_list),
    REMOVE(R.string.tv_card_remove),
}
