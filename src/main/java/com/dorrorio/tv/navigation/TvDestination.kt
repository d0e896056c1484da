/*
 * Lists the four top-level tabs, each with its route string.
 */
package com.dorrorio.tv.navigation

enum class TvDestination(val route: String) {
    HOME("home"),
    SEARCH("search"),
    LIBRARY("library"),
    MY_LIST("my_list"),
}
