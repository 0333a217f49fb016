/*
 * Expects withTestContext to run launched coroutines to completion, to tolerate a
 * CancellationException sent to its exception handler, and to rethrow any other uncaught exception
 * as an AssertionError carrying its message.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import java.util.concurrent.CancellationException

@OptIn(DelicateCoroutinesApi::class, ObsoleteCoroutinesApi::class)
class WithTestContextTest {

    @Test
    fun passesWithNoOrOnlyCancellationExceptionsAndFailsOnAnother() {
        var ran = false
        withTestContext { GlobalScope.launch(this) { ran = true } }
        assertTrue(ran)
        // Assumes the context holds a CoroutineExceptionHandler; the !! throws otherwise.
        withTestContext { this[CoroutineExceptionHandler]!!.handleException(this, CancellationException("cancelled")) }
        try {
            withTestContext { GlobalScope.launch(this) { throw IllegalStateException("boom") } }
            fail("an unhandled exception must fail the test body")
        } catch (e: AssertionError) {
            // The AssertionError thrown by fail lacks "boom", so if the exception was swallowed
            // this check still fails.
            assertTrue(e.message!!.contains("boom"))
        }
    }
}
