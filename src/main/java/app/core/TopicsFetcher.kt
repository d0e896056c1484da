/*
 * Fetches ad topics from the Android TopicsManager by turning an input into a GetTopicsRequest,
 * suspending on the callback-based getTopics call, and mapping the response back. Subclasses may
 * override toRequest and toResult to change either conversion, and fetch always goes through both.
 */
package app.core

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class TopicsFetcher(
    private val topicsManager: TopicsManager,
) : TopicsBase(29) {

    override suspend fun fetch(input: TopicsInput): TopicsResult =
        fetchTopics(this, input)

    open fun toRequest(input: TopicsInput): GetTopicsRequest =
        RequestFactory.create(input)

    open fun toResult(response: GetTopicsResponse): TopicsResult =
        TopicsMapper.toResult(response)

    companion object {
        private suspend fun fetchTopics(
            fetcher: TopicsFetcher,
            input: TopicsInput,
        ): TopicsResult {
            val request = fetcher.toRequest(input)
            // Suspends the coroutine until the callback built around cont delivers a
            // GetTopicsResponse.
            val response = suspendCancellableCoroutine<GetTopicsResponse> { cont ->
                fetcher.topicsManager.getTopics(
                    request,
                    TopicsCallback(2),
                    TopicsResultCallback(cont),
                )
            }
            return fetcher.toResult(response)
        }
    }
}
