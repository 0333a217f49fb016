package app.coroutines

import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.test.TestCoroutineContext
import java.util.concurrent.CancellationException

/**
 * Runs [testBody] on the given [testContext]. Afterwards, if the context recorded
 * any exception that is not a [CancellationException], an [AssertionError] is thrown.
 */

@ObsoleteCoroutinesApi
public fun withTestContext(
    testContext: TestCoroutineContext = TestCoroutineContext(),
    testBody: TestCoroutineContext.() -> Unit
) {
    testContext.apply(testBody)
    val exceptions = testContext.exceptions
    // An empty list passes, since all() is true with no elements. Any non-cancellation exception
    // fails the test.
    if (!exceptions.all { it is CancellationException }) {
        throw AssertionError("Coroutine encountered unhandled exceptions:\n$exceptions")
    }
}
