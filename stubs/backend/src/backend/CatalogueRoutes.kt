// Backend stand-in (test class path only): catalogue side — home feed, browse, search, details, episodes,
// people, networks, collections, schedule, servers/videos, favourites, watch lists, history, playback
// progress, evaluations, classifications, reports, and the media files it serves itself.
package backend

import com.google.gson.JsonObject
import java.io.File
import java.util.UUID

private fun JsonObject.int(k: String): Int = get(k).asInt
private fun JsonObject.s(k: String): String? = get(k)?.takeIf { !it.isJsonNull }?.asString
private fun JsonObject.flag(k: String): Boolean = get(k)?.takeIf { !it.isJsonNull }?.asBoolean ?: false
private fun JsonObject.list(k: String): List<JsonObject> = getAsJsonArray(k)?.map { it.asJsonObject } ?: emptyList()

class Ep(val media: JsonObject, val season: JsonObject, val ep: JsonObject, val order: Int)

private fun Backend.media(): List<JsonObject> = catalogue.list("media")
private fun Backend.mediaById(id: Int?): JsonObject? = media().find { it.int("id") == id }
private fun Backend.episodes(): List<Ep> = media().flatMap { m ->
    m.list("seasons").flatMap { s -> s.list("episodes").map { e -> Triple(m, s, e) } }
}.mapIndexed { i, (m, s, e) -> Ep(m, s, e, i) }
private fun Backend.episode(id: Int?): Ep? = episodes().find { it.ep.int("id") == id }

private fun Backend.viewer(c: Call): Profile? = if (c.header("Authorization") != null) profile(c) else null

private fun Backend.rating(key: String, base: JsonObject?): Map<String, Any> {
    val votes = evaluations[key].orEmpty().values
    val count = (base?.get("count")?.asInt ?: 0) + votes.size
    val sum = (base?.get("average")?.asDouble ?: 0.0) * (base?.get("count")?.asInt ?: 0) + votes.sumOf { it.toDouble() }
    return mapOf("count" to count, "average" to if (count == 0) 0.0 else Math.round(sum / count * 100) / 100.0)
}

private val LEVELS = listOf("none", "light", "moderate", "severe")
private val CATEGORIES = listOf("bloody", "nasty", "adult", "scary", "drugs")

private fun Backend.classification(key: String): Map<String, Any?> {
    val votes = classifications[key].orEmpty().values
    return CATEGORIES.associateWith { cat ->
        val levels = votes.map { it.getValue(cat) }
        val counts = LEVELS.associateWith { l -> levels.count { LEVELS[it] == l } }
        mapOf("counts" to counts, "total_voters" to levels.size, "average_score" to (levels.average().takeIf { !it.isNaN() } ?: 0.0),
            "dominant_level" to (counts.maxByOrNull { it.value }?.takeIf { it.value > 0 }?.key ?: "none"))
    }
}

fun Backend.mediaOut(m: JsonObject, p: Profile?, full: Boolean = false): JsonObject {
    val o = copy(m)
    val id = m.int("id")
    val key = "${m.s("type")}:$id"
    listOf("seasons", "people", "featured", "stream", "networks", "genres").forEach { o.remove(it) }
    o.add("genres", gson.toJsonTree(m.getAsJsonArray("genres").map { g -> catalogue.list("genres").find { it.int("id") == g.asInt } }))
    o.add("rating", gson.toJsonTree(rating(key, m.getAsJsonObject("rating"))))
    if (full) {
        val people = catalogue.list("people")
        o.add("seasons", gson.toJsonTree(m.list("seasons").map { s -> copy(s).apply { remove("episodes") } }))
        o.add("networks", gson.toJsonTree(m.getAsJsonArray("networks").map { n -> catalogue.list("networks").find { it.int("id") == n.asInt } }))
        o.add("people", gson.toJsonTree(m.list("people").map { cr ->
            val person = people.first { it.int("id") == cr.int("id") }
            mapOf("id" to cr.int("id"), "name" to person.s("name"), "profile_path" to person.s("profile_path"), "department" to cr.s("department"), "job" to cr.s("job"))
        }))
        o.add("collections", gson.toJsonTree(catalogue.list("collections").filter { col -> col.getAsJsonArray("media").any { it.asInt == id } }.map { collectionOut(it) }))
        o.addProperty("number_of_episodes", m.list("seasons").sumOf { it.list("episodes").size })
        o.addProperty("enable_stream", true)
        o.addProperty("enable_download", false)
        o.add("content_classification", gson.toJsonTree(classification(key)))
    }
    if (p != null) {
        val u = users.getValue(p.userId)
        o.add("user_data", gson.toJsonTree(mapOf(
            "favorite" to p.favorites.containsKey(id), "watch_type" to (p.watchlist[id]?.first ?: "none"),
            "evaluation" to evaluations[key]?.get(u.id)?.let { mapOf("rating" to it) },
            "classification" to classifications[key]?.get(u.id)
        )))
    }
    return o
}

