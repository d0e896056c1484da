/*
 * DataStore serializer for ApplicationPreferences as UTF-8 JSON through the default Json instance,
 * on Dispatchers.IO.
 */
package app.core

import androidx.datastore.core.Serializer
import com.dorrorio.domain.model.preferences.ApplicationPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.InputStream
import java.io.OutputStream

/** Stores the app preferences (with their per-profile overlays) as JSON. */
object PreferencesSerializer : Serializer<ApplicationPreferences> {
    /**
     * Returned by DataStore when the preferences file does not exist yet.
     */
    override val defaultValue: ApplicationPreferences = ApplicationPreferences()

    override suspend fun readFrom(input: InputStream): ApplicationPreferences = withContext(Dispatchers.IO) {
        // The whole file is read into memory before decoding; unknown keys make the default Json
        // throw.
        Json.decodeFromString(ApplicationPreferences.serializer(), input.readBytes().toString(Charsets.UTF_8))
    }

    override suspend fun writeTo(t: ApplicationPreferences, output: OutputStream) = withContext(Dispatchers.IO) {
        output.write(Json.encodeToString(ApplicationPreferences.serializer(), t).toByteArray(Charsets.UTF_8))
    }
}
