package kotlinx.coroutines.test

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi

@OptIn(ExperimentalCoroutinesApi::class)
internal class ResumeUndispatchedRunnable(
    private val dispatcher: TestCoroutineContext.Dispatcher,
    private val continuation: CancellableContinuation<Unit>
) : Runnable {

    /**
     * Each run resumes the captured continuation with Unit in dispatcher, without dispatching again.
     */
    override fun run() {
        with(continuation) { dispatcher.resumeUndispatched(Unit) }
    }
}
