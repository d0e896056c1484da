package app.core

/** HTTP status codes the app tells apart (see ApiErrorParser.isHttpStatus). */
enum class HttpStatus(@JvmField val code: Int) {
    Unauthorized(401),
    Forbidden(403),
    Conflict(409),
}
