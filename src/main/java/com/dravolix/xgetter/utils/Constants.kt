/*
 * Stores per-site string constants as encoded text instead of plain literals, with each name
 * pairing a host site with its value. Because each is a const val, the compiler inlines the value
 * at every use site.
 */
package com.dravolix.xgetter.utils

/**
 * The object holds only constants, so it has no state and does not depend on any initialization
 * order.
 */
object Constants {

    const val ENCODED_ABYSS_REGEX = "aHR0cHM6XC9cL2FieXNzY2RuXC5jb21cL1w/dj1bXHctXSs="
    const val ENCODED_DAILYMOTION_REGEX = "aHR0cHM/Oi8vKD86d3d3XC4pPyhkYWlseW1vdGlvblwuY29tL3ZpZGVvfGRhaVwubHkpL1teXHMiXSs="
    /**
     * This value continues on the next line; the line break does not change the string.
     */
    const val ENCODED_DOODSTREAM_REGEX =
        "aHR0cHM6Ly8oPzpkb29kc3RyZWFtXC5jb218ZG83Z29cLmNvbXxkb29kXC53Znxkb29kXC5sYXxkb297Miw1fVwuY29tKS9lL1thLXpBLVowLTldKw=="
    const val ENCODED_FACEBOOK_REGEX = "aHR0cHM/Oi8vKHd3d1wuKT9mYWNlYm9va1wuY29tKD86L1teL10rKT8vKHZpZGVvc3xyZWVsfHdhdGNoKSg/Oi9bXi8/I10qKT8vKFxkKykvPw=="
    const val ENCODED_FILEMOON_REGEX = "aHR0cHM/Oi8vZmlsZW1vb25cLihzeHxhcnQpL1teL10r"
    const val ENCODED_FIRELOAD_REGEX = "aHR0cHM/OlwvXC8od3d3XC4pPyhmaXJlbG9hZClcLmNvbVwvLis="
    const val ENCODED_GOFILE_REGEX = "aHR0cHM/Oi8vKHd3d1wuKT9nb2ZpbGVcLmlvL2QvW2EtekEtWjAtOV0r"
    const val ENCODED_GOOGLEDRIVE_REGEX = "aHR0cHM/OlwvXC8oPzp3d3dcLik/ZHJpdmVcLmdvb2dsZVwuY29tXC8oPzpmaWxlXC9kXC98b3Blblw/aWQ9fHVjXD9pZD0pfGh0dHBzPzpcL1wvZHJpdmVcLnVzZXJjb250ZW50XC5nb29nbGVcLmNvbVwvZG93bmxvYWRcP2lkPShbXHctXSsp"
    const val ENCODED_GOODSTREAM_REGEX = "aHR0cHM/Oi8vZ29vZHN0cmVhbVwuW14vXSsvKD86ZW1iZWQtKT9bXHdcZF0rXC5odG1s"
    const val ENCODED_HEXLOAD_REGEX = "aHR0cHM/Oi8vKD86aGV4bG9hZHxoZXh1cGxvYWQpXC4oPzpjb218bmV0KS9lbWJlZC1bXi9dK1wuaHRtbA=="
    const val ENCODED_LULUSTREAM_REGEX = "aHR0cHM6Ly9sdWx1XHcqXC5cdysoPzovZS9bXlxzIl0rfC9bYS16QS1aMC05XSsp"
    const val ENCODED_MEDIAFIRE_REGEX = "aHR0cHM/Oi8vKHd3d1wuKT9tZWRpYWZpcmVcLmNvbS9maWxlL1teL10rLy4rL2ZpbGU="
}
