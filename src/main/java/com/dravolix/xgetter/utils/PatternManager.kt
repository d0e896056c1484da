package com.dravolix.xgetter.utils

object PatternManager {
    /** True when [pattern] is found anywhere in [url]. */
    fun match(pattern: String, url: String): Boolean = Regex(pattern).containsMatchIn(url)

    /** Group [group] of the first match of [regex] in [text], or null. */
    fun singleMatch(text: String, regex: String, group: Int = 1, vararg options: RegexOption): String? =
        Regex(regex, options.toSet()).find(text)?.groupValues?.getOrNull(group)

    /** Undoes JSON slash escaping: "https:\/\/a\/b" gives "https://a/b". */
    fun cleanUrl(url: String): String = url.replace("\\/", "/")
}
