package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BackendStandInTest {
    private var time = 1_800_000_000_000L
    private val server = Backend().apply { clock = { time } }.start()
    private val http = OkHttpClient()

    @After fun tearDown() = server.stop()

    private class Res(val code: Int, val json: JsonObject)

    private fun call(method: String, path: String, body: RequestBody? = null, headers: Map<String, String> = emptyMap()): Res {
        val req = Request.Builder().url(server.baseUrl + path).method(method, body)
        headers.forEach { (k, v) -> req.header(k, v) }
        http.newCall(req.build()).execute().use { r -> return Res(r.code, JsonParser.parseString(r.body!!.string()).asJsonObject) }
    }

    private fun form(vararg pairs: Pair<String, String>) = FormBody.Builder().apply { pairs.forEach { add(it.first, it.second) } }.build()
    private fun json(text: String) = text.toRequestBody("application/json".toMediaType())
    private fun bearer(token: String, device: String = "tv-1") = mapOf("Authorization" to "Bearer $token", "X-Device-ID" to device)
    private fun login(id: String, device: String) =
        call("POST", "login", form("login" to id, "password" to "secret1", "device_recovery" to "false"), mapOf("X-Device-ID" to device))

    @Test fun loginGivesExpiringTokensAndTheSignatureCheckAlwaysRefuses() {
        assertEquals(200, call("POST", "register", form("name" to "Ana Lima", "email" to "ana@example.com", "password" to "secret1"), mapOf("X-Device-ID" to "tv-1")).code)
        assertEquals(401, call("POST", "login", form("login" to "ana@example.com", "password" to "wrong", "device_recovery" to "false")).code)
        val login = login("analima", "tv-1").json
        val access = login["access_token"].asString
        assertEquals("ana@example.com", call("GET", "user", headers = bearer(access)).json["email"].asString)

        time += 3_601_000
        assertEquals(401, call("GET", "user", headers = bearer(access)).code)
        val refreshed = call("POST", "refresh", form("refresh_token" to login["refresh_token"].asString)).json
        assertEquals(200, call("GET", "user", headers = bearer(refreshed["access_token"].asString)).code)

        val sig = call("POST", "signature/verify", form("domain" to "ZGV2aWNl"), bearer(refreshed["access_token"].asString))
        assertEquals(401, sig.code)
        assertFalse(sig.json["is_valid"].asBoolean)
        assertEquals("unauthorized", sig.json["status"].asString)
    }

    @Test fun tvDeviceCodeIsApprovedOnceAndTheDeviceLimitHolds() {
        call("POST", "register", form("name" to "Bea Souza", "email" to "bea@example.com", "password" to "secret1"), mapOf("X-Device-ID" to "phone"))
        val code = call("POST", "tv/login/request", json("{}"), mapOf("X-Device-ID" to "tv-9")).json
        val poll = { call("POST", "tv/login/poll", json("""{"device_code":"${code["device_code"].asString}"}""")) }
        assertEquals("pending", poll().json["status"].asString)
        assertTrue(server.approveTvLogin(code["user_code"].asString, "bea@example.com", "secret1"))
        val approved = poll().json
        assertEquals("approved", approved["status"].asString)
        assertEquals("consumed", poll().json["status"].asString)
        val devices = call("GET", "user/devices", headers = bearer(approved["access_token"].asString, "tv-9")).json["data"].asJsonArray
        assertEquals(2, devices.size())

        login("bea@example.com", "tablet")
        val refused = login("bea@example.com", "fourth")
        assertEquals(403, refused.code)
        assertEquals("DEVICE_LIMIT_REACHED", refused.json["code"].asString)
    }

    @Test fun profileSessionScopesPlaybackProgressAndCheckoutStaysUnpaid() {
        val access = call("POST", "register", form("name" to "Caio Dias", "email" to "caio@example.com", "password" to "secret1")).json["access_token"].asString
        val auth = bearer(access)
        val kid = call("POST", "profiles", json("""{"name":"Kid","is_kids":true,"avatar_key":"owl","maturity_level":18}"""), auth).json["data"].asJsonObject
        assertEquals(12, kid["maturity_level"].asInt)
        call("PUT", "profiles/${kid["id"].asLong}/pin", json("""{"pin":"1234","confirmation":"SET_PROFILE_PIN"}"""), auth)
        assertEquals("PROFILE_PIN_INVALID", call("POST", "profiles/${kid["id"].asLong}/select", json("""{"pin":"0000"}"""), auth).json["code"].asString)
        val session = call("POST", "profiles/${kid["id"].asLong}/select", json("""{"pin":"1234"}"""), auth).json["data"].asJsonObject["session"].asJsonObject
        val scoped = auth + mapOf("X-Profile-ID" to kid["id"].asString, "X-Profile-Token" to session["token"].asString)

        assertEquals("PROFILE_SESSION_REQUIRED", call("GET", "playback-progress/continue-watching", headers = auth).json["code"].asString)
        val grant = call("POST", "playback-progress/sessions", json("""{"playable_type":"serie_episode","playable_id":301,"request_id":"r1"}"""), scoped)
            .json["data"].asJsonObject
        fun checkpoint(seq: Int, version: Long, pos: Long) = json("""{"items":[{"playable_type":"serie_episode","playable_id":301,
            "session_id":"${grant["session_id"].asString}","session_epoch":${grant["session_epoch"].asLong},"sequence":$seq,
            "expected_version":$version,"position_ms":$pos,"duration_ms":2700000,"last_played_at":"2027-01-15T08:00:00Z"}]}""")
        assertEquals("saved", call("PUT", "playback-progress/batch", checkpoint(1, 0, 60_000), scoped).json["data"].asJsonArray[0].asJsonObject["status"].asString)
        assertEquals("stale_event", call("PUT", "playback-progress/batch", checkpoint(1, 1, 90_000), scoped).json["data"].asJsonArray[0].asJsonObject["status"].asString)
        assertEquals("conflict", call("PUT", "playback-progress/batch", checkpoint(2, 0, 90_000), scoped).json["data"].asJsonArray[0].asJsonObject["status"].asString)
        val entry = call("GET", "playback-progress/continue-watching", headers = scoped).json["data"].asJsonArray[0].asJsonObject
        assertEquals(60_000, entry["position_ms"].asLong)
        assertEquals(3, entry["media"].asJsonObject["id"].asInt)

        val sub = call("POST", "subscription/subscribe", json("""{"plan_id":1,"gateway":"pix","auto_renew":false}"""), auth)
            .json["data"].asJsonObject["subscription"].asJsonObject["id"].asInt
        assertEquals("pending", call("GET", "subscription/payment/status?subscription_id=$sub", headers = auth).json["data"].asJsonObject["status"].asString)
        assertFalse(call("GET", "movies/videos/2", headers = auth).json["videos"].asJsonArray[0].asJsonObject.has("link"))
        server.markPaid(sub)
        assertTrue(call("GET", "subscription/current", headers = auth).json["data"].asJsonObject["is_premium"].asBoolean)
        assertTrue(call("GET", "movies/videos/2", headers = auth).json["videos"].asJsonArray[0].asJsonObject.has("link"))
    }
}
