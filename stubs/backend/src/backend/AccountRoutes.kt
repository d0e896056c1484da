// Backend stand-in (test class path only): account side — sign-in, tokens, TV device codes, devices,
// account deletion, viewer profiles, settings, the signature check (always refused) and billing (never paid).
package backend

import com.google.gson.JsonObject

private val PIN = Regex("^\\d{4}$")

fun Backend.authSettings(): JsonObject = settings.getAsJsonObject("android_tv").getAsJsonObject("auth_security")
fun Backend.deviceLimit(): Int = authSettings().get("max_devices_per_account").asInt
private fun Backend.profileSettings(): JsonObject = settings.getAsJsonObject("profiles")

private fun Backend.deviceOut(d: Device, current: Int?) = mapOf(
    "id" to d.id, "device_name" to d.name, "device_type" to d.type, "app_version" to d.version,
    "last_seen_at" to iso(d.lastSeen), "created_at" to iso(d.createdAt), "current" to (d.id == current)
)

/** Signs a device in for an account: the device is known by X-Device-ID; a new one needs a free slot. */
fun Backend.issue(u: User, key: String, name: String?, type: String?, version: String?, recoveryWanted: Boolean = false): Map<String, Any?> {
    var d = u.devices.find { it.key == key }
    if (d == null) {
        if (authSettings().get("device_management_enabled").asBoolean && u.devices.size >= deviceLimit()) {
            val extra = mutableMapOf<String, Any?>("max_devices" to deviceLimit())
            if (recoveryWanted) extra["recovery_token"] = token().also { recovery[it] = u.id to now() + 15 * 60_000 }
            throw Fail(403, "Device limit reached", "DEVICE_LIMIT_REACHED", extra)
        }
        d = Device(nextId(), key, name, type, version, now(), now()).also { u.devices += it }
    }
    d.name = name ?: d.name; d.type = type ?: d.type; d.version = version ?: d.version; d.lastSeen = now()
    val s = Session(token(), token(), u.id, d.id, now() + Backend.ACCESS_TTL_SECONDS * 1000)
    sessions[s.access] = s
    return mapOf("access_token" to s.access, "refresh_token" to s.refresh, "expires_in" to Backend.ACCESS_TTL_SECONDS,
        "type" to "Bearer", "token_type" to "Bearer", "status" to "success")
}

private fun Backend.issue(u: User, c: Call, recoveryWanted: Boolean = false) = issue(
    u, c.header("X-Device-ID") ?: c.header("X-Device-Name") ?: "unknown-device",
    c.header("X-Device-Name"), c.header("X-Device-Type"), c.header("X-App-Version"), recoveryWanted
)

fun Backend.userOut(u: User, private: Boolean = true): Map<String, Any?> = mapOf(
    "id" to u.id, "role" to "user", "name" to u.name, "username" to u.username,
    "email" to if (private) u.email else null, "phone" to 0, "created_at" to iso(u.createdAt), "updated_at" to iso(u.createdAt),
    "is_verified" to true, "is_premium" to isPremium(u), "is_active" to true, "public_statistics" to true,
    "can_edit_username" to false,
    "user_statistics" to mainProfile(u).let { mapOf("favorites_count" to it.favorites.size, "watched_episodes_count" to it.watched.size) }
)

private fun invalid(field: String, message: String): Nothing =
    throw Fail(422, message, "VALIDATION_ERROR", mapOf("errors" to mapOf(field to listOf(message))))

private fun Backend.recoveryUser(c: Call): User {
    val r = recovery[c.header("X-Device-Recovery")]?.takeIf { it.second > now() } ?: throw Fail(401, "Recovery token invalid")
    return users.getValue(r.first)
}

private fun Backend.removeDevice(u: User, id: Int) {
    if (!u.devices.removeIf { it.id == id }) throw Fail(404, "Device not found")
    sessions.values.removeIf { it.userId == u.id && it.deviceId == id }
}

