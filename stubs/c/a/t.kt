// Stand-in for the obfuscated coroutines continuation c.a.t (no served owner), as kotlinx/coroutines/test/ResumeUndispatchedRunnable.kt calls it:
// a(dispatcher, value) resumes it with value in the dispatcher's thread, without dispatching again.
package c.a

import kotlinx.coroutines.CoroutineDispatcher

interface t {
    fun a(dispatcher: CoroutineDispatcher, value: Unit)
}
