/*
 * Holds one media item as Gson reads it from a remote JSON response, with each property bound to a
 * snake_case key through @SerializedName. Nested objects map either to other DTOs (seasons,
 * related media, collections, ratings, user data, content classification) or straight to domain
 * model types (genres, languages, networks, certifications, recommendations). The people list is
 * the only field built by PeopleDeserializer: the JsonAdapter annotation makes Gson call it for
 * that key instead of its reflective reader. Dates, release year and popularity stay raw strings,
 * so any parsing happens later.
 */
package com.dorrorio.data.remote.dto.media

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.dorrorio.data.remote.dto.classify.ContentClassificationDto
import com.dorrorio.domain.model.genres.Genre
import com.dorrorio.data.remote.dto.rating.GlobalRatingDto
import com.dorrorio.data.remote.dto.rating.RatingDto
import com.dorrorio.data.remote.dto.user.UserDataDto
import com.dorrorio.domain.model.certifications.Certification
import com.dorrorio.domain.model.language.Language
import com.dorrorio.domain.model.media.MediaCredit
import com.dorrorio.domain.model.media.Recommendation
import com.dorrorio.domain.model.networks.Network

/**
 * Because every parameter has a default, Kotlin emits a no-argument constructor, and Gson uses it
 * and then writes only the keys present in the JSON. A missing key therefore keeps its default: an
 * absent "ongoing" stays false, while an absent "enable_stream" stays null. Among the Boolean
 * flags, only the two stream flags let callers tell "not sent" apart from false.
 */
data class MediaDto(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
    @SerializedName("backdrop_path") val backdropPath: String? = null,
    @SerializedName("backdrop_path_tv") val backdropPathTv: String? = null,
    @SerializedName("views") val views: Long? = 0,
    @SerializedName("type") val type: String = "",
    @SerializedName("ongoing") val ongoing: Boolean? = false,
    @SerializedName("upcoming") val upcoming: Boolean? = false,
    @SerializedName("premium") val premium: Boolean? = false,
    @SerializedName("content_classification") val contentClassifies: ContentClassificationDto? = null,
    @SerializedName("airing_day") val airingDay: String? = null,
    @SerializedName("popularity") val popularity: String? = null,
    @SerializedName("seasons") val seasons: List<SeasonDto>? = null,
    @SerializedName("runtime") val runtime: Int? = null,
    @SerializedName("trailer_id") val trailerId: String? = null,
    @SerializedName("genres") val genres: List<Genre>? = null,
    @SerializedName("people") @JsonAdapter(PeopleDeserializer::class) val people: List<MediaCredit>? = null,
    @SerializedName("languages") val languages: List<Language>? = null,
    @SerializedName("other_names") val otherNames: String? = null,
    @SerializedName("networks") val networks: List<Network>? = null,
    @SerializedName("certifications") val certifications: List<Certification>? = null,
    @SerializedName("user_data") val userData: UserDataDto? = null,
    @SerializedName("release_year") val releaseYear: String? = null,
    @SerializedName("release_date") val releaseDate: String? = null,
    @SerializedName("start_date") val startDate: String? = null,
    @SerializedName("end_date") val endDate: String? = null,
    @SerializedName("number_of_episodes") val numberOfEpisodes: Int? = null,
    @SerializedName("episode_run_time") val episodeRunTime: Int? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("format") val format: String? = null,
    @SerializedName("season") val season: String? = null,
    @SerializedName("related_media") val relatedMedia: List<RelatedDto>? = null,
    @SerializedName("recommendations") val recommendations: List<Recommendation>? = null,
    @SerializedName("collections") val collections: List<MediaCollectionDto>? = null,
    @SerializedName("global_rating") val globalRating: GlobalRatingDto? = null,
    @SerializedName("rating") val rating: RatingDto? = null,
    @SerializedName("enable_stream") val enableStream: Boolean? = null,
    @SerializedName("enable_download") val enableDownload: Boolean? = null,
)