// ── profiles ──────────────────────────────────────────────────────────────
private fun Backend.purgeDays(): Long = profileSettings().get("purge_days").asLong
private fun Backend.maxProfiles(): Int = profileSettings().get("max_active").asInt

private fun Backend.ownProfiles(u: User): List<Profile> {
    profiles.values.removeIf { it.userId == u.id && it.status == "deleted" && it.deletedAt!! + purgeDays() * Backend.DAY <= now() }
    return profiles.values.filter { it.userId == u.id }.sortedBy { it.order }
}

private fun Backend.profileOut(p: Profile): Map<String, Any?> {
    val u = users.getValue(p.userId)
    val avatars = profileSettings().getAsJsonObject("avatars")
    return mapOf(
        "id" to p.id, "name" to p.name, "status" to p.status, "is_main" to p.main, "is_kids" to p.kids,
        "has_pin" to (p.pin != null), "cloud_progress_enabled" to p.cloud, "avatar_key" to p.avatar,
        "avatar_path" to p.avatar?.let { avatars.get(it)?.asString },
        "interaction_policy" to mapOf("can_comment" to (p.main || u.interactions)), "maturity_level" to p.maturity,
        "can_restore" to (p.status == "deleted"), "purge_after" to iso(p.deletedAt?.plus(purgeDays() * Backend.DAY)),
        "can_delete" to (!p.main && p.status != "deleted")
    )
}

private fun Backend.directory(u: User): Map<String, Any?> {
    val list = ownProfiles(u)
    val active = list.count { it.status == "active" }
    val s = profileSettings()
    return mapOf(
        "data" to list.map { profileOut(it) },
        "meta" to mapOf(
            "max_active_profiles" to maxProfiles(), "remaining_profiles" to (maxProfiles() - active).coerceAtLeast(0),
            "can_create_profile" to (active < maxProfiles()), "quota_selection_required" to (active > maxProfiles()),
            "secondary_interactions_enabled" to u.interactions, "hide_main_community_values" to u.hideMainValues,
            "kids_max_maturity_level" to s.get("kids_max_maturity_level").asInt, "cloud_progress_available" to true,
            "avatars" to s.getAsJsonObject("avatars")
        )
    )
}

private fun Backend.ownProfile(c: Call): Pair<User, Profile> {
    val u = user(c)
    val p = ownProfiles(u).find { it.id == c.id("id").toLong() } ?: throw Fail(404, "Profile not found", "PROFILE_NOT_FOUND")
    return u to p
}

private fun Backend.applyMutation(c: Call, u: User, p: Profile?): Profile {
    val name = c.str("name")?.trim().orEmpty()
    if (name.isEmpty() || name.length > 30) invalid("name", "The name must be 1 to 30 characters.")
    if (ownProfiles(u).any { it !== p && it.status != "deleted" && it.name.equals(name, true) }) invalid("name", "A profile with this name exists.")
    val avatar = c.str("avatar_key")
    if (avatar != null && !profileSettings().getAsJsonObject("avatars").has(avatar)) invalid("avatar_key", "Unknown avatar.")
    val kids = c.bool("is_kids")
    val kidsMax = profileSettings().get("kids_max_maturity_level").asInt
    val maturity = c.long("maturity_level")?.toInt().let { if (kids) minOf(it ?: kidsMax, kidsMax) else it }
    val target = p ?: Profile(nextId().toLong(), u.id, name, false, kids, avatar, maturity, ownProfiles(u).size).also { profiles[it.id] = it }
    target.name = name; target.kids = kids; target.avatar = avatar ?: target.avatar; target.maturity = maturity
    return target
}

private fun Backend.dropSessions(p: Profile) = profileSessions.values.removeIf { it.first == p.id }

// ── billing ───────────────────────────────────────────────────────────────
private fun Backend.plan(id: Long?): JsonObject? = billing.getAsJsonArray("plans").map { it.asJsonObject }.find { it.get("id").asLong == id }

