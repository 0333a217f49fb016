package app.coroutines

import c.a.dj
import kotlinx.coroutines.test.TestCoroutineContext
import java.util.concurrent.CancellationException

/**
 * Runs [testBody] on the given [testContext]. Afterwards, if the context recorded
 * any exception that is not a [CancellationException], an [AssertionError] is thrown.
 */

@dj
public fun withTestContext(
    testContext: TestCoroutineContext = TestCoroutineContext(),
    testBody: TestCoroutineContext.() -> Unit
) {
    testContext.apply(testBody)
    val exceptions = testContext.a()
    // An empty list passes, since all() is true with no elements. Any non-cancellation exception
    // fails the test.
    if (!exceptions.all { it is CancellationException }) {
        throw AssertionError("Coroutine encountered unhandled exceptions:\n${testContext.a()}")
    }
}
