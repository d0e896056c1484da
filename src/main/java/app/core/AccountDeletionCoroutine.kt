/*
 * Runs one account-related call on the owner's api, chosen by the kind code, and maps the response
 * to a domain value. Because run returns Any?, each caller must cast the result to the type that
 * its kind produces.
 */
package app.core

import com.dorrorio.data.remote.dto.account.AccountDeletionConfirmationDto
import com.dorrorio.domain.model.StatusResult
import com.dorrorio.domain.model.user.AccountDeletionSnapshot

class AccountDeletionCoroutine(
    private val owner: AuthRepositoryImpl,
    private val kind: Byte,
) {
    suspend fun run(): Any? =
        when (kind.toInt()) {
            0 -> {
                val api = owner.api
                val request = AccountDeletionConfirmationDto("CANCEL_ACCOUNT_DELETION")
                // The !! makes a response without a data payload throw NullPointerException
                // instead of returning null.
                api.deleteAccount(request).data!!.toAccountDeletionRequest()
            }
            1 -> {
                val api = owner.api
                val response = api.getAccountDeletionStatus()
                // A null data leaves the request field null. Missing meta falls back to requests
                // enabled and a 30-day grace period.
                AccountDeletionSnapshot(
                    response.data?.toAccountDeletionRequest(),
                    response.meta?.requestsEnabled ?: true,
                    response.meta?.graceDays ?: 30,
                )
            }
            2 -> {
                val api = owner.api
                api.getCurrentUser().toDomainUser()
            }
            3 -> {
                val api = owner.api
                val request = AccountDeletionConfirmationDto("REQUEST_ACCOUNT_DELETION")
                api.confirmAccountDeletion(request).data!!.toAccountDeletionRequest()
            }
            4 -> {
                val api = owner.api
                val response = api.resendEmailVerification()
                // A missing success flag is treated as failure.
                StatusResult(
                    response.success ?: false,
                    response.message,
                    response.data,
                )
            }
            else -> {
                // Any kind above 4 behaves like kind 2 and loads the current user.
                val api = owner.api
                api.getCurrentUser().toDomainUser()
            }
        }
}
