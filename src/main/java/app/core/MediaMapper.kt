package app.core

import com.dorrorio.data.remote.dto.classify.ClassificationDetailDto
import com.dorrorio.data.remote.dto.classify.ContentClassificationDto
import com.dorrorio.data.remote.dto.media.MediaCollectionDto
import com.dorrorio.data.remote.dto.media.MediaDto
import com.dorrorio.data.remote.dto.media.RelatedDto
import com.dorrorio.data.remote.dto.media.SeasonDto
import com.dorrorio.data.remote.dto.user.UserDataDto
import com.dorrorio.domain.model.classification.ClassificationCounts
import com.dorrorio.domain.model.classification.ClassificationDetail
import com.dorrorio.domain.model.classification.ContentClassification
import com.dorrorio.domain.model.classify.UserClassify
import com.dorrorio.domain.model.evaluation.Evaluation
import com.dorrorio.domain.model.media.Related
import com.dorrorio.domain.model.rating.GlobalRating
import com.dorrorio.domain.model.rating.Rating
import com.dorrorio.domain.model.serie.Season

/** MediaDto (API) to Media (app). */
object MediaMapper {

    /**
     * An empty input list gives an empty result; order is kept.
     */
    fun toMediaList(list: List<MediaDto>): List<Media> = list.map(::toDomain)

    /**
     * Arguments are positional, so their order must match Media's constructor. otherNames is a
     * comma-separated string split into trimmed non-blank names, for example "A, , B" gives [A,
     * B].
     */
    fun toDomain(dto: MediaDto): Media = Media(
        dto.id,
        dto.name ?: "",
        dto.subtitle,
        dto.overview,
        dto.posterPath,
        dto.backdropPath,
        dto.backdropPathTv,
        dto.views ?: 0L,
        dto.type ?: "",
        dto.ongoing ?: false,
        dto.upcoming ?: false,
        dto.premium ?: false,
        dto.contentClassifies?.let(::toClassification),
        dto.airingDay,
        dto.popularity,
        dto.seasons?.map(::toSeason),
        dto.runtime,
        dto.trailerId,
        dto.genres,
        dto.people,
        dto.languages,
        dto.otherNames?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() },
        dto.networks,
        dto.certifications,
        dto.userData?.let(::toUserData),
        dto.releaseYear,
        dto.releaseDate,
        dto.startDate,
        dto.endDate,
        dto.numberOfEpisodes,
        dto.episodeRunTime,
        dto.status,
        dto.source,
        dto.format,
        dto.season,
        dto.relatedMedia?.map(::toRelated),
        dto.recommendations,
        dto.collections?.map(::toCollection),
        dto.globalRating?.let { GlobalRating(it.count ?: 0, it.average ?: 0f, it.provider) },
        dto.rating?.let { Rating(it.count ?: 0, it.average ?: 0f) },
        dto.enableStream ?: false,
        dto.enableDownload ?: false,
    )

    private fun toSeason(dto: SeasonDto) =
        Season(dto.id, dto.name, dto.number, dto.overview, dto.posterPath, dto.airDate)

    private fun toRelated(dto: RelatedDto) = Related(
        dto.id, dto.name, dto.type, dto.season, dto.releaseYear, dto.posterPath,
        dto.relationshipType, dto.relationshipLabel, dto.description,
    )

    /**
     * Public, unlike the other helpers; a null title becomes an empty string.
     */
    fun toCollection(dto: MediaCollectionDto) =
        CollectionItem(dto.id, dto.title ?: "", dto.posterPath, dto.coverPath)

    /**
     * A missing favorite flag becomes false; evaluation and classification stay null when absent.
     */
    private fun toUserData(dto: UserDataDto) = UserMediaData(
        evaluation = dto.evaluation?.let { Evaluation(it.rating) },
        classify = dto.classification?.let { UserClassify(it.adult, it.bloody, it.drugs, it.nasty, it.scary) },
        favorite = dto.favorite ?: false,
        watchList = dto.watchType,
    )

    /**
     * Positional order here is bloody, nasty, adult, scary, drugs, which must match
     * ContentClassification's parameters.
     */
    private fun toClassification(dto: ContentClassificationDto) = ContentClassification(
        toDetail(dto.bloody), toDetail(dto.nasty), toDetail(dto.adult), toDetail(dto.scary), toDetail(dto.drugs),
    )

    /**
     * A null detail gives null; a present detail with no counts keeps null counts while its other
     * fields pass through.
     */
    private fun toDetail(dto: ClassificationDetailDto?) = dto?.let {
        ClassificationDetail(
            it.counts?.let { c -> ClassificationCounts(c.none, c.light, c.moderate, c.severe) },
            it.totalVoters, it.averageScore, it.dominantLevel,
        )
    }
}
