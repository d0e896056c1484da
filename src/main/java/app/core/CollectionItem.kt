package app.core

/** One media collection, as shown in the home and details rows. */
data class CollectionItem(
    val id: Int,
    val title: String,
    val posterPath: String?,
    val coverPath: String?,
)
