/*
 * Converts between compiled-form flows and kotlinx-coroutines flows. ValueCollector and FlowSource
 * take an explicit continuation, and asFlowCollector and asFlow wrap each as the library type by
 * capturing the current continuation with suspendCoroutineUninterceptedOrReturn. The remaining
 * helpers and TransformLatestFlow build on these adapters: they convert in, apply a library
 * operator, and collect back into the compiled collector.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest

/** A flow collector as compiled code calls it: emit takes the caller's continuation. */
fun interface ValueCollector {
    /**
     * Returns COROUTINE_SUSPENDED when the emission suspends, and resumes continuation once the
     * value is taken.
     */
    fun emit(value: Any?, continuation: CoroutineContinuation): Any?
}

/** A flow as compiled code calls it: collect takes the collector and the caller's continuation. */
fun interface FlowSource {
    /**
     * Returns once every value has been emitted, or returns COROUTINE_SUSPENDED and resumes
     * continuation when collection ends.
     */
    fun collect(collector: ValueCollector, continuation: CoroutineContinuation): Any?
}

/** [this] as kotlinx-coroutines' FlowCollector. */
fun ValueCollector.asFlowCollector() = FlowCollector<Any?> { value ->
    suspendCoroutineUninterceptedOrReturn<Any?> { emit(value, it) }
}

/** [this] as kotlinx-coroutines' Flow. */
fun FlowSource.asFlow(): Flow<Any?> = flow {
    // The flow builder's collector is captured so that the adapter lambda below can emit to it.
    val downstream = this
    // Each value from the compiled source is re-emitted downstream through call, so a downstream
    // emit that suspends hands COROUTINE_SUSPENDED back to the source, as the source expects.
    suspendCoroutineUninterceptedOrReturn<Any?> { collect({ value, continuation -> continuation.call { downstream.emit(value) } }, it) }
}

typealias ChannelProducerScope = ProducerScope<Any?>

/** A flow that runs its upstream in a channel; produceIn is kotlinx-coroutines' own. */
interface ChannelBackedFlow : Flow<Any?> {
    /** Sends the flow's values into [scope]'s channel. */
    fun collectTo(scope: ChannelProducerScope?, continuation: CoroutineContinuation): Any?
}

/**
 * Called from compiled code with the caller's continuation; returns a result or
 * COROUTINE_SUSPENDED.
 */
object ChannelFlowHelpers {
    /** Emits every value of [channel] to [collector], cancelling the channel afterwards when [consume] is set. */
    fun emitAll(collector: ValueCollector, channel: ReceiveChannel<Any?>, consume: Boolean, continuation: CoroutineContinuation): Any? =
        continuation.call {
            val downstream = collector.asFlowCollector()
            // With consume, the channel is cancelled when emission ends or fails; without it, the
            // for loop reads the values and leaves the channel open if emission stops early.
            if (consume) downstream.emitAll(channel) else for (value in channel) downstream.emit(value)
        }
}

/**
 * kotlinx-coroutines' transformLatest: each upstream value runs [transform], cancelling the run
 * for the previous value; the result is buffered by [capacity] and [onBufferOverflow] in [context].
 */
@OptIn(ExperimentalCoroutinesApi::class)
class TransformLatestFlow(
    private val transform: suspend FlowCollector<Any?>.(Any?) -> Unit,
    private val flow: FlowSource,
    private val context: CoroutineContext,
    private val capacity: Int,
    private val onBufferOverflow: BufferOverflow,
) : FlowSource {
    override fun collect(collector: ValueCollector, continuation: CoroutineContinuation): Any? = continuation.call {
        // buffer followed by flowOn fuse into one channel, so transform runs in context while the
        // final collect stays in the caller's context.
        flow.asFlow().transformLatest(transform).buffer(capacity, onBufferOverflow).flowOn(context).collect(collector.asFlowCollector())
    }

    /**
     * A null collector throws NullPointerException here.
     */
    fun flowCollect(collector: ValueCollector?, continuation: CoroutineContinuation) = collect(collector!!, continuation)
}

/** Takes the text that WallpaperActionTask (kind 6) hands on. */
interface TextHandler {
    /**
     * A suspend function; compiled callers use the companion form, which takes a continuation.
     */
    suspend fun handleText(text: String?)

    companion object {
        // A null handler skips the call and yields null as the result.
        fun handleText(handler: TextHandler?, text: String?, continuation: CoroutineContinuation): Any? =
            continuation.call { handler?.handleText(text) }
    }
}

typealias Collector = FlowCollector<Any?>

/** Ends a flow's collection early; [owner] is the collector that ended it. */
class AbortFlowException(@JvmField val owner: Any) : kotlinx.coroutines.CancellationException("Flow was aborted, no more elements needed")
