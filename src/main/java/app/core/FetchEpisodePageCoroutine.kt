/*
 * Fetches one page of a season's episodes from the API and copies its paging fields into a
 * PagingData, mapping each item with EpisodeMapper.toEpisode.
 */
package app.core

import com.dorrorio.domain.model.PagingData
import com.dorrorio.domain.model.PagingMeta

internal suspend fun SelectedSeasonRepository.fetchEpisodePage(
    seasonUid: String,
    page: Int,
    perPage: Int?,
    seed: Int?,
    sort: String
): PagingData<Episode> {
    val response = api.getSeasonEpisodes(
        seasonUid,
        page,
        perPage,
        seed,
        sort
    )
    return PagingData(
        currentPage = response.currentPage,
        lastPage = response.lastPage,
        perPage = response.perPage,
        data = response.data.map(EpisodeMapper::toEpisode),
        total = response.total,
        seed = response.seed,
        meta = response.meta?.let {
            // The response meta is optional; when it is null the result's meta stays null,
            // otherwise its four paging fields are copied over.
            PagingMeta(
                currentPage = it.currentPage,
                lastPage = it.lastPage,
                perPage = it.perPage,
                total = it.total
            )
        }
    )
}
