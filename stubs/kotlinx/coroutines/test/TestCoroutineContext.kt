// Stand-in for kotlinx.coroutines.test.TestCoroutineContext (in no served kotlinx-coroutines version the
// project can use), as app/coroutines/TestCoroutine.kt and ResumeUndispatchedRunnable.kt call it: a coroutine
// context of its Dispatcher, which runs the coroutines started in it on the calling thread, and an exception
// handler that records their uncaught exceptions; exceptions lists the recorded exceptions.
package kotlinx.coroutines.test

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

class TestCoroutineContext : CoroutineContext {
    private val uncaughtExceptions = ArrayList<Throwable>()
    private val ctxDispatcher = Dispatcher()
    private val ctxHandler = CoroutineExceptionHandler { _, exception ->
        synchronized(uncaughtExceptions) { uncaughtExceptions += exception }
    }

    /** The exceptions recorded so far. */
    val exceptions: List<Throwable> get() = synchronized(uncaughtExceptions) { ArrayList(uncaughtExceptions) }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
            operation(operation(initial, ctxDispatcher), ctxHandler)

    @Suppress("UNCHECKED_CAST")
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = when {
        key === ContinuationInterceptor -> ctxDispatcher as E
        key === CoroutineExceptionHandler -> ctxHandler as E
        else -> null
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = when {
        key === ContinuationInterceptor -> ctxHandler
        key === CoroutineExceptionHandler -> ctxDispatcher
        else -> this
    }

    /** The dispatcher: runs each dispatched block at once, or after the block that is running now. */
    inner class Dispatcher : CoroutineDispatcher() {
        private val queue = ArrayDeque<Runnable>()
        private var running = false

        @Synchronized
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            queue.addLast(block)
            if (running) return
            running = true
            try {
                while (queue.isNotEmpty()) {
                    queue.removeFirst().run()
                }
            } finally {
                running = false
            }
        }
    }
}
