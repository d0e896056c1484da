package com.dorrorio.tv.navigation

import android.net.Uri

/**
 * Centralised navigation routes for the TV app.
 */
object TvRoutes {

    // Boot / startup gate
    const val SPLASH = "splash"

    // Authentication flow
    const val LOGIN = "login"
    const val BANNED = "banned"
    const val MAINTENANCE = "maintenance"
    const val UPDATE = "update"
    const val NOTICE = "notice"
    const val EMAIL_VERIFY = "email_verify"

    // Subscription / devices
    const val SUBSCRIBE = "subscribe"
    const val DEVICES = "devices"

    // Top-level tabs (same values as TvDestination.route)
    const val HOME = "home"
    const val SEARCH = "search"
    const val LIBRARY = "library"
    const val MY_LIST = "my_list"

    // Details (has path args mediaId + mediaType)
    const val DETAILS = "details/{mediaId}/{mediaType}"

    /**
     * These names must match the {placeholders} used in the route patterns.
     */
    const val ARG_MEDIA_ID = "mediaId"
    const val ARG_MEDIA_TYPE = "mediaType"
    const val ARG_EPISODE_ID = "episodeId"
    const val ARG_SECTION_KEY = "sectionKey"
    const val ARG_SECTION_TITLE = "sectionTitle"
    const val ARG_GENRE_ID = "genreId"
    const val ARG_NETWORK_ID = "networkId"
    const val ARG_COLLECTION_ID = "collectionId"

    /**
     * details(42, "movie") gives "details/42/movie".
     */
    fun details(mediaId: Int, mediaType: String) = "details/$mediaId/$mediaType"

    // Server picker. The `{episodeId}` path segment is 0 when no episode id is given.
    const val SERVERS = "servers/{mediaType}/{mediaId}/{episodeId}"
    /**
     * servers("tv", 7) gives "servers/tv/7/0".
     */
    fun servers(mediaType: String, mediaId: Int, episodeId: Int? = null) =
        "servers/${Uri.encode(mediaType)}/$mediaId/${episodeId ?: 0}"

    // Browse routes. Keys and titles are encoded because they may contain
    // spaces or punctuation.
    const val BROWSE = "browse/{$ARG_SECTION_KEY}/{$ARG_SECTION_TITLE}"
    /**
     * browse("top rated", "Top Rated") gives "browse/top%20rated/Top%20Rated", so a slash in a
     * title cannot split the path.
     */
    fun browse(sectionKey: String, title: String) =
        "browse/${Uri.encode(sectionKey)}/${Uri.encode(title)}"

    /**
     * Reuses ARG_MEDIA_TYPE and ARG_SECTION_TITLE, so one argument name serves several routes.
     */
    const val BROWSE_GENRE = "browse_genre/{$ARG_GENRE_ID}/{$ARG_MEDIA_TYPE}/{$ARG_SECTION_TITLE}"
    fun browseGenre(genreId: Int, mediaType: String, title: String) =
        "browse_genre/$genreId/${Uri.encode(mediaType)}/${Uri.encode(title)}"

    const val BROWSE_NETWORK = "browse_network/{$ARG_NETWORK_ID}/{$ARG_SECTION_TITLE}"
    fun browseNetwork(networkId: Int, title: String) =
        "browse_network/$networkId/${Uri.encode(title)}"

    const val COLLECTION = "collection/{$ARG_COLLECTION_ID}/{$ARG_SECTION_TITLE}"
    fun collection(collectionId: Int, title: String) =
        "collection/$collectionId/${Uri.encode(title)}"

    // Account / settings
    const val SETTINGS = "settings"
    const val HISTORY = "history"
    const val SCHEDULE = "schedule"
    const val PROFILE = "profile"
    const val SELECTED_PROFILE = "selected_profile"
    /**
     * The placeholder must stay equal to ARG_PERSON_ID, which TvPersonViewModel reads as the
     * literal "personId".
     */
    const val PERSON = "person/{personId}"

    // Error / connectivity
    const val STARTUP_ERROR = "startup_error"

    fun person(personId: Int) = "person/$personId"
    const val ARG_PERSON_ID = "personId"
}
