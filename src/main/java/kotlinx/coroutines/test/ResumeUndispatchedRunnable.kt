package kotlinx.coroutines.test

import c.a.t
import kotlinx.coroutines.test.TestCoroutineContext

internal class ResumeUndispatchedRunnable(
    private val a: TestCoroutineContext.a_3,
    private val b_4: t
) : Runnable {

    /**
     * Each run passes the same captured a and Unit to b_4.a.
     */
    override fun run() {
        b_4.a(a, Unit)
    }
}
