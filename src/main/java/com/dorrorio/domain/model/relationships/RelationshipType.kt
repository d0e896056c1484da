/*
 * Lists the kinds of relationship between media, each paired with a lowercase snake_case string.
 */
package com.dorrorio.domain.model.relationships

/**
 * value differs from the constant name only in case, for example MAIN_STORY carries "main_story".
 */
enum class RelationshipType(val value: String) {
    SEQUEL("sequel"),
    PREQUEL("prequel"),
    MAIN_STORY("main_story"),
    ALTERNATIVE_VERSION("alternative_version"),
    ALTERNATIVE_SETTINGS("alternative_settings"),
    SUMMARY("summary"),
    SIDE_WORK("side_work"),
    REMAKE("remake"),
    FULL_STORY("full_story"),
    CHARACTER("character"),
    ADAPTATION("adaptation"),
    SPIN_OFF("spin_off"),
    CROSSOVER("crossover"),
    OTHER("other");
}
