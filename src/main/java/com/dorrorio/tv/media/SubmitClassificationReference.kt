/*
 * Binds a view model into a one-argument callable that forwards a map from content class to
 * integer to its submitClassification.
 */
package com.dorrorio.tv.media

import com.dorrorio.domain.model.classify.ContentClass
import kotlin.jvm.internal.FunctionReference

internal class SubmitClassificationReference(viewModel: TvMediaDetailsViewModel) :
    FunctionReference(
        1,
        viewModel,
        TvMediaDetailsViewModel::class.java,
        "submitClassification",
        "submitClassification(Ljava/util/Map;)V",
        0
    ), Function1<Map<ContentClass, Int>, Unit> {
    /**
     * The stored receiver is untyped, so it is cast back to the view model before each call.
     */
    override fun invoke(p1: Map<ContentClass, Int>) {
        (this.receiver as TvMediaDetailsViewModel).submitClassification(p1)
    }
}
