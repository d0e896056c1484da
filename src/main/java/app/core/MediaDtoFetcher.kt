package app.core

import com.dorrorio.data.remote.dto.media.MediaDto
import kotlinx.coroutines.CoroutineScope

/**
 * Loads media details through the API of [source] and maps them with [MediaMapper].
 * [kind] selects the endpoint that is called with [contentId].
 */
class MediaDtoFetcher(
    val source: MediaRepositoryImpl,
    val contentId: Int?,
    private val kind: Byte,
) {
    suspend operator fun invoke(scope: CoroutineScope): Media {
        val api = source.api
        // Kind 0 loads a movie and 1 an anime. Any other value loads a series, and a null
        // contentId is passed through unchanged.
        val dto: MediaDto = when (kind) {
            0.toByte() -> api.getMovieDetails(contentId)
            1.toByte() -> api.getAnimeDetails(contentId)
            else -> api.getSeriesDetails(contentId)
        }
        return MediaMapper.toDomain(dto)
    }
}
