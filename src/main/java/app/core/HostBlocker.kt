package app.core

import android.content.Context
import android.net.Uri
import android.util.Log
import java.util.Locale

/**
 * The embed player's ad rules: a URL is blocked when its host or a parent domain of it is in [hosts]
 * (read from the asset adblock_hosts.txt), or when its path is an ad path.
 */
class HostBlocker(private val hosts: Set<String>) {
    fun isBlocked(url: String): Boolean {
        val uri = Uri.parse(url)
        // "ads.example.com" is looked up as itself, then "example.com", then "com".
        val host = uri.host?.lowercase(Locale.ROOT)?.trimEnd('.')
        if (generateSequence(host) { it.substringAfter('.', "").ifEmpty { null } }.any { it in hosts }) return true
        val path = uri.path?.lowercase(Locale.ROOT) ?: return false
        return AD_PATHS.any { it in path }
    }

    private companion object {
        val AD_PATHS = listOf("/ads/", "/pagead/")
    }
}

/**
 * Any failure opening or reading the asset, not only a missing file, falls back to an
 * empty host set.
 */
fun loadAdblockHosts(context: Context): HostBlocker = runCatching {
    context.assets.open("adblock_hosts.txt").bufferedReader(Charsets.UTF_8).use { reader ->
        HostBlocker(readHostSet(reader.lineSequence()))
    }
}.getOrElse {
    Log.e("EmbedAdBlock", "Could not read adblock_hosts.txt; falling back to path rules only", it)
    HostBlocker(emptySet())
}

/**
 * Lines are trimmed and blanks dropped; duplicates collapse, case is kept, and no line is
 * treated as a comment.
 */
fun readHostSet(lines: Sequence<String>): Set<String> {
    return lines
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .toSet()
}