private fun Backend.collectionOut(col: JsonObject) = copy(col).apply { remove("media"); addProperty("media_count", col.getAsJsonArray("media").size()) }

private fun Backend.videos(premium: Boolean, file: String, p: Profile?, access: String?): List<Map<String, Any?>> {
    val locked = premium && (p == null || !isPremium(users.getValue(p.userId)))
    return listOf(mapOf("id" to 1, "server_id" to 1, "server" to "Stand-in", "link" to if (locked) null else "${baseUrl}media/$file", "lang" to "pt-BR",
        "source_type" to "direct", "access_type" to if (premium) "premium" else access ?: "free", "resolution" to "720p", "downloadable" to false))
}

private fun Backend.episodeOut(e: Ep, p: Profile?, withVideos: Boolean): JsonObject {
    val o = copy(e.ep)
    val id = e.ep.int("id")
    val siblings = episodes().filter { it.media === e.media }
    val i = siblings.indexOfFirst { it.ep.int("id") == id }
    val premium = e.media.flag("premium") || e.ep.flag("premium")
    val r = rating("episode:$id", null)
    o.addProperty("media_id", e.media.int("id")); o.addProperty("media_name", e.media.s("name"))
    o.addProperty("season_id", e.season.int("id")); o.addProperty("season_number", e.season.get("season_number").asInt)
    o.addProperty("premium", premium); o.addProperty("requires_premium", premium); o.addProperty("enable_stream", true)
    o.addProperty("is_playable", true); o.addProperty("availability_state", "released")
    o.add("navigation", gson.toJsonTree(mapOf("previous_episode_id" to siblings.getOrNull(i - 1)?.ep?.int("id"), "next_episode_id" to siblings.getOrNull(i + 1)?.ep?.int("id"))))
    o.add("rating", gson.toJsonTree(mapOf("average" to r["average"], "count" to r["count"],
        "user" to p?.let { evaluations["episode:$id"]?.get(it.userId) })))
    if (p != null) {
        o.addProperty("is_watched", id in p.watched)
        o.addProperty("is_reported", "episode:$id" in users.getValue(p.userId).reports)
    }
    if (withVideos) o.add("videos", gson.toJsonTree(videos(premium, e.media.s("stream") ?: "stream.wav", p, e.media.s("access"))))
    return o
}

fun <T> page(items: List<T>, c: Call): Map<String, Any?> {
    val per = (c.qInt("per_page") ?: 20).coerceIn(1, 100)
    val last = maxOf(1, (items.size + per - 1) / per)
    val page = (c.qInt("page") ?: 1).coerceAtLeast(1)
    return mapOf("current_page" to page, "last_page" to last, "per_page" to per, "total" to items.size, "data" to items.drop((page - 1) * per).take(per))
}

private fun typeFilter(type: String?): (JsonObject) -> Boolean = { m -> type == null || type == "all" || m.s("type") == type }

private fun sorted(items: List<JsonObject>, sort: String?, dir: String?): List<JsonObject> {
    val s = when (sort) {
        "name", "title" -> items.sortedBy { it.s("name")?.lowercase() }
        "views", "popular", "popularity" -> items.sortedByDescending { it.get("views")?.asLong ?: 0 }
        "rating", "vote_average" -> items.sortedByDescending { it.getAsJsonObject("rating")?.get("average")?.asFloat ?: 0f }
        "release_date", "newest", "latest" -> items.sortedByDescending { it.s("release_date") }
        else -> items.sortedByDescending { it.int("id") }
    }
    return if (dir == "asc" && sort != "name" && sort != "title" || dir == "desc" && (sort == "name" || sort == "title")) s.reversed() else s
}

