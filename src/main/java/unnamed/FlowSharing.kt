/*
 * Supplies the pieces for sharing a flow as compiled code drives it. Typealiases and constants
 * name the kotlinx-coroutines sharing types. Entry points such as collectLatest, first,
 * acquireLock and runScoped take a compiled lambda plus a continuation and run it through call,
 * returning a result or COROUTINE_SUSPENDED. DistinctValueFlow and DropWhileFlow wrap an upstream
 * FlowSource the same way. CommandTransform turns subscription counts into sharing commands, and
 * PositiveCountPredicate tests a count.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex

typealias ShareCommand = SharingCommand
typealias SharingStartPolicy = SharingStarted
typealias OverflowPolicy = BufferOverflow
/**
 * Lock and LockHandle both name Mutex, so either can be passed where the other is declared.
 */
typealias Lock = Mutex
typealias LockHandle = Mutex

/** The shared flow that FlowCollectTask shares an upstream flow into. */
interface SharedFlowSink : ValueCollector {
    val subscriptionCount: FlowSource

    fun tryEmit(value: Float?): Boolean

    fun resetReplayCache()
}

/** A task whose block runs while [lock] is held. */
interface GuardedTask {
    /**
     * The lock is taken through CoroutineHelpers.acquireLock before the block runs and released
     * with FlowOps.unlock afterwards.
     */
    val lock: Mutex
}

/**
 * Shorthands for the two policies that need no parameters: Eagerly starts at once, and Lazily
 * starts at the first subscriber and never stops.
 */
object SharingStrategies {
    val EAGERLY = SharingStarted.Eagerly
    val LAZILY = SharingStarted.Lazily
}

object LockOwner {
    /**
     * A null owner takes the lock without naming a holder, so the unlock is not checked against an
     * owner.
     */
    val NONE: Any? = null
}

/** A compiled suspend lambda of one argument as a Kotlin suspend function. */
@Suppress("UNCHECKED_CAST")
internal fun TwoArgFunction.asSuspendFunction() = this as suspend (Any?) -> Any?

/** Resumes with [value], as compiled code resumes a continuation. */
fun CoroutineContinuation.resumeWith(value: Any?) = resumeWith(Result.success(value))

/**
 * Helpers called from compiled state machines; each takes the caller's continuation and returns a
 * value or COROUTINE_SUSPENDED.
 */
object CoroutineHelpers {
    /** The initial value of a shared flow that has none. */
    val NO_VALUE: Float? = null

    // Returns COROUTINE_SUSPENDED while the lock is busy and resumes continuation once it is held;
    // Mutex is not reentrant, so locking again with the same non-null owner throws
    // IllegalStateException.
    fun acquireLock(owner: Any?, lock: Mutex, continuation: CoroutineContinuation): Any? = continuation.call { lock.lock(owner) }

    /** [continuation] dispatched by its context's interceptor. */
    fun intercepted(continuation: CoroutineContinuation): CoroutineContinuation =
        continuation.context[ContinuationInterceptor]?.interceptContinuation(continuation) ?: continuation
}

object JobHelpers {
    /**
     * Throws CancellationException when the context's Job has been cancelled; a context without a
     * Job passes.
     */
    fun ensureActive(context: CoroutineContext) = context.ensureActive()
}

/**
 * The new scope waits for every child the block starts, and a failing child cancels the others.
 */
object ScopeHelpers {
    /** Runs [block] in a coroutine scope of its own. */
    fun runScoped(block: TwoArgFunction, continuation: CoroutineContinuation): Any? =
        continuation.call { coroutineScope(block.asScopeBlock<Any?>()) }
}

object FlowOps {
    /**
     * Identity selector: values are compared as they are.
     */
    val DEFAULT_KEY_SELECTOR: (Any?) -> Any? = { it }
    /**
     * Uses equals, so equal but distinct instances count as repeats.
     */
    val DEFAULT_ARE_EQUIVALENT: (Any?, Any?) -> Boolean = { old, new -> old == new }

    /**
     * When flow already applies these very selector and comparison objects, it is returned as is
     * instead of being wrapped twice; the check is by reference, so equivalent but different
     * lambdas still produce a new wrapper.
     */
    fun distinctUntilChangedBy(flow: FlowSource, keySelector: (Any?) -> Any?, areEquivalent: (Any?, Any?) -> Boolean): FlowSource =
        if (flow is DistinctValueFlow && flow.keySelector === keySelector && flow.areEquivalent === areEquivalent) flow
        else DistinctValueFlow(flow, keySelector, areEquivalent)

