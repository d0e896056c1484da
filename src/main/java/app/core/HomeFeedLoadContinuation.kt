/*
 * Loads either the home feed or the schedule through holder.api, depending on the variant byte set
 * at construction. For variant zero, run fetches the home feed DTO, turns each section into a
 * HomeSection whose content type follows its sourceType, and wraps the result in a HomeFeed. For
 * any other variant, it returns getSchedule's result unchanged. The return type is Any? because
 * the two branches return different types.
 */
package app.core

import com.dorrorio.domain.model.episode.EpisodeAvailabilityState
import com.dorrorio.domain.model.episode.LatestEpisode
import com.dorrorio.domain.model.home.HomeFeed
import com.dorrorio.domain.model.home.HomeSection
import com.dorrorio.domain.model.home.HomeSectionContent
import com.dorrorio.domain.model.home.HomeSourceType

class HomeFeedLoadContinuation(
    private val holder: MediaRepositoryImpl,
    private val variant: Byte
) {
    suspend fun run(): Any? {
        // Only variant zero builds a HomeFeed. Every other byte value goes to the schedule branch,
        // so callers must cast the result to match the variant they passed.
        if (variant == 0.toByte()) {
            val dto = holder.api.getHomeFeed()
            // A null sections list is treated as empty, which gives a HomeFeed with no sections.
            // mapNotNull lets the lambda drop a section by returning null.
            val sections = (dto.sections ?: emptyList()).mapNotNull { sectionDto ->
                val content = when (sectionDto.sourceType) {
                    // For featured items, nullable flags get fixed defaults: premium and
                    // isFavorite become 0 and enableLogo becomes false. A null featured list
                    // becomes an empty FeaturedItems.
                    HomeSourceType.FEATURED -> HomeSectionContent.FeaturedItems(
                        sectionDto.featured?.map { item ->
                            FeaturedItem(
                                id = item.id,
                                featuredId = item.featuredId,
                                title = item.title,
                                overview = item.overview,
                                customLink = item.customLink,
                                premium = item.premium ?: 0,
                                releaseDate = item.releaseDate,
                                posterPath = item.posterPath,
                                backdropPath = item.backdropPath,
                                enableLogo = item.enableLogo ?: false,
                                logoPath = item.logoPath,
                                type = item.type,
                                genre = item.genre,
                                quality = item.quality,
                                isFavorite = item.isFavorite ?: 0,
                                rating = item.rating,
                                watchType = item.watchType
                            )
                        } ?: emptyList()
                    )
                    // Episode defaults differ by field. A missing episodeId becomes -1,
                    // enableStream and enableDownload default to true, and filler, premium and
                    // availableEarly default to false. The raw availabilityState is converted
                    // through EpisodeAvailabilityState.fromApi.
                    HomeSourceType.LATEST_EPISODES -> HomeSectionContent.EpisodeItems(
                        sectionDto.episodes?.map { episode ->
                            LatestEpisode(
                                id = episode.id,
                                name = episode.name,
                                subtitle = episode.subtitle,
                                episodeId = episode.episodeId ?: -1,
                                episodeNumber = episode.episodeNumber,
                                episodeName = episode.episodeName,
                                seasonId = episode.seasonId,
                                seasonsName = episode.seasonsName,
                                seasonNumber = episode.seasonNumber,
                                posterPath = episode.posterPath,
                                stillPath = episode.stillPath,
                                stillPathTv = episode.stillPathTv,
                                hasRecap = episode.hasRecap ?: 0,
                                skipRecapStartIn = episode.skipRecapStartIn,
                                skipRecapEndsIn = episode.skipRecapEndsIn,
                                enableStream = episode.enableStream ?: true,
                                enableDownload = episode.enableDownload ?: true,
                                filler = episode.filler ?: false,
                                premium = episode.premium ?: false,
                                voteAverage = episode.voteAverage ?: 0f,
                                rating = episode.rating,
                                descriptor = episode.descriptor,
                                airDate = episode.airDate,
                                runtimeMinutes = episode.runtimeMinutes,
                                availableEarly = episode.availableEarly ?: false,
                                availabilityState = EpisodeAvailabilityState.fromApi(episode.availabilityState),
                                type = episode.type,
                                createdAt = episode.createdAt
                            )
                        } ?: emptyList()
                    )
                    // Collections are mapped one by one with MediaMapper.toCollection. People are
                    // mapped with toPerson. Any sourceType not matched above falls through to
                    // MediaItems built from the media list.
                    HomeSourceType.COLLECTIONS -> HomeSectionContent.CollectionItems(
                        (sectionDto.collections ?: emptyList()).map { MediaMapper.toCollection(it) }
                    )
                    HomeSourceType.POPULAR_PEOPLE -> HomeSectionContent.PeopleItems(
                        sectionDto.people?.map { it.toPerson() } ?: emptyList()
                    )
                    else -> HomeSectionContent.MediaItems(
                        sectionDto.media?.let { MediaMapper.toMediaList(it) } ?: emptyList()
                    )
                }

                // Sections whose content reports isEmpty are dropped from the feed. For example, a
                // COLLECTIONS section with a null collections list becomes an empty
                // CollectionItems and is then skipped.
                if (content.isEmpty) return@mapNotNull null

                HomeSection(
                    id = sectionDto.id,
                    key = sectionDto.key,
                    title = sectionDto.title ?: "",
                    sourceType = sectionDto.sourceType,
                    style = sectionDto.style,
                    content = content
                )
            }
            // The sections keep the order they had in the DTO, minus any that were dropped.
            return HomeFeed(sections = sections)
        } else {
            // The schedule response is returned as it comes from the api, without any mapping.
            return holder.api.getSchedule()
        }
    }
}
