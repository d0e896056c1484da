/*
 * Player dialog states; None is the only constant declared.
 */
package com.dorrorio.domain.model.player

enum class Dialogs {
    None
}