    /**
     * Releases without an owner; Mutex throws IllegalStateException if the lock is not held.
     */
    fun unlock(lock: Mutex) = lock.unlock()
}

/**
 * Both helpers adapt the compiled lambda with asSuspendFunction. In first, the predicate must
 * return a Boolean, and a flow that ends without a match throws NoSuchElementException.
 */
object FlowExtensions {
    /** Runs [action] for each value, cancelling the run for the previous one. */
    fun collectLatest(flow: FlowSource, action: TwoArgFunction, continuation: CoroutineContinuation): Any? =
        continuation.call { flow.asFlow().collectLatest { action.asSuspendFunction()(it) } }

    /** The first value that [predicate] accepts. */
    fun first(flow: FlowSource, predicate: TwoArgFunction, continuation: CoroutineContinuation): Any? =
        continuation.call { flow.asFlow().first { predicate.asSuspendFunction()(it) as Boolean } }
}

/** Values of [upstream] that are not equivalent, by [keySelector], to the one before. */
class DistinctValueFlow(
    private val upstream: FlowSource,
    val keySelector: (Any?) -> Any?,
    val areEquivalent: (Any?, Any?) -> Boolean,
) : FlowSource {
    override fun collect(collector: ValueCollector, continuation: CoroutineContinuation): Any? = continuation.call {
        // keySelector runs on both the previous and the new value at each comparison, and the
        // first value always passes; with the identity selector, the values 1, 1, 2 come out as 1,
        // 2.
        upstream.asFlow().distinctUntilChanged { old, new -> areEquivalent(keySelector(old), keySelector(new)) }.collect(collector.asFlowCollector())
    }
}

/** Kind 0: the values of [flow] from the first that [predicate] rejects on. */
class DropWhileFlow(private val flow: FlowSource, private val predicate: TwoArgFunction, private val kind: Int) : FlowSource {
    override fun collect(collector: ValueCollector, continuation: CoroutineContinuation): Any? = continuation.call {
        // Once the predicate rejects a value, every later value passes untested; with the
        // predicate x < 3, the values 1, 4, 2 come out as 4, 2.
        flow.asFlow().dropWhile { predicate.asSuspendFunction()(it) as Boolean }.collect(collector.asFlowCollector())
    }
}

/**
 * For each subscription count, the sharing commands that [started] derives from it: START above
 * zero, and at zero what the policy gives once its subscribers have gone, with its own timing.
 * [completion] is unused: this transform runs as a Kotlin suspend function.
 */
class CommandTransform(private val started: SharingStartPolicy?, completion: CoroutineContinuation?) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, count: Any?) {
        // Any positive count, such as 1 or 5, maps straight to START.
        if ((count as Int) > 0) return collector.emit(SharingCommand.START)
        // The policy drops its commands until a START, so it is shown one subscriber who then leaves;
        // that START is not passed on.
        val counts = MutableStateFlow(1)
        // onEach sets counts to 0 after the first command, the START, so the policy then sees zero
        // subscribers, and drop(1) removes that START. Eagerly and Lazily emit nothing after
        // START, so for them a zero count emits nothing. started must be non-null, or !! throws.
        collector.emitAll(started!!.command(counts).onEach { counts.value = 0 }.drop(1))
    }
}

/** Accepts a subscription count above zero. */
class PositiveCountPredicate(arity: Int, completion: CoroutineContinuation?) : CoroutineLambda(arity, completion), TwoArgFunction {
    /**
     * The argument that create captures for one run; invokeSuspend reads it as an Int.
     */
    @JvmField
    var count: Any? = null

    /**
     * A fresh instance per call, so separate tests never share count.
     */
    override fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation =
        PositiveCountPredicate(2, completion).also { it.count = value }

    /**
     * invokeSuspend never suspends, so the Boolean comes back directly from invoke.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = (create(p1, p2 as CoroutineContinuation?) as PositiveCountPredicate).invokeSuspend(UnitValue.INSTANCE)

    override fun invokeSuspend(result: Any?): Any? {
        // A failure handed in through resumeWith is rethrown before count is read.
        ResultUtils.throwOnFailure(result)
        // Zero and negative counts give false; a count that is not an Int throws
        // ClassCastException.
        return (count as Int) > 0
    }
}
