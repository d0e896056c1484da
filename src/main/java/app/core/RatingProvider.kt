package app.core

/** Known sources of a title's global rating, with the label shown for them. */
enum class RatingProvider(val key: String, val label: String) {
    IMDB("imdb", "IMDb"),
    TMDB("tmdb", "TMDB"),
    MAL("mal", "MyAnimeList"),
}

/** The known provider named by [provider] (case-insensitive), else null. */
fun findRatingProvider(provider: String?): RatingProvider? =
    RatingProvider.entries.firstOrNull { it.key.equals(provider, ignoreCase = true) }
