/*
 * Exposes the kotlinx-coroutines dispatchers and the empty context as plain fields, and offers a
 * withContext entry point that takes a compiled lambda and a continuation.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object AppDispatchers {
    /**
     * A getter, so Dispatchers.Default is read on each access instead of being stored.
     */
    val default get() = Dispatchers.Default
}

object MainDispatchers {
    val main get() = Dispatchers.Main
}

class IoDispatcher private constructor() {
    companion object {
        @JvmField
        val INSTANCE: CoroutineContext = Dispatchers.IO
    }
}

class EmptyContext private constructor() {
    companion object {
        @JvmField
        val INSTANCE: CoroutineContext = EmptyCoroutineContext
    }
}

/**
 * Returns COROUTINE_SUSPENDED when the block suspends, and the completion later receives the
 * block's result.
 */
object ContextSwitch {
    /** kotlinx-coroutines' withContext, called as compiled code calls it. */
    fun withContext(context: CoroutineContext, block: TwoArgFunction, completion: CoroutineContinuation): Any? =
        completion.call { kotlinx.coroutines.withContext(context, block.asScopeBlock<Any?>()) }
}
