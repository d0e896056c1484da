/*
 * Enumerates reasons for reporting a comment, each tied to a fixed string.
 */
package com.dorrorio.domain.model.report

/**
 * Only Spam and Other reuse their constant name as backendValue.
 */
enum class CommentReportReason(val backendValue: String) {
    Spam("Spam"),
    Harassment("Harassment or bullying"),
    HateSpeech("Hate speech"),
    OffensiveLanguage("Offensive language"),
    SpoilerWithoutTag("Spoilers without spoiler tag"),
    Irrelevant("Irrelevant comment"),
    Other("Other")
}
