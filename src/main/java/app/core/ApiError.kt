/*
 * Describes an error response body that Gson fills from JSON by the serialized names; every field
 * may be absent, and errors stays an untyped JSON tree.
 */
package app.core

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class ApiError(
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("errors")
    val errors: JsonElement? = null,
    @SerializedName("recovery_token")
    val recoveryToken: String? = null
)
