/*
 * Converts the auth DataStore's UserPreferences to and from UTF-8 JSON on Dispatchers.IO, using
 * the default Json configuration.
 */
package app.core

import androidx.datastore.core.Serializer
import com.dorrorio.domain.model.user.UserPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.InputStream
import java.io.OutputStream

/** Stores the auth DataStore's UserPreferences as JSON. */
object AuthSerializer : Serializer<UserPreferences> {
    /**
     * DataStore returns this while no file exists yet.
     */
    override val defaultValue: UserPreferences = UserPreferences()

    override suspend fun readFrom(input: InputStream): UserPreferences = withContext(Dispatchers.IO) {
        // Reads the whole stream first; unknown keys or malformed text make the default Json
        // throw.
        Json.decodeFromString(UserPreferences.serializer(), input.readBytes().toString(Charsets.UTF_8))
    }

    override suspend fun writeTo(t: UserPreferences, output: OutputStream) = withContext(Dispatchers.IO) {
        output.write(Json.encodeToString(UserPreferences.serializer(), t).toByteArray(Charsets.UTF_8))
    }
}
