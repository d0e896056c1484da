/*
 * Runs a worker's work on its task executor and turns stops, cancellations and unexpected errors
 * into failure or retry results. It then hands the result to a handler that runs through the
 * worker's database.
 */
package app.core

import java.util.concurrent.CancellationException

class WorkerRunJob(
    private val worker: WorkerWrapper
) {
    suspend fun run(): Any {
        val result = try {
            CoroutineLauncher.runOn(worker.taskExecutor) {
                worker.runWork()
            }
        } catch (e: WorkerStoppedException) {
            FailureResult(e.code)
        } catch (e: CancellationException) {
            RetryResult()
        } catch (e: Throwable) {
            SystemInfo.get().error(WorkerTag.TAG, "Unexpected error in WorkerWrapper", e)
            RetryResult()
        }
        return worker.database.execute(
            DispatchTask2(ResultHandler(result, worker, 2), 20)
        )
    }
}
