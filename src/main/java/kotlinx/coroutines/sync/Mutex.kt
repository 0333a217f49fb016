/*
 * Runs action while holding the mutex, releasing it even when action throws.
 */
@file:JvmName("MutexWithLockKt")

package kotlinx.coroutines.sync

suspend inline fun <T> Mutex.withLock(owner: Any? = null, action: () -> T): T {
    lock(owner)
    try {
        return action()
    } finally {
        unlock(owner)
    }
}