/** The media a home section stands for, from its source type and the catalogue. */
private fun Backend.sectionMedia(sec: JsonObject): List<JsonObject> {
    val all = media()
    return when (sec.s("source_type")) {
        "featured" -> all.filter { it.flag("featured") }
        "trending", "popular" -> sorted(all, "views", null)
        "latest" -> sorted(all, "release_date", null)
        "ongoing" -> all.filter { it.flag("ongoing") }
        "genre" -> all.filter { m -> m.getAsJsonArray("genres").any { it.asInt == sec.int("genre") } }
        "network" -> all.filter { m -> m.getAsJsonArray("networks").any { it.asInt == sec.int("network") } }
        "latest_episodes" -> episodes().sortedByDescending { it.ep.s("air_date") }.map { it.media }.distinct()
        else -> all
    }
}

private fun Backend.sectionOut(sec: JsonObject, p: Profile?): Map<String, Any?> {
    val items: List<Any?> = when (sec.s("source_type")) {
        "featured" -> sectionMedia(sec).map { m ->
            mapOf("id" to m.int("id"), "featured_id" to m.int("id"), "title" to m.s("name"), "overview" to m.s("overview"),
                "premium" to if (m.flag("premium")) 1 else 0, "release_date" to m.s("release_date"), "poster_path" to m.s("poster_path"),
                "backdrop_path" to m.s("backdrop_path"), "enable_logo" to false, "logo_path" to null, "type" to m.s("type"),
                "genre" to catalogue.list("genres").find { it.int("id") == m.getAsJsonArray("genres")[0].asInt }?.s("name"),
                "quality" to "HD", "is_fav" to if (p?.favorites?.containsKey(m.int("id")) == true) 1 else 0,
                "watch_type" to p?.watchlist?.get(m.int("id"))?.first, "rating" to rating("${m.s("type")}:${m.int("id")}", m.getAsJsonObject("rating")))
        }
        "latest_episodes" -> episodes().sortedByDescending { it.ep.s("air_date") }.map { e ->
            mapOf("id" to e.media.int("id"), "name" to e.media.s("name"), "episode_id" to e.ep.int("id"), "episode_number" to e.ep.get("episode_number").asFloat,
                "episode_name" to e.ep.s("name"), "season_id" to e.season.int("id"), "seasons_name" to e.season.s("name"),
                "season_number" to e.season.get("season_number").asInt, "poster_path" to e.media.s("poster_path"), "still_path" to e.ep.s("still_path"),
                "enable_stream" to true, "premium" to e.media.flag("premium"), "air_date" to e.ep.s("air_date"), "type" to e.media.s("type"),
                "runtime_minutes" to e.ep.get("runtime_minutes")?.asInt, "availability_state" to "released")
        }
        "collections" -> catalogue.list("collections").map { collectionOut(it) }
        "popular_people" -> catalogue.list("people")
        else -> sectionMedia(sec).map { mediaOut(it, p) }
    }
    return mapOf("id" to sec.int("id"), "key" to sec.s("key"), "title" to sec.s("title"), "source_type" to sec.s("source_type"),
        "style" to sec.s("style"), "items" to items.take(10))
}

private fun Backend.playable(type: String?, id: Long?): Pair<JsonObject, Ep?> = when (type) {
    "movie" -> mediaById(id?.toInt())?.takeIf { it.s("type") == "movie" }?.let { it to null }
    "serie_episode", "anime_episode" -> episode(id?.toInt())?.takeIf { it.media.s("type") == type.removeSuffix("_episode") }?.let { it.media to it }
    else -> null
} ?: throw Fail(404, "Playable not found", "PLAYABLE_NOT_FOUND")

private fun Backend.cloudProfile(c: Call): Profile = profile(c, required = true).also {
    if (!it.cloud) throw Fail(409, "Cloud progress is off for this profile", "CLOUD_PROGRESS_DISABLED")
}

