/*
 * Bridges compiled-form suspend lambdas and Kotlin's coroutine machinery. CoroutineLambda is the
 * continuation base, TwoArgFunction the invoke(argument, continuation) shape, and call and
 * asScopeBlock turn them into real suspend calls. A run starts when invoke creates a fresh
 * instance and then calls invokeSuspend. A failure reaches invokeSuspend wrapped in FailureResult,
 * and ResultUtils.throwOnFailure rethrows it. Errors, UnitValue and CoroutineState give
 * Java-callable access to Kotlin constants and throws.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope

/** The continuation a compiled suspend lambda is created with and resumes when it finishes. */
typealias CoroutineContinuation = Continuation<Any?>

/** The scope a launched suspend lambda receives. */
typealias TaskScope = CoroutineScope

/** A suspend lambda in its compiled form: invoke(argument, continuation). */
interface TwoArgFunction : (Any?, Any?) -> Any?

/**
 * The base of the compiled suspend lambdas (WallpaperActionTask, SaveColorImage, ...): create copies
 * the captured state for one run, invokeSuspend runs the state machine, and a run that suspended
 * resumes [completion] once invokeSuspend finishes.
 */
abstract class CoroutineLambda(private val arity: Int, private val completion: CoroutineContinuation?) : CoroutineContinuation {
    /**
     * Must return a new instance holding value, so that each run owns its captured state.
     */
    abstract fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation

    abstract fun invokeSuspend(result: Any?): Any?

    override val context: CoroutineContext
        get() = completion?.context ?: EmptyCoroutineContext

    /**
     * An exception thrown by invokeSuspend is caught into outcome, so completion receives a
     * failure instead of the resuming thread seeing the throw.
     */
    override fun resumeWith(result: Result<Any?>) {
        val outcome = runCatching { invokeSuspend(result.fold({ it }, { FailureResult(it) })) }
        // COROUTINE_SUSPENDED means the lambda will be resumed again later, so completion waits;
        // any other value, or a failure, ends the run.
        if (outcome.getOrNull() !== COROUTINE_SUSPENDED) completion?.resumeWith(outcome)
    }
}

/** A failed result as invokeSuspend receives it. */
class FailureResult(@JvmField val exception: Throwable)

object ResultUtils {
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        // Any other value, including null, passes through without effect.
        if (result is FailureResult) throw result.exception
    }
}

object CoroutineState {
    val COROUTINE_SUSPENDED: Any get() = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}

object Errors {
    @JvmStatic
    fun illegalState(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun noWhenBranchMatched(): Nothing = throw NoWhenBranchMatchedException()
}

class UnitValue private constructor() {
    companion object {
        @JvmField
        val INSTANCE = Unit
    }
}

/** Runs [block] with [this] as its completion: its result, or COROUTINE_SUSPENDED. */
internal fun CoroutineContinuation.call(block: suspend () -> Any?): Any? = block.startCoroutineUninterceptedOrReturn(this)

/** A compiled suspend lambda as the suspend function type that kotlinx-coroutines takes. */
@Suppress("UNCHECKED_CAST")
internal fun <T> TwoArgFunction.asScopeBlock() = this as suspend CoroutineScope.() -> T
