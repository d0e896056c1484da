/*
 * DataStore serializer that keeps PlayerPreferencesData as UTF-8 JSON with the default Json
 * settings, doing its stream work on Dispatchers.IO.
 */
package app.core

import androidx.datastore.core.Serializer
import com.dorrorio.domain.model.preferences.PlayerPreferencesData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.InputStream
import java.io.OutputStream

/**
 * Stores PlayerPreferencesData as JSON; readFrom reads the whole stream into memory before
 * decoding it (bodies of PlayerPreferencesReader and PreferencesWriter).
 */
object PlayerPreferencesSerializer : Serializer<PlayerPreferencesData> {
    @JvmField
    val json: Json = Json

    /**
     * DataStore uses this value while no file has been written yet.
     */
    override val defaultValue: PlayerPreferencesData = PlayerPreferencesData()

    override suspend fun readFrom(input: InputStream): PlayerPreferencesData = withContext(Dispatchers.IO) {
        // The default Json rejects unknown keys, so a stored field the class no longer declares
        // makes decoding throw.
        json.decodeFromString(PlayerPreferencesData.serializer(), input.readBytes().toString(Charsets.UTF_8))
    }

    override suspend fun writeTo(t: PlayerPreferencesData, output: OutputStream) = withContext(Dispatchers.IO) {
        output.write(json.encodeToString(PlayerPreferencesData.serializer(), t).toByteArray(Charsets.UTF_8))
    }
}
