/*
 * Flow collector whose kind byte picks one branch (0 to 9, or a default for any other value) to
 * map each upstream value before forwarding it downstream. The branches build a User or
 * ClientConfig from session data, unwrap optional or typed values, read store states, extract
 * preference sub-fields, map and deduplicate history lists, or check whether a stored access token
 * decrypts. Each branch casts the value to the type its kind expects, so a mismatched kind throws
 * ClassCastException.
 */
package app.core

import android.util.Log
import com.dorrorio.data.local.entity.HistoryEntity
import com.dorrorio.domain.model.history.History
import com.dorrorio.domain.model.preferences.ApplicationPreferences
import com.dorrorio.domain.model.preferences.EpisodesSortBy
import com.dorrorio.domain.model.preferences.PlayerPreferencesData
import com.dorrorio.domain.model.preferences.PlayerSettingsData
import com.dorrorio.domain.model.user.User
import com.dorrorio.domain.model.user.UserPreferences

class PreferencesFlowMapper(val downstream: FlowInput, val kind: Byte) : FlowInput {

    /**
     * The extra argument is discarded; only downstream and kind are kept.
     */
    constructor(ov: FlowInput, extra: Any?, kind: Byte) : this(ov, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind.toInt()) {
            0 -> {
                val user: User = UserSessionManager.fromPreferences(value as UserPreferences)
                downstream.emit(user)
            }
            1 -> {
                val session = value as SessionHolder
                val companion = ClientConfig.Companion
                val events = session.source.events as FlowOperator
                val source = UserPreferencesFlow(
                    BlockingRunner(FlowOperatorHelper(5, session, null), events),
                    SessionFlowAction(1, session, null),
                    2,
                )
                val config = session.config
                downstream.emit(
                    ClientConfig(
                        source,
                        config.mediaCategoryPresets,
                        config.tmdbConfig,
                        DispatchTask2(session, 5),
                    ),
                )
            }
            // A pair with a null value emits nothing.
            2 -> (value as KeyValuePair).value?.let { downstream.emit(it) }
            // Values of any other type are skipped without error.
            3 -> if (value is TargetEvent) downstream.emit(value)
            4 -> {
                // ReadFailure rethrows its error and DataState forwards its value. The other known
                // states are reported through Log2.fail.
                when (val state = value as StoreState) {
                    is ReadFailure -> throw state.error
                    is DataState -> downstream.emit(state.value)
                    is InitialState, is FinalState, is UnreadState -> Log2.fail("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                    else -> WhenGuard.noBranch()
                }
            }
            5 -> {
                val episodesSortBy: EpisodesSortBy = (value as ApplicationPreferences).display.episodesSortBy
                downstream.emit(episodesSortBy)
            }
            6 -> value?.let { downstream.emit(it) }
            7 -> downstream.emit((value as List<HistoryEntity>).map(ResultHolder::toDomain))
            8 -> {
                val seen = HashSet<Any?>()
                // HashSet.add returns false for a key already seen, so only the first History per
                // dedupKey survives, in list order. For keys a, b, a, the first two items remain,
                // and they are then sorted.
                val unique = (value as List<History>).filter { seen.add(it.dedupKey()) }
                downstream.emit(unique.sortedWith(SelectorComparator(14)))
            }
            9 -> {
                val player: PlayerSettingsData = (value as PlayerPreferencesData).player
                downstream.emit(player)
            }
            else -> {
                // Emits true only when both token and IV are present and decryption completes. A
                // missing value or any Exception yields false, and the decrypted token itself is
                // discarded.
                val r = value as Writer2
                var loggedIn = false
                try {
                    val token = r.get(TokenManager.encryptedTokenKey) as String?
                    val iv = r.get(TokenManager.tokenIvKey) as String?
                    if (token != null && iv != null) {
                        TokenManager.decrypt(token, iv)
                        loggedIn = true
                    }
                } catch (e: Exception) {
                    Log.e("TokenManager", "Failed to decrypt access token for login check", e)
                }
                downstream.emit(loggedIn)
            }
        }
    }
}
