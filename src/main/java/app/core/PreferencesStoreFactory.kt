package app.core

import android.content.Context
import androidx.datastore.dataStoreFile
import java.io.File

/** The file of each serializer-backed DataStore: 0 auth, 1 app config, 2 player preferences, 3 app preferences. */
class PreferencesStoreFactory(private val context: Context, private val kind: Byte) : () -> File {
    override fun invoke(): File = context.dataStoreFile(
        when (kind.toInt()) {
            0 -> "auth.json"
            1 -> "app_config.json"
            2 -> "player_preferences.json"
            else -> "app_preferences.json"
        }
    )
}
