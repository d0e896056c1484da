package com.dorrorio.tv.settings

/** Actions on the account deletion panel. */
sealed interface TvAccountDeletionAction {
    /**
     * These actions carry no data, so each is a single object compared by identity.
     */
    data object Load : TvAccountDeletionAction
    data object Request : TvAccountDeletionAction
    data object Cancel : TvAccountDeletionAction
}
