/*
 * Names the content categories by their key strings and turns a string back into a category,
 * falling back to NONE.
 */
package com.dorrorio.domain.model.classify

import android.util.Log

enum class ContentClass(val type: String) {
    NASTY("nasty"),
    BLOODY("bloody"),
    ADULT("adult"),
    SCARY("scary"),
    DRUGS("drugs"),
    NONE("none");

    companion object {
        /**
         * Lookup from key string to constant, built once.
         */
        private val map = ContentClass.values().associateBy(ContentClass::type)

        fun fromString(value: String): ContentClass {
            val contentClass = map[value]

            // An unknown string such as "gore" logs an error and yields NONE instead of throwing.
            return contentClass ?: NONE.also {
                Log.e("ContentClass", "No enum constant for value: $value")
            }
        }
    }
}