private fun Progress.out() = mapOf("position_ms" to position, "version" to version)
private fun Progress.percent(): Double? = if (duration > 0) position * 100.0 / duration else null

/** The percent watched from which a playable counts as finished (sent to the app as completion_percent). */
private const val COMPLETION_PERCENT = 95.0

private fun Backend.listedMedia(c: Call, ids: Collection<Int>): List<JsonObject> = ids.mapNotNull { mediaById(it) }.filter(typeFilter(c.q("media_type")))

fun Backend.catalogueRoutes() {
    route("GET", "home") { c -> val p = viewer(c); mapOf("sections" to catalogue.list("home").map { sectionOut(it, p) }) }
    route("GET", "home/sections/{key}/all") { c ->
        val sec = catalogue.list("home").find { it.s("key") == c.p("key") } ?: throw Fail(404, "Section not found")
        val p = viewer(c)
        page(sectionMedia(sec).map { mediaOut(it, p) }, c)
    }
    route("GET", "browse/all") { c ->
        val p = viewer(c)
        val genre = c.qInt("genre")
        val items = media().filter(typeFilter(c.q("media_type"))).filter { m -> genre == null || m.getAsJsonArray("genres").any { it.asInt == genre } }
        page(sorted(items, c.q("sort_by"), c.q("sort_dir")).map { mediaOut(it, p) }, c)
    }
    route("GET", "search/filters") {
        val f = catalogue.getAsJsonObject("filters")
        mapOf("genres" to catalogue.get("genres"), "media_statuses" to f.get("media_statuses"), "media_formats" to f.get("media_formats"),
            "media_seasons" to f.get("media_seasons"), "years" to media().mapNotNull { it.s("release_year")?.toIntOrNull() }.distinct().sortedDescending())
    }
    route("POST", "search/{search}") { c ->
        val p = viewer(c)
        val q = c.p("search").trim().lowercase()
        val f = catalogue.getAsJsonObject("filters")
        fun names(key: String, ids: String) = c.ids(ids)?.let { wanted -> f.list(key).filter { it.get("id").asLong in wanted }.map { it.s("name") } }
        val genres = c.ids("genre_ids")
        val years = c.ids("release_years")
        val statuses = names("media_statuses", "media_status_ids")
        val formats = names("media_formats", "media_format_ids")
        val seasons = names("media_seasons", "media_season_ids")
        val hits = media().filter { m ->
            (m.s("name").orEmpty().lowercase().contains(q) || m.s("other_names").orEmpty().lowercase().contains(q)) &&
                (genres.isNullOrEmpty() || m.getAsJsonArray("genres").any { it.asLong in genres }) &&
                (years.isNullOrEmpty() || m.s("release_year")?.toLongOrNull() in years) &&
                (statuses.isNullOrEmpty() || m.s("status") in statuses) &&
                (formats.isNullOrEmpty() || m.s("format") in formats) &&
                (seasons.isNullOrEmpty() || m.s("season") in seasons)
        }
        mapOf("search" to hits.map { mediaOut(it, p) })
    }
    for (type in listOf("movies" to "movie", "series" to "serie", "animes" to "anime")) route("GET", "${type.first}/show/{mediaId}") { c ->
        val m = mediaById(c.id("mediaId"))?.takeIf { it.s("type") == type.second } ?: throw Fail(404, "Media not found")
        val p = viewer(c)
        mediaOut(m, p, full = true).apply {
            add("related_media", gson.toJsonTree(media().filter { it !== m && it.getAsJsonArray("genres").any { g -> m.getAsJsonArray("genres").contains(g) } }
                .map { mapOf("id" to it.int("id"), "name" to it.s("name"), "type" to it.s("type"), "poster_path" to it.s("poster_path"),
                    "release_year" to it.s("release_year"), "relationship_type" to "similar") }))
        }
    }
    route("GET", "movies/videos/{movieId}") { c ->
        val m = mediaById(c.id("movieId"))?.takeIf { it.s("type") == "movie" } ?: throw Fail(404, "Media not found")
        val p = viewer(c)
        val premium = m.flag("premium")
        mapOf("id" to m.int("id"), "name" to m.s("name"), "enable_stream" to true, "enable_download" to false, "backdrop_path" to m.s("backdrop_path"),
            "poster_path" to m.s("poster_path"), "premium" to premium, "is_premium" to premium, "requires_premium" to premium,
            "is_reported" to (p != null && "movie:${m.int("id")}" in users.getValue(p.userId).reports), "report_status" to null,
            "videos" to videos(premium, m.s("stream") ?: "stream.wav", p, m.s("access")), "skippable_segments" to emptyList<Any>())
    }
    route("GET", "episodes/{mediaType}/{seasonId}/all") { c ->
        val p = viewer(c)
        val list = episodes().filter { it.season.int("id") == c.id("seasonId") && it.media.s("type") == c.p("mediaType") }
        if (list.isEmpty()) throw Fail(404, "Season not found")
        page((if (c.q("sort_by") == "desc") list.reversed() else list).map { episodeOut(it, p, false) }, c)
    }
    route("GET", "episodes/{mediaType}/{episodeId}/details") { c ->
        val e = episode(c.id("episodeId"))?.takeIf { it.media.s("type") == c.p("mediaType") } ?: throw Fail(404, "Episode not found")
        episodeOut(e, viewer(c), true)
    }
    route("GET", "people/show/{id}") { c -> catalogue.list("people").find { it.int("id") == c.id("id") } ?: throw Fail(404, "Person not found") }
    route("GET", "people/{id}/filmography") { c ->
        val p = viewer(c)
        page(media().filter { m -> m.list("people").any { it.int("id") == c.id("id") } }.map { mediaOut(it, p) }, c)
    }
    route("GET", "networks/showAll") { c -> page(catalogue.list("networks"), c) }
    route("GET", "networks/media/show/{networkId}") { c ->
        val p = viewer(c)
        page(media().filter { m -> m.getAsJsonArray("networks").any { it.asInt == c.id("networkId") } }.map { mediaOut(it, p) }, c)
    }
    route("GET", "collections/media/show/{id}") { c ->
        val col = catalogue.list("collections").find { it.int("id") == c.id("id") } ?: throw Fail(404, "Collection not found")
        val p = viewer(c)
        page(col.getAsJsonArray("media").mapNotNull { mediaById(it.asInt) }.map { mediaOut(it, p) }, c)
    }
    route("GET", "schedule/all") {
        media().filter { it.s("airing_day") != null }.groupBy { it.s("airing_day")!! }.mapValues { (day, list) ->
            list.map { mapOf("id" to it.int("id"), "name" to it.s("name"), "type" to it.s("type"), "schedulable_id" to it.int("id"),
                "poster_path" to it.s("poster_path"), "release_day" to day) }
        }
    }
    route("GET", "media/*") { c ->
        val root = File(dataDir, "media").canonicalFile
        val f = File(root, c.p("*")).canonicalFile
        if (c.p("*") == "stream.wav" && !f.isFile) return@route Reply(200, silence(), "audio/wav")
        if (!f.path.startsWith(root.path + File.separator) || !f.isFile) throw Fail(404, "Not found")
        val type = mapOf("mp4" to "video/mp4", "m3u8" to "application/vnd.apple.mpegurl", "ts" to "video/mp2t", "wav" to "audio/wav",
            "png" to "image/png", "jpg" to "image/jpeg", "vtt" to "text/vtt")[f.extension] ?: "application/octet-stream"
        Reply(200, f, type)
    }

    // ── favourites and watch lists (per viewer profile) ──
    route("GET", "favorites/showAll") { c ->
        val p = profile(c)
        val items = listedMedia(c, p.favorites.entries.sortedByDescending { it.value }.map { it.key })
        page((if (c.q("sort_by") != null) sorted(items, c.q("sort_by"), null) else items).map { mediaOut(it, p) }, c)
    }
    route("POST", "favorites/add/{mediaId}") { c ->
        val p = profile(c)
        mediaById(c.id("mediaId")) ?: throw Fail(404, "Media not found")
        p.favorites.putIfAbsent(c.id("mediaId"), now())
        mapOf("success" to true, "message" to "Added to favorites.")
    }
    route("POST", "favorites/remove/{mediaId}") { c ->
        profile(c).favorites.remove(c.id("mediaId"))
        mapOf("success" to true, "message" to "Removed from favorites.")
    }
    route("GET", "mylist/showAll") { c ->
        val p = profile(c)
        val wt = c.q("watch_type")
        val ids = p.watchlist.entries.filter { wt == null || wt == "all" || it.value.first == wt }.sortedByDescending { it.value.second }.map { it.key }
        val items = listedMedia(c, ids)
        page((if (c.q("sort_by") != null) sorted(items, c.q("sort_by"), null) else items).map { mediaOut(it, p) }, c)
    }
    route("POST", "mylist/add/{mediaId}") { c ->
        val p = profile(c)
        mediaById(c.id("mediaId")) ?: throw Fail(404, "Media not found")
        val wt = c.q("watch_type") ?: "want"
        if (wt !in listOf("want", "now", "done", "later")) invalid422("watch_type")
        p.watchlist[c.id("mediaId")] = wt to now()
        mapOf("type" to wt, "message" to "List updated.")
    }
    route("POST", "mylist/remove/{mediaId}") { c ->
        profile(c).watchlist.remove(c.id("mediaId"))
        mapOf("type" to "none", "message" to "Removed from list.")
    }

    // ── episode watch history ──
    for (m in listOf("PUT", "DELETE")) route(m, "history/episodes") { c ->
        val p = profile(c)
        val ids = c.items().mapNotNull { it.get("episode_id")?.asInt }.filter { episode(it) != null }
        val processed = ids.count { if (m == "PUT") p.watched.add(it) else p.watched.remove(it) }
        mapOf("message" to "$processed episode(s) updated.", "processed" to processed)
    }

    // ── cloud playback progress ──
    route("POST", "playback-progress/sessions") { c ->
        val p = cloudProfile(c)
        val type = c.str("playable_type")
        val id = c.long("playable_id")
        playable(type, id)
        val pr = p.progress.getOrPut("$type:$id") { Progress(0, 0, 0, iso(now())!!, null, 0, 0) }
        pr.session = UUID.randomUUID().toString(); pr.epoch += 1; pr.sequence = 0
        mapOf("data" to mapOf("session_id" to pr.session, "session_epoch" to pr.epoch, "expected_version" to pr.version, "sequence" to 0,
            // A finished playable offers no resume point: it starts again from the beginning.
            "progress" to pr.takeIf { it.version > 0 && (it.percent() ?: 0.0) < COMPLETION_PERCENT }?.out(), "completion_percent" to COMPLETION_PERCENT))
    }
    route("PUT", "playback-progress/batch") { c ->
        val p = cloudProfile(c)
        val acks = c.items().map { it ->
            val type = it.s("playable_type"); val id = it.get("playable_id").asLong
            playable(type, id)
            val pr = p.progress["$type:$id"]
            val status = when {
                pr == null || pr.session != it.s("session_id") || pr.epoch != it.get("session_epoch").asLong -> "stale_session"
                it.get("sequence").asLong <= pr.sequence -> "stale_event"
                it.get("expected_version").asLong != pr.version -> "conflict"
                else -> {
                    pr.position = it.get("position_ms").asLong; pr.duration = it.get("duration_ms").asLong
                    pr.playedAt = it.s("last_played_at") ?: iso(now())!!; pr.sequence = it.get("sequence").asLong; pr.version++
                    if ((pr.percent() ?: 0.0) >= COMPLETION_PERCENT) "completed".also { if (type != "movie") p.watched.add(id.toInt()) } else "saved"
                }
            }
            mapOf("playable_type" to type, "playable_id" to id, "status" to status, "progress" to pr?.takeIf { it.version > 0 }?.out())
        }
        mapOf("data" to acks, "completion_percent" to COMPLETION_PERCENT)
    }
    route("DELETE", "playback-progress/batch") { c ->
        val p = cloudProfile(c)
        mapOf("data" to c.items().map {
            val key = "${it.s("playable_type")}:${it.get("playable_id").asLong}"
            val pr = p.progress[key]
            val status = if (pr != null && pr.version != it.get("expected_version").asLong) "conflict" else "deleted".also { p.progress.remove(key) }
            mapOf("playable_type" to it.s("playable_type"), "playable_id" to it.get("playable_id").asLong, "status" to status,
                "progress" to pr?.takeIf { status == "conflict" }?.out())
        })
    }
    route("GET", "playback-progress/continue-watching") { c ->
        val p = cloudProfile(c)
        mapOf("data" to p.progress.entries.filter { it.value.position > 0 && (it.value.percent() ?: 0.0) < COMPLETION_PERCENT }
            .sortedByDescending { it.value.playedAt }.map { (key, pr) ->
                val (type, id) = key.split(':')
                val (m, e) = playable(type, id.toLong())
                mapOf("playable_type" to type, "playable_id" to id.toLong(), "position_ms" to pr.position, "duration_ms" to pr.duration,
                    "version" to pr.version, "last_played_at" to pr.playedAt,
                    "media" to mapOf("id" to m.int("id"), "type" to m.s("type"), "name" to m.s("name"), "poster_path" to m.s("poster_path")),
                    "episode" to e?.let { mapOf("id" to it.ep.int("id"), "season_id" to it.season.int("id"),
                        "season_number" to it.season.get("season_number").asInt, "episode_number" to it.ep.get("episode_number").asFloat) })
            })
    }

    // ── evaluations, classifications, reports ──
    route("POST", "evaluation/{mediaId}") { c ->
        val u = user(c)
        val m = mediaById(c.id("mediaId")) ?: throw Fail(404, "Media not found")
        val r = c.str("rating")?.toFloatOrNull()?.takeIf { it in 0f..10f } ?: invalid422("rating")
        evaluations.getOrPut("${m.s("type")}:${m.int("id")}") { HashMap() }[u.id] = r
        mapOf("evaluation" to mapOf("rating" to r), "message" to "Rating saved.")
    }
    route("POST", "episode-evaluation/{episodeId}") { c ->
        val u = user(c)
        val id = c.id("episodeId")
        episode(id) ?: throw Fail(404, "Episode not found")
        val r = c.str("rating")?.toFloatOrNull()?.takeIf { it in 0f..10f } ?: invalid422("rating")
        evaluations.getOrPut("episode:$id") { HashMap() }[u.id] = r
        mapOf("evaluation" to mapOf("id" to id, "user_id" to u.id, "evaluated_id" to id, "rating" to r))
    }
    route("POST", "classify/multiple") { c ->
        val u = user(c)
        val type = c.str("classable_type"); val id = c.long("classable_id")?.toInt()
        val m = mediaById(id)?.takeIf { it.s("type") == type } ?: throw Fail(404, "Media not found")
        val levels = CATEGORIES.associateWith { c.str(it)?.toIntOrNull()?.takeIf { i -> i in LEVELS.indices } ?: invalid422(it) }
        classifications.getOrPut("$type:${m.int("id")}") { HashMap() }[u.id] = levels
        mapOf("classification" to mapOf("id" to nextId(), "classable_id" to id, "user_id" to u.id) + levels)
    }
    route("POST", "reports/add") { c ->
        val u = user(c)
        val type = c.str("reportable_type"); val id = c.long("reportable_id")?.toInt()
        val exists = if (type == "movie") mediaById(id)?.s("type") == "movie" else episode(id) != null
        if (!exists) throw Fail(404, "Not found")
        if (c.str("reason").isNullOrBlank()) invalid422("reason")
        val key = "${if (type == "movie") "movie" else "episode"}:$id"
        if (!u.reports.add(key)) throw Fail(409, "Already reported.")
        mapOf("success" to true, "message" to "Report received.")
    }
}

private fun invalid422(field: String): Nothing =
    throw Fail(422, "The $field is invalid.", "VALIDATION_ERROR", mapOf("errors" to mapOf(field to listOf("The $field is invalid."))))

/** The stand-in's own stream: two minutes of silence as 8 kHz 16-bit mono WAV. */
private fun silence(): ByteArray {
    val pcm = 8_000 * 2 * 120
    return java.nio.ByteBuffer.allocate(44 + pcm).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + pcm).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
        .putInt(8_000).putInt(16_000).putShort(2).putShort(16).put("data".toByteArray()).putInt(pcm).array()
}
