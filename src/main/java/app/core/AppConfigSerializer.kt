/*
 * Serializes the DataStore value as UTF-8 JSON text, decoding and encoding on the IO dispatcher.
 */
package app.core

import androidx.datastore.core.Serializer
import com.dorrorio.domain.model.settings.AppConfigData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.InputStream
import java.io.OutputStream

/** Stores the cached app settings (AppConfigData) as JSON. */
object AppConfigSerializer : Serializer<AppConfigData> {
    /**
     * Keys that the stored JSON has but AppConfigData lacks are skipped instead of failing the
     * read.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * DataStore hands out this value while no file has been written yet.
     */
    override val defaultValue: AppConfigData = AppConfigData()

    override suspend fun readFrom(input: InputStream): AppConfigData = withContext(Dispatchers.IO) {
        json.decodeFromString(AppConfigData.serializer(), input.readBytes().toString(Charsets.UTF_8))
    }

    override suspend fun writeTo(t: AppConfigData, output: OutputStream) = withContext(Dispatchers.IO) {
        output.write(json.encodeToString(AppConfigData.serializer(), t).toByteArray(Charsets.UTF_8))
    }
}
