package com.dorrorio.tv.media

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.playcine.smart.R

/** Classification levels used by the TV classification UI. */
enum class TvClassificationLevel(
    @StringRes val labelRes: Int,
    val color: Color,
    val value: Int,
) {
    /** No classification; also the fallback for unmatched values. */
    NONE(R.string.classification_none, Color(0xFF4CAF50), 0),
    /** Low classification severity. */
    LIGHT(R.string.classification_light, Color(0xFFFFEB3B), 1),
    /** Medium classification severity. */
    MODERATE(R.string.classification_moderate, Color(0xFFFF9800), 2),
    /** High classification severity. */
    SEVERE(R.string.classification_severe, Color(0xFFF44336), 3);

    companion object {
        /**
         * Maps a raw classification value to a UI level.
         *
         * @param value Classification value or `null`.
         * @return Matching [TvClassificationLevel], defaulting to [NONE].
         */
        fun ofValue(value: Int?): TvClassificationLevel =
            entries.firstOrNull { value != null && it.value == value } ?: NONE

        /**
         * Resolves classification UI level from an average score.
         *
         * @param average Average score in the classification rating range.
         * @return [NONE] up to 0.5, otherwise [LIGHT], [MODERATE], or [SEVERE].
         */
        fun ofAverage(average: Float): TvClassificationLevel = when {
            // Rounds the average to the nearest level, and an exact .5 stays on the lower one: 1.5
            // gives LIGHT, 1.51 gives MODERATE. Negative averages give NONE.
            average <= 0.5f -> NONE
            average <= 1.5f -> LIGHT
            average <= 2.5f -> MODERATE
            else -> SEVERE
        }
    }
}
