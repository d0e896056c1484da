// Backend stand-in (test class path only, not part of the app): a small HTTP server on loopback that
// answers the app's Retrofit endpoints (app/core/StreamApi2.kt, data/remote/profiles) from its own
// data files in stubs/backend/data, with accounts, tokens, profiles, lists and progress kept in memory.
package backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID

class Fail(val status: Int, message: String, val code: String? = null, val extra: Map<String, Any?> = emptyMap()) :
    RuntimeException(message)

class Reply(val status: Int, val body: Any?, val type: String = "application/json; charset=utf-8")

class Call(val ex: HttpExchange, val params: Map<String, String>, val query: Map<String, String>, val server: Backend) {
    val text: String by lazy { ex.requestBody.readBytes().toString(Charsets.UTF_8) }
    private val form: Map<String, String> by lazy {
        if (ex.requestHeaders.getFirst("Content-Type")?.contains("form-urlencoded") == true) parseQuery(text) else emptyMap()
    }
    val json: JsonObject by lazy {
        runCatching { JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject }.getOrNull() ?: JsonObject()
    }

    fun header(name: String): String? = ex.requestHeaders.getFirst(name)?.takeIf { it.isNotBlank() }
    fun str(key: String): String? = form[key] ?: json.get(key)?.takeIf { it.isJsonPrimitive }?.asString
    fun long(key: String): Long? = str(key)?.toDoubleOrNull()?.toLong()
    fun bool(key: String): Boolean = str(key).let { it == "true" || it == "1" }
    fun ids(key: String): List<Long>? = json.get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asLong }
    fun items(key: String = "items"): List<JsonObject> =
        json.get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonObject }?.map { it.asJsonObject } ?: emptyList()
    fun q(key: String): String? = query[key]?.takeIf { it.isNotBlank() }
    fun qInt(key: String): Int? = q(key)?.toIntOrNull()
    fun id(key: String): Int = params[key]?.toIntOrNull() ?: throw Fail(404, "Not found")
    fun p(key: String): String = params[key]!!
}

fun parseQuery(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
    val (k, v) = (it.split('=', limit = 2) + "").take(2)
    URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
}

class Device(val id: Int, val key: String, var name: String?, var type: String?, var version: String?, val createdAt: Long, var lastSeen: Long)
class Session(val access: String, val refresh: String, val userId: Int, val deviceId: Int, val expiresAt: Long)
class Progress(var position: Long, var duration: Long, var version: Long, var playedAt: String, var session: String?, var epoch: Long, var sequence: Long)

class Profile(val id: Long, val userId: Int, var name: String, val main: Boolean, var kids: Boolean, var avatar: String?, var maturity: Int?, var order: Int) {
    var pin: String? = null
    var status = "active"
    var deletedAt: Long? = null
    var cloud = true
    val favorites = LinkedHashMap<Int, Long>()
    val watchlist = LinkedHashMap<Int, Pair<String, Long>>()
    val watched = LinkedHashSet<Int>()
    val progress = HashMap<String, Progress>()
}

class User(val id: Int, var name: String, val username: String, val email: String, var password: String, val createdAt: Long) {
    val devices = mutableListOf<Device>()
    var deletion: MutableMap<String, Any?>? = null
    var interactions = true
    var hideMainValues = false
    val reports = HashSet<String>()
}

class Subscription(val id: Int, val userId: Int, val plan: JsonObject, val gateway: String, val autoRenew: Boolean, val createdAt: Long) {
    var status = "pending"
    var paid = false
    var startsAt: Long? = null
    var endsAt: Long? = null
}

class DeviceCode(val deviceCode: String, val userCode: String, val expiresAt: Long, val deviceKey: String, val deviceName: String?, val deviceType: String?) {
    var userId: Int? = null
    var state = "pending"
}

class Backend(val dataDir: File = File(System.getProperty("backend.data") ?: "stubs/backend/data"), private val port: Int = 0) {
    var clock: () -> Long = System::currentTimeMillis
    val gson = Gson()
    // java.security, not kotlin.random: Kotlin's Random probes android.os.Build on this class path, which breaks Robolectric.
    val rng = SecureRandom()
    val catalogue: JsonObject = read("catalogue.json")
    val settings: JsonObject = read("settings.json")
    val billing: JsonObject = read("plans.json")

    val users = LinkedHashMap<Int, User>()
    val sessions = HashMap<String, Session>()
    val recovery = HashMap<String, Pair<Int, Long>>()
    val resetCodes = HashMap<String, Pair<String, Long>>()
    val profiles = LinkedHashMap<Long, Profile>()
    val profileSessions = HashMap<String, Triple<Long, Int, Long>>()
    val deviceCodes = LinkedHashMap<String, DeviceCode>()
    val subscriptions = LinkedHashMap<Int, Subscription>()
    val evaluations = HashMap<String, HashMap<Int, Float>>()
    val classifications = HashMap<String, HashMap<Int, Map<String, Int>>>()
    private var seq = 0

    private class Route(val method: String, val parts: List<String>, val handler: (Call) -> Any?)
    private val routes = mutableListOf<Route>()
    private var http: HttpServer? = null

    val baseUrl: String get() = "http://127.0.0.1:${http!!.address.port}/api/"

    init {
        accountRoutes()
        catalogueRoutes()
    }

    fun route(method: String, path: String, handler: (Call) -> Any?) {
        routes += Route(method, path.split('/'), handler)
    }

