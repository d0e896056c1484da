package app.core

import android.view.textclassifier.TextClassifier

// Suspend block that classifies [text] with the classifier it is given.
fun classifyTextBlock(
    timeoutMs: Long,
    text: CharSequence,
    helper: TextClassificationHelper,
): suspend (TextClassifier) -> Unit = { classifier ->
    helper.classify(text, timeoutMs, classifier)
}