private fun Backend.expireCheckouts() = subscriptions.values.filter { it.status == "pending" && it.createdAt + 30 * 60_000 <= now() }
    .forEach { it.status = "expired" }

private fun Backend.subOut(s: Subscription?) = s?.let {
    mapOf("id" to it.id, "status" to it.status, "gateway" to it.gateway, "is_active" to (it.status == "active"),
        "auto_renew" to it.autoRenew, "starts_at" to iso(it.startsAt), "ends_at" to iso(it.endsAt), "plan" to it.plan)
}

private fun Backend.paymentOut(s: Subscription): Map<String, Any?> {
    val status = when { s.paid -> "completed"; s.status == "pending" -> "pending"; else -> "failed" }
    val expires = s.createdAt + 30 * 60_000
    val amount = s.plan.get("checkout_price")?.takeIf { !it.isJsonNull } ?: s.plan.get("price")
    val currency = s.plan.get("currency")?.asString
    val pay = mutableMapOf<String, Any?>("status" to status, "gateway" to s.gateway, "amount" to amount?.asString, "currency" to currency, "expires_at" to iso(expires))
    if (s.gateway == "pix") pay += mapOf("copy_paste" to "STANDIN-PIX-${s.id}-${s.createdAt}", "qr_image" to null,
        "expires_in_seconds" to ((expires - now()) / 1000).coerceAtLeast(0), "txid" to "standin${s.id}")
    else pay += mapOf("order_id" to "standin-${s.id}", "approve_url" to "${baseUrl}checkout/${s.id}", "mode" to "sandbox")
    return pay
}

private fun Backend.ownSubscription(c: Call, u: User): Subscription {
    expireCheckouts()
    return subscriptions[c.long("subscription_id")?.toInt() ?: c.qInt("subscription_id")]?.takeIf { it.userId == u.id }
        ?: throw Fail(404, "Subscription not found")
}

private fun Backend.entitlement(u: User): Map<String, Any?> {
    expireCheckouts()
    val own = subscriptions.values.filter { it.userId == u.id }
    return mapOf("is_premium" to isPremium(u), "active" to subOut(own.lastOrNull { it.paid && (it.endsAt ?: 0) > now() }),
        "pending" to subOut(own.lastOrNull { it.status == "pending" }))
}