    fun start(): Backend = apply {
        http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/api/") { ex -> ex.use { serve(it) } }
            start()
        }
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.rawPath.removePrefix("/api/").trimEnd('/')
        val segments = path.split('/').map { URLDecoder.decode(it, "UTF-8") }
        val reply = try {
            synchronized(this) {
                var params: Map<String, String>? = null
                val hit = routes.firstOrNull { r ->
                    r.method == ex.requestMethod && match(r.parts, segments)?.also { params = it } != null
                } ?: throw if (routes.any { match(it.parts, segments) != null }) Fail(405, "Method not allowed") else Fail(404, "Not found")
                when (val out = hit.handler(Call(ex, params!!, parseQuery(ex.requestURI.rawQuery), this))) {
                    is Reply -> out
                    else -> Reply(200, out)
                }
            }
        } catch (f: Fail) {
            Reply(f.status, mapOf("success" to false, "message" to f.message, "code" to f.code, "error_code" to f.code) + f.extra)
        } catch (e: RuntimeException) {
            Reply(400, mapOf("success" to false, "message" to "Malformed request: ${e.message}"))
        }
        val bytes = when (val b = reply.body) {
            is ByteArray -> b
            is File -> b.readBytes()
            is String -> if (reply.type.startsWith("application/json")) gson.toJson(b).toByteArray() else b.toByteArray()
            else -> gson.toJson(b).toByteArray()
        }
        ex.responseHeaders.add("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }

    private fun match(parts: List<String>, segments: List<String>): Map<String, String>? {
        val out = HashMap<String, String>()
        parts.forEachIndexed { i, part ->
            if (part == "*") return out.apply { put("*", segments.drop(i).joinToString("/")) }
            val seg = segments.getOrNull(i) ?: return null
            if (part.startsWith("{")) out[part.trim('{', '}')] = seg else if (part != seg) return null
        }
        return if (parts.size == segments.size) out else null
    }

    private fun read(name: String): JsonObject = JsonParser.parseString(File(dataDir, name).readText()).asJsonObject

    // ── shared helpers ─────────────────────────────────────────────────────
    fun now(): Long = clock()
    fun iso(ms: Long?): String? = ms?.let { Instant.ofEpochMilli(it).truncatedTo(ChronoUnit.SECONDS).toString() }
    fun nextId(): Int = ++seq
    fun token(): String = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "")
    fun copy(e: JsonElement): JsonObject = e.deepCopy().asJsonObject

    fun sessionOf(c: Call): Session? {
        val bearer = c.header("Authorization")?.removePrefix("Bearer")?.trim() ?: return null
        val s = sessions[bearer]?.takeIf { it.expiresAt > now() } ?: throw Fail(401, "Unauthenticated.")
        users[s.userId]?.devices?.find { it.id == s.deviceId }?.lastSeen = now()
        return s
    }

    fun optUser(c: Call): User? = sessionOf(c)?.let { users[it.userId] }
    fun user(c: Call): User = optUser(c) ?: throw Fail(401, "Unauthenticated.")

    fun mainProfile(u: User): Profile = profiles.values.first { it.userId == u.id && it.main }

    /** The viewer profile the request speaks for: the one its profile session names, else the main one. */
    fun profile(c: Call, required: Boolean = false): Profile {
        val u = user(c)
        val id = c.header("X-Profile-ID")?.toLongOrNull()
        val token = c.header("X-Profile-Token")
        if (id == null || token == null) {
            if (required) throw Fail(403, "Profile session required", "PROFILE_SESSION_REQUIRED")
            return mainProfile(u)
        }
        val s = profileSessions[token]
        if (s == null || s.first != id || s.second != u.id || s.third <= now()) throw Fail(403, "Profile session invalid", "PROFILE_SESSION_INVALID")
        val p = profiles[id] ?: throw Fail(404, "Profile not found", "PROFILE_NOT_FOUND")
        if (p.status == "suspended") throw Fail(403, "Profile suspended", "PROFILE_SUSPENDED")
        if (p.status != "active") throw Fail(403, "Profile not active", "PROFILE_NOT_ACTIVE")
        return p
    }

    fun isPremium(u: User): Boolean = subscriptions.values.any { it.userId == u.id && it.paid && (it.endsAt ?: 0) > now() }

    /** Test-only switch (no HTTP path reaches it): marks a checkout as paid, which makes its account premium. */
    fun markPaid(subscriptionId: Int) = synchronized(this) {
        val s = subscriptions.getValue(subscriptionId)
        s.paid = true
        s.status = "active"
        s.startsAt = now()
        s.endsAt = now() + s.plan.get("duration_days").asLong * DAY
    }

    /** Approves a TV device code for an account, as the phone/web side would (also POST tv/login/approve). */
    fun approveTvLogin(userCode: String, login: String, password: String): Boolean = synchronized(this) {
        val u = findUser(login)?.takeIf { it.password == password } ?: return false
        approve(userCode, u)
    }

    fun approve(userCode: String, u: User): Boolean {
        val code = deviceCodes.values.find { it.userCode.equals(userCode.trim(), true) && it.state == "pending" && it.expiresAt > now() }
            ?: return false
        code.userId = u.id
        code.state = "approved"
        return true
    }

    fun findUser(login: String?): User? = users.values.find {
        it.email.equals(login?.trim(), true) || it.username.equals(login?.trim(), true)
    }

    companion object {
        const val DAY = 86_400_000L
        const val ACCESS_TTL_SECONDS = 3600L

        @JvmStatic
        fun main(args: Array<String>) {
            val dir = args.getOrNull(1)?.let(::File) ?: File(System.getProperty("backend.data") ?: "stubs/backend/data")
            val server = Backend(dir, args.getOrNull(0)?.toInt() ?: 0).start()
            println(server.baseUrl)
        }
    }
}
