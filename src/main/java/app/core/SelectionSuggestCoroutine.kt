/*
 * Asks a TextClassifier to adjust a selection and returns the adjusted range as a TimeStamp. On
 * API 31 and later the suggestion carries a classification, which is stored in
 * selectionClassificationState while selectionUpdateMutex is held. When no classification comes
 * back, classifyText is called instead.
 */
package app.core

import android.os.Build
import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextSelection

internal suspend fun PlaybackControllerImpl.suggestSelection(
    classifier: TextClassifier,
    text: CharSequence,
    selectionRange: Long,
): TimeStamp {
    // Both the start and the end index are unpacked from the single selectionRange Long.
    val startIndex = TimeStamp.getStartTimestampUs(selectionRange)
    val endIndex = TimeStamp.getEndTimestampUs(selectionRange)

    // 构建请求
    val request = TextSelection.Request.Builder(text, startIndex, endIndex)
        .setDefaultLocales(getLocales())
        .apply {
            // 请求包含分类信息，这样省去了第二次调用
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                setIncludeTextClassification(true)
            }
        }
        .build()

    // TextClassifier.suggestSelection runs synchronously on the calling thread.
    val textSelection = classifier.suggestSelection(request)
    val resultRange = TimeMath(textSelection.selectionStartIndex, textSelection.selectionEndIndex)
    // getTextClassification() only exists from API 31 on
    val classification =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) textSelection.textClassification else null

    if (classification != null) {
        val newState = createTextClassificationState(text, resultRange, classification)
        val mutex = selectionUpdateMutex
        mutex.lock()
        try {
            selectionClassificationState.value = newState
        } finally {
            // Unlocking in finally releases the mutex even if the state write throws.
            mutex.unlock(null)
        }
    } else {
        classifyText(text, resultRange, classifier)
    }

    // The suggested range is returned whichever classification path was taken.
    return TimeStamp(resultRange)
}