fun Backend.accountRoutes() {
    // The licence-type signature check: this stand-in refuses every request, whatever it carries.
    for (m in listOf("GET", "POST")) route(m, "signature/*") { Reply(403, mapOf("is_valid" to false, "status" to "unauthorized")) }

    route("GET", "settings/platform/android_tv") { mapOf("success" to true, "data" to settings.get("android_tv"), "platform" to "android_tv") }
    route("GET", "settings/platform/android") { mapOf("success" to true, "data" to settings.get("android"), "platform" to "android") }

    // ── auth ──
    route("POST", "register") { c ->
        val name = c.str("name")?.trim().orEmpty()
        val email = c.str("email")?.trim()?.lowercase().orEmpty()
        val password = c.str("password").orEmpty()
        if (name.length !in 3..30) invalid("name", "The name must be 3 to 30 characters.")
        if (!Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(email)) invalid("email", "The email must be a valid email address.")
        if (findUser(email) != null) invalid("email", "The email has already been taken.")
        if (password.length < 6) invalid("password", "The password must be at least 6 characters.")
        var username = name.lowercase().replace(Regex("[^a-z0-9]"), "").ifEmpty { "user" }
        if (findUser(username) != null) username += nextId()
        val u = User(nextId(), name, username, email, password, now())
        users[u.id] = u
        Profile(nextId().toLong(), u.id, name, true, false, profileSettings().getAsJsonObject("avatars").keySet().first(), null, 0)
            .also { profiles[it.id] = it }
        issue(u, c)
    }
    route("POST", "login") { c ->
        val u = findUser(c.str("login"))?.takeIf { it.password == c.str("password") }
            ?: throw Fail(401, "These credentials do not match our records.")
        issue(u, c, c.bool("device_recovery"))
    }
    route("POST", "refresh") { c ->
        val old = sessions.values.find { it.refresh == c.str("refresh_token") } ?: throw Fail(401, "Invalid refresh token")
        sessions.remove(old.access)
        val s = Session(token(), token(), old.userId, old.deviceId, now() + Backend.ACCESS_TTL_SECONDS * 1000).also { sessions[it.access] = it }
        mapOf("access_token" to s.access, "refresh_token" to s.refresh, "expires_in" to Backend.ACCESS_TTL_SECONDS, "type" to "Bearer", "status" to "success")
    }
    route("POST", "forgot-password") { c ->
        val u = findUser(c.str("email")) ?: invalid("email", "We can't find a user with that email address.")
        val code = (100000 + rng.nextInt(900000)).toString()
        resetCodes[u.email] = code to now() + 15 * 60_000
        println("[backend stand-in] password reset code for ${u.email}: $code")
        mapOf("success" to true, "message" to "We have emailed your password reset code.", "data" to null)
    }
    route("POST", "reset-password") { c ->
        val u = findUser(c.str("email")) ?: invalid("email", "We can't find a user with that email address.")
        val code = resetCodes[u.email]?.takeIf { it.second > now() && it.first == c.str("code") } ?: invalid("code", "This reset code is invalid.")
        val password = c.str("password").orEmpty()
        if (password.length < 6) invalid("password", "The password must be at least 6 characters.")
        if (password != c.str("password_confirmation")) invalid("password", "The password confirmation does not match.")
        u.password = password
        resetCodes.remove(u.email, code)
        sessions.values.removeIf { it.userId == u.id }
        mapOf("success" to true, "message" to "Your password has been reset.")
    }
    route("POST", "auth/email/resend-token") { c -> user(c); mapOf("success" to true, "message" to "Your email is already verified.") }
    for (p in listOf("social/loginGoogle", "social/linkWithGoogle")) route("POST", p) { throw Fail(401, "Google sign-in is not available.") }
    route("GET", "user") { c -> userOut(user(c)) }
    route("POST", "user/logout") { c ->
        val s = sessionOf(c) ?: throw Fail(401, "Unauthenticated.")
        val u = users.getValue(s.userId)
        removeDevice(u, s.deviceId)
        userOut(u)
    }
    route("GET", "users/details/{id}") { c ->
        optUser(c)
        userOut(users[c.id("id")] ?: throw Fail(404, "User not found"), private = false)
    }
    route("GET", "users/details") { c -> userOut(user(c)) }

    // ── devices ──
    route("GET", "user/devices") { c ->
        val s = sessionOf(c) ?: throw Fail(401, "Unauthenticated.")
        mapOf("success" to true, "data" to users.getValue(s.userId).devices.map { deviceOut(it, s.deviceId) })
    }
    route("DELETE", "user/devices/{device}") { c -> removeDevice(user(c), c.id("device")); mapOf("success" to true, "message" to "Device removed.") }
    route("GET", "device-recovery/devices") { c ->
        val u = recoveryUser(c)
        mapOf("success" to true, "slot_available" to (u.devices.size < deviceLimit()), "data" to u.devices.map { deviceOut(it, null) })
    }
    route("DELETE", "device-recovery/devices/{device}") { c ->
        removeDevice(recoveryUser(c), c.id("device")); mapOf("success" to true, "message" to "Device removed.")
    }

    // ── TV sign-in by device code ──
    route("POST", "tv/login/request") { c ->
        val ttl = 300
        val userCode = (1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[rng.nextInt(32)] }.joinToString("").chunked(4).joinToString("-")
        val d = DeviceCode(token(), userCode, now() + ttl * 1000L, c.header("X-Device-ID") ?: c.header("X-Device-Name") ?: "unknown-device",
            c.header("X-Device-Name"), c.header("X-Device-Type"))
        deviceCodes[d.deviceCode] = d
        mapOf("device_code" to d.deviceCode, "user_code" to userCode, "qr_payload" to "${baseUrl}tv/login/approve?user_code=$userCode",
            "verification_uri" to "${baseUrl}tv/login/approve", "expires_in" to ttl, "interval" to 5)
    }
    route("POST", "tv/login/poll") { c ->
        val d = deviceCodes[c.str("device_code") ?: c.str("deviceCode")] ?: return@route Reply(404, mapOf("status" to "invalid"))
        if (d.state == "pending" && d.expiresAt <= now()) d.state = "expired"
        when (d.state) {
            "pending" -> mapOf("status" to "pending")
            "expired" -> Reply(410, mapOf("status" to "expired"))
            "approved" -> try {
                issue(users.getValue(d.userId!!), d.deviceKey, d.deviceName, d.deviceType, null).also { d.state = "consumed" } + ("status" to "approved")
            } catch (f: Fail) {
                d.state = "device_limit"
                Reply(403, mapOf("status" to "device_limit", "max_devices" to deviceLimit()))
            }
            "device_limit" -> Reply(403, mapOf("status" to "device_limit", "max_devices" to deviceLimit()))
            else -> Reply(409, mapOf("status" to "consumed"))
        }
    }
    // Stand-in only: the phone/web side approves a code, signed in by bearer token or by login + password.
    route("POST", "tv/login/approve") { c ->
        val u = optUser(c) ?: findUser(c.str("login"))?.takeIf { it.password == c.str("password") } ?: throw Fail(401, "Unauthenticated.")
        if (!approve(c.str("user_code").orEmpty(), u)) throw Fail(404, "Code not found or expired.")
        mapOf("success" to true, "message" to "TV signed in.")
    }

    // ── account deletion ──
    route("GET", "account-deletion") { c ->
        val u = user(c)
        mapOf("success" to true, "data" to u.deletion, "meta" to mapOf("requests_enabled" to true, "grace_days" to 30))
    }
    route("POST", "account-deletion") { c ->
        val u = user(c)
        if (c.str("confirmation") != "REQUEST_ACCOUNT_DELETION") invalid("confirmation", "Confirmation required.")
        if (u.deletion?.get("status") != "pending") u.deletion = mutableMapOf("id" to nextId(), "status" to "pending",
            "requested_at" to iso(now()), "purge_after" to iso(now() + 30 * Backend.DAY), "rejection_reason" to null)
        mapOf("success" to true, "data" to u.deletion)
    }
    route("DELETE", "account-deletion") { c ->
        val u = user(c)
        if (c.str("confirmation") != "CANCEL_ACCOUNT_DELETION") invalid("confirmation", "Confirmation required.")
        val d = u.deletion?.takeIf { it["status"] == "pending" } ?: throw Fail(409, "No pending deletion request.")
        d["status"] = "cancelled"
        mapOf("success" to true, "data" to d)
    }

    // ── viewer profiles ──
    route("GET", "profiles") { c -> directory(user(c)) }
    route("POST", "profiles") { c ->
        val u = user(c)
        if (ownProfiles(u).count { it.status == "active" } >= maxProfiles()) throw Fail(403, "Profile limit reached", "PROFILE_LIMIT_REACHED")
        Reply(201, mapOf("data" to profileOut(applyMutation(c, u, null))))
    }
    route("PUT", "profiles/order") { c ->
        val u = user(c)
        val ids = c.ids("profile_ids").orEmpty()
        val own = ownProfiles(u)
        if (ids.toSet() != own.map { it.id }.toSet() || ids.size != own.size) invalid("profile_ids", "List every profile once.")
        ids.forEachIndexed { i, id -> profiles.getValue(id).order = i }
        directory(u)
    }
    route("PUT", "profiles/settings") { c ->
        val u = user(c)
        u.interactions = c.bool("secondary_interactions_enabled")
        c.str("hide_main_community_values")?.let { u.hideMainValues = it == "true" }
        directory(u)
    }
    route("POST", "profiles/quota/select") { c ->
        val u = user(c)
        val ids = c.ids("profile_ids").orEmpty().toSet()
        val own = ownProfiles(u).filter { it.status != "deleted" }
        if (ids.isEmpty() || ids.size > maxProfiles() || !own.map { it.id }.containsAll(ids) || own.any { it.main && it.id !in ids })
            invalid("profile_ids", "Choose up to ${maxProfiles()} profiles, the main one included.")
        own.forEach { p -> p.status = if (p.id in ids) "active" else "suspended".also { dropSessions(p) } }
        directory(u)
    }
    route("POST", "profiles/quota/swap") { c ->
        val u = user(c)
        val own = ownProfiles(u)
        val active = own.find { it.id == c.long("active_profile_id") && it.status == "suspended" }
        val suspended = own.find { it.id == c.long("suspended_profile_id") && it.status == "active" && !it.main }
        if (active == null || suspended == null) invalid("profile_ids", "Swap a suspended profile with an active one.")
        active.status = "active"; suspended.status = "suspended"; dropSessions(suspended)
        directory(u)
    }
    route("PUT", "profiles/current/cloud-progress") { c ->
        val p = profile(c, required = true)
        p.cloud = c.bool("enabled")
        mapOf("data" to profileOut(p))
    }
    route("DELETE", "profiles/current/cloud-progress") { c ->
        val p = profile(c, required = true)
        if (c.str("confirmation") != "DELETE_CLOUD_PROGRESS") invalid("confirmation", "Confirmation required.")
        p.progress.clear()
        mapOf("success" to true, "message" to "Cloud progress deleted.")
    }
    route("POST", "profiles/current/download-authorization") { c ->
        profile(c, required = true)
        val allowed = settings.getAsJsonObject("android_tv").getAsJsonObject("features").get("download_enabled").asBoolean
        mapOf("data" to mapOf("allowed" to allowed, "expires_at" to iso(now() + Backend.DAY)))
    }
    route("PUT", "profiles/{id}") { c -> val (u, p) = ownProfile(c); mapOf("data" to profileOut(applyMutation(c, u, p))) }
    route("DELETE", "profiles/{id}") { c ->
        val (_, p) = ownProfile(c)
        if (p.main) throw Fail(403, "The main profile can't be deleted.", "PROFILE_MAIN_NOT_DELETABLE")
        p.status = "deleted"; p.deletedAt = now(); dropSessions(p)
        mapOf("data" to profileOut(p))
    }
    route("POST", "profiles/{id}/restore") { c ->
        val (u, p) = ownProfile(c)
        if (p.status != "deleted") throw Fail(409, "Profile is not deleted.")
        if (ownProfiles(u).count { it.status == "active" } >= maxProfiles()) throw Fail(403, "Profile limit reached", "PROFILE_LIMIT_REACHED")
        p.status = "active"; p.deletedAt = null
        mapOf("data" to profileOut(p))
    }
    route("PUT", "profiles/{id}/pin") { c ->
        val (_, p) = ownProfile(c)
        if ((c.str("confirmation") ?: "SET_PROFILE_PIN") != "SET_PROFILE_PIN") invalid("confirmation", "Confirmation required.")
        val pin = c.str("pin").orEmpty()
        if (!PIN.matches(pin)) invalid("pin", "The PIN must be 4 digits.")
        p.pin = pin
        mapOf("data" to profileOut(p))
    }
    route("DELETE", "profiles/{id}/pin") { c ->
        val (_, p) = ownProfile(c)
        if (c.str("confirmation") != "CLEAR_PROFILE_PIN") invalid("confirmation", "Confirmation required.")
        p.pin = null
        mapOf("data" to profileOut(p))
    }
    route("POST", "profiles/{id}/select") { c ->
        val (_, p) = ownProfile(c)
        if (p.status == "suspended") throw Fail(403, "Profile suspended", "PROFILE_SUSPENDED")
        if (p.status != "active") throw Fail(403, "Profile not active", "PROFILE_NOT_ACTIVE")
        if (p.pin != null && c.str("pin") != p.pin)
            throw Fail(403, "Wrong PIN", if (c.str("pin") == null) "PROFILE_PIN_REQUIRED" else "PROFILE_PIN_INVALID")
        val t = token()
        val expires = now() + 12 * 3_600_000L
        profileSessions[t] = Triple(p.id, p.userId, expires)
        mapOf("data" to mapOf("profile" to profileOut(p), "session" to mapOf("token" to t, "expires_at" to iso(expires))))
    }
    route("GET", "profiles/{id}/statistics") { c ->
        val (_, p) = ownProfile(c)
        val counts = p.watchlist.values.groupingBy { it.first }.eachCount()
        mapOf("data" to mapOf("profile_id" to p.id, "favorites_count" to p.favorites.size, "watch_now_count" to (counts["now"] ?: 0),
            "watch_later_count" to (counts["later"] ?: 0), "watch_want_count" to (counts["want"] ?: 0),
            "watch_done_count" to (counts["done"] ?: 0), "watched_episodes_count" to p.watched.size))
    }

    // ── subscription (checkout never completes over HTTP) ──
    route("GET", "subscription/plans") {
        mapOf("success" to true, "data" to billing.getAsJsonArray("plans").sortedBy { it.asJsonObject.get("price").asDouble })
    }
    route("GET", "subscription/gateways") { c ->
        c.q("plan_id")?.let { if (plan(it.toLongOrNull()) == null) throw Fail(404, "Plan not found") }
        mapOf("success" to true, "data" to billing.get("gateways"))
    }
    route("POST", "subscription/subscribe") { c ->
        val u = user(c)
        val plan = plan(c.long("plan_id"))?.takeIf { it.get("purchase_allowed").asBoolean } ?: invalid("plan_id", "This plan can't be bought.")
        val gateways = billing.getAsJsonArray("gateways").map { it.asJsonObject }
        val gateway = c.str("gateway") ?: gateways.first { it.get("is_default").asBoolean }.get("key").asString
        if (gateways.none { it.get("key").asString == gateway }) invalid("gateway", "Unknown payment gateway.")
        subscriptions.values.filter { it.userId == u.id && it.status == "pending" }.forEach { it.status = "cancelled" }
        val s = Subscription(nextId(), u.id, plan, gateway, c.bool("auto_renew"), now()).also { subscriptions[it.id] = it }
        val pay = paymentOut(s)
        mapOf("success" to true, "message" to "Awaiting payment.", "data" to mapOf("subscription" to subOut(s), "payment" to pay), "payment" to pay)
    }
    route("POST", "subscription/confirm") { c ->
        val s = ownSubscription(c, user(c))
        val pay = paymentOut(s)
        mapOf("success" to s.paid, "message" to if (s.paid) "Payment confirmed." else "Payment not received yet.",
            "data" to mapOf("subscription" to subOut(s), "payment" to pay), "payment" to pay)
    }
    route("GET", "subscription/payment/status") { c ->
        val u = user(c)
        val s = ownSubscription(c, u)
        mapOf("success" to true, "data" to mapOf("status" to paymentOut(s)["status"], "is_premium" to isPremium(u),
            "expires_at" to iso(s.endsAt), "seconds_remaining" to s.endsAt?.let { ((it - now()) / 1000).coerceAtLeast(0) }, "subscription" to subOut(s)))
    }
    route("GET", "subscription/current") { c -> mapOf("success" to true, "data" to entitlement(user(c))) }
    route("POST", "subscription/pending/cancel") { c ->
        val s = ownSubscription(c, user(c))
        val status = when { s.paid -> "paid"; s.status == "pending" -> "cancelled".also { s.status = "cancelled" }; else -> "not_cancellable" }
        mapOf("success" to (status == "cancelled"), "data" to mapOf("status" to status, "cancelled" to (status == "cancelled"), "subscription" to subOut(s)))
    }
    route("GET", "checkout/{id}") { Reply(200, "Payments are not available in this stand-in.", "text/plain; charset=utf-8") }
}
