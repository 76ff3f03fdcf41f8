/*
 * Closes a resource during failure handling without letting an error from close hide the original
 * one.
 */
package unnamed

import java.io.Closeable

object CloseHelper {
    /** Closes [closeable] after [cause] was thrown, keeping a failure to close as suppressed. */
    @JvmStatic
    fun closeAfterFailure(closeable: Closeable, cause: Throwable) {
        try {
            closeable.close()
        } catch (e: Throwable) {
            cause.addSuppressed(e)
        }
    }
}
