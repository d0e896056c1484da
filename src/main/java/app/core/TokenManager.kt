/*
 * Keeps a Login's access and refresh tokens in a preferences DataStore, each AES-GCM encrypted
 * with a key hashed from a random salt stored beside them, plus a decrypted in-memory copy. Saves
 * and deletes write the store and the copy, while refreshCache reloads the copy, so getLogin and
 * isLoggedIn reflect stored tokens only after one of these has run.
 */
package app.core

import android.content.Context
import android.util.Base64
import android.util.Log

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import com.dorrorio.domain.model.auth.Login

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

import java.security.MessageDigest
import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

@Suppress("unused")
class TokenManager(
    context: Context,
    private val dataStore: DataStore<Preferences>,
    private val cache: ViewerGrantStore
) {
    /**
     * True while a stored access token decrypts with the stored salt; a missing value or a failed
     * decryption gives false. The decrypted token is discarded.
     */
    val isLoggedInFlow: Flow<Boolean> = dataStore.data.map { prefs ->
        var loggedIn = false
        try {
            val token = prefs[ACCESS_TOKEN_KEY]
            val salt = prefs[TOKEN_SALT_KEY]
            if (token != null && salt != null) {
                decrypt(token, salt)
                loggedIn = true
            }
        } catch (e: Exception) {
            Log.e("TokenManager", "Failed to decrypt access token for login check", e)
        }
        loggedIn
    }
    
    companion object {
        private val ACCESS_TOKEN_KEY = stringPreferencesKey("ACCESS_TOKEN")
        private val REFRESH_TOKEN_KEY = stringPreferencesKey("REFRESH_TOKEN")
        private val TOKEN_SALT_KEY = stringPreferencesKey("TOKEN_SALT")
        
        /**
         * SHA-256 of the salt's UTF-8 bytes, cut to the first 16 of 32 bytes, gives an AES-128
         * key; the same salt always yields the same key.
         */
        private fun deriveKey(salt: String): SecretKeySpec {
            val digest = MessageDigest.getInstance("SHA-256")
            val keyBytes = digest.digest(salt.toByteArray(Charsets.UTF_8))
            return SecretKeySpec(keyBytes.copyOf(16), "AES")
        }
        
        private fun encrypt(plainText: String, salt: String): String {
            val key = deriveKey(salt)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            
            // A fresh random 12-byte IV per call makes two encryptions of the same token differ.
            val iv = ByteArray(12).apply {
                SecureRandom().nextBytes(this)
            }
            
            // doFinal appends a 16-byte tag, so a 5-byte token gives 21 bytes, and with the IV, 33
            // bytes before Base64.
            cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
            val cipherText = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
            
            val combined = ByteArray(iv.size + cipherText.size)
            System.arraycopy(iv, 0, combined, 0, iv.size)
            System.arraycopy(cipherText, 0, combined, iv.size, cipherText.size)
            
            return Base64.encodeToString(combined, Base64.NO_WRAP)
        }
        
        private fun decrypt(encoded: String, salt: String?): String {
            // refreshCache may pass a null salt; this throw lands in its catch.
            salt ?: throw SecurityException("Token salt not found - possible data corruption")
            
            val key = deriveKey(salt)
            val combined = Base64.decode(encoded, Base64.NO_WRAP)
            
            // Splits encrypt's layout, IV then ciphertext plus tag; doFinal throws when the tag
            // fails, as with a wrong salt or altered data.
            val iv = combined.copyOfRange(0, 12)
            val cipherText = combined.copyOfRange(12, combined.size)
            
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
            
            return String(cipher.doFinal(cipherText), Charsets.UTF_8)
        }
    }
    
    private var cachedLogin: Login? = null
    
    suspend fun saveTokens(login: Login) {
        // Reads only the in-memory copy, so before any refreshCache the old token is null and any
        // non-null new token clears the cache.
        val oldToken = getLogin().accessToken
        if (login.accessToken != oldToken)
            cache.clear()
        try {
            val salt = getSalt()
            // A null token in login leaves its stored value in place, while the salt is always
            // written back.
            dataStore.edit { prefs ->
                login.accessToken?.let { prefs[ACCESS_TOKEN_KEY] = encrypt(it, salt) }
                login.refreshToken?.let { prefs[REFRESH_TOKEN_KEY] = encrypt(it, salt) }
                prefs[TOKEN_SALT_KEY] = salt
            }
            cachedLogin = login
        } catch (e: Exception) {
            Log.e("TokenManager", "Failed to encrypt and save tokens", e)
            throw e
        }
    }
    
    suspend fun deleteTokens() {
        // Cleared before the edit, so it stays cleared even if removing the tokens fails.
        cache.clear()
        try {
            dataStore.edit { prefs ->
                prefs.remove(ACCESS_TOKEN_KEY)
                prefs.remove(REFRESH_TOKEN_KEY)
                prefs.remove(TOKEN_SALT_KEY)
            }
            cachedLogin = null
        } catch (e: Exception) {
            Log.e("TokenManager", "Failed to delete tokens", e)
            throw e
        }
    }
    
    fun getLogin(): Login = cachedLogin ?: Login(null, null)
    fun isLoggedIn(): Boolean = cachedLogin?.accessToken != null
    
    suspend fun refreshCache() {
        try {
            val prefs = dataStore.data.first()
            val salt = prefs[TOKEN_SALT_KEY]
            val access = prefs[ACCESS_TOKEN_KEY]?.let { decrypt(it, salt) }
            val refresh = prefs[REFRESH_TOKEN_KEY]?.let { decrypt(it, salt) }
            
            cachedLogin = Login(access, refresh)
        } catch (e: Exception) {
            Log.e("TokenManager", "Failed to refresh cache - possible app tampering", e)
            // Any decode or decryption failure leaves both tokens null, so isLoggedIn turns false.
            cachedLogin = Login(null, null)
        }
    }
    
    suspend fun getSalt(): String {
        return dataStore.data.first()
            .get(TOKEN_SALT_KEY) ?: run {
            val newSaltBytes = ByteArray(32).apply {
                SecureRandom().nextBytes(this)
            }
            Base64.encodeToString(newSaltBytes, Base64.DEFAULT)
        }
    }
}
