/*
 * Pulls a video link out of a page that hides it behind a JavaScript atob call. onExtract fetches
 * the page and captures the first atob string argument. It strips underscores, runs the string
 * through decoder and returns it as the single "Default" video. Each failure along the way raises
 * InvalidServerException with its own Error code.
 */
package com.dravolix.xgetter.sites.abyss

import com.dravolix.xgetter.core.Resources
import com.dravolix.xgetter.core.system.extensions.await
import com.dravolix.xgetter.models.Configuration
import com.dravolix.xgetter.models.Server
import com.dravolix.xgetter.models.Video
import com.dravolix.xgetter.models.error.Error
import com.dravolix.xgetter.models.exceptions.InvalidServerException
import com.dravolix.xgetter.utils.PatternManager
import java.io.IOException
import okhttp3.OkHttpClient

/**
 * Standard Base64 alphabet with the padding sign '=' at index 64, which decoder tests to tell
 * padding from data.
 */
private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="

// Decodes Base64 text, producing one character per decoded byte.
fun decoder(encodedString: String): String {
    val stringBuilder = StringBuilder()

    // Each pass consumes four characters, so the input length must be a multiple of four;
    // characters outside ALPHABET give index -1.
    var i = 0
    while (i < encodedString.length) {
        val char0 = ALPHABET.indexOf(encodedString[i])
        val char1 = ALPHABET.indexOf(encodedString[++i])
        val char2 = ALPHABET.indexOf(encodedString[++i])
        val char3 = ALPHABET.indexOf(encodedString[++i])

        // Packs four 6-bit values into 24 bits; e.g. "TWE=" gives 19, 22, 4 and 64, whose upper
        // two bytes 77 and 97 yield "Ma", and the third byte is skipped as padding.
        val character = (char0 shl 18) or (char1 shl 12) or (char2 shl 6) or char3
        stringBuilder.append(((character shr 16) and 0xFF).toChar())
        if (char2 != 64) stringBuilder.append(((character shr 8) and 0xFF).toChar())
        if (char3 != 64) stringBuilder.append((character and 0xFF).toChar())

        i++
    }

    return stringBuilder.toString()
}

class Abyss(
    url: String, client: OkHttpClient, headers: HashMap<String, String>,
    configData: Configuration.Data
) : Server(url, client, headers, configData) {

    @Throws(InvalidServerException::class, IOException::class)
    override suspend fun onExtract(): List<Video> {
        val response = OkHttpClient().configBuilder().newCall(GET()).await()
        if (response.isSuccessful) {
            val body = response.body?.string()
            if (body != null) {
                // Takes the first quoted argument passed to atob in the page; no match ends
                // extraction.
                val extractedString = PatternManager.singleMatch(body, "atob\\(\"([^\"]+)\"") ?:
                throw InvalidServerException(
                    Resources.expectedResponseNotFound(name),
                    Error.EXPECTED_RESPONSE_NOT_FOUND
                )

                // Underscores are not in ALPHABET, so they are removed before decoding.
                val cleanedString = extractedString.replace("_", "")
                val decodedString = decoder(cleanedString).trim()
                return listOf(Video("Default", decodedString))
            }
            throw InvalidServerException(
                Resources.emptyOrNullResponse(name),
                Error.EMPTY_OR_NULL_RESPONSE
            )
        }
        // Only this path closes the response here; string() on the success path reads and closes
        // the body.
        response.close()
        throw InvalidServerException(
            Resources.unsuccessfulResponse(name),
            Error.UNSUCCESSFUL_RESPONSE, response.code
        )
    }

    override val isDeprecated: Boolean = true
}
