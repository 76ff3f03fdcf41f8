/*
 * Drives coroutine and flow building blocks through their raw entry points rather than through
 * suspend calls. Sink and the source() extension adapt kotlinx MutableSharedFlow and Flow to the
 * SharedFlowSink and FlowSource interfaces these pieces use. FlowCollectTask instances are invoked
 * as suspend lambdas through runIn or call, which runs the sharing policies, command handling and
 * locked blocks. The remaining tests cover a predicate collector that aborts a flow, a forwarding
 * lambda, a walk over a circular linked list, and an event loop's use counting and task queue.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class FlowPiecesTest {
    /** A shared sink backed by a MutableSharedFlow. */
    private class Sink(val flow: MutableSharedFlow<Float?>) : SharedFlowSink {
        override val subscriptionCount = flow.subscriptionCount.source()
        override fun tryEmit(value: Float?) = flow.tryEmit(value)
        override fun resetReplayCache() = flow.resetReplayCache()
        /**
         * Starts the emit on the given continuation without interception, so it returns either the
         * result or the suspension marker directly.
         */
        override fun emit(value: Any?, continuation: CoroutineContinuation) =
            (suspend { flow.emit(value as Float?) }).startCoroutineUninterceptedOrReturn(continuation)
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun TwoArgFunction.runIn(scope: CoroutineScope) = (this as suspend CoroutineScope.() -> Any?)(scope)

    @Suppress("UNCHECKED_CAST")
    private suspend fun TwoArgFunction.call(argument: Any?) = (this as suspend (Any?) -> Any?)(argument)

    @Test
    fun sharesEagerlyLazilyAndByTheStartPolicysCommands() = runBlocking {
        val eager = MutableSharedFlow<Float?>(replay = 3)
        // EAGERLY collects at once, so both values are in the replay cache when the scope ends.
        coroutineScope { FlowCollectTask(SharingStrategies.EAGERLY, flowOf(1f, 2f).source(), Sink(eager), null, null).runIn(this) }
        assertEquals(listOf(1f, 2f), eager.replayCache)

        val lazy = MutableSharedFlow<Float?>(replay = 3)
        val sharing = launch { FlowCollectTask(SharingStrategies.LAZILY, flowOf(3f).source(), Sink(lazy), null, null).runIn(this) }
        // Lets the lazy task run; with no subscriber yet, it has collected nothing.
        yield()
        assertTrue(lazy.replayCache.isEmpty())
        // The first subscriber starts the upstream, and the task finishes once flowOf(3f) is done.
        val subscriber = async { lazy.first() }
        sharing.join()
        assertEquals(3f, subscriber.await())

        var running = false
        // running is true only while the upstream is collected, and the finally block clears it on
        // cancellation.
        val upstream = flow { running = true; try { emit(4f); awaitCancellation() } finally { running = false } }.source()
        for (stopTimeout in listOf(0L, 200L)) {
            val shared = MutableSharedFlow<Float?>(replay = 1)
            val commanded = launch {
                // WhileSubscribed starts the upstream when first() subscribes and stops it
                // stopTimeout ms after the subscriber leaves. With a replay expiration of 0 and
                // NO_VALUE, stopping empties the cache.
                FlowCollectTask(SharingStarted.WhileSubscribed(stopTimeout, 0), upstream, Sink(shared), CoroutineHelpers.NO_VALUE, null).runIn(this)
            }
            yield()
            assertFalse(running)
            assertEquals(4f, shared.first())
            delay(100)
            // After 100 ms the upstream is still running only with the 200 ms timeout; with 0 it
            // stopped as soon as first() returned.
            assertEquals(stopTimeout > 100, running)
            delay(stopTimeout)
            assertFalse(running)
            assertTrue(shared.replayCache.isEmpty())
            // The task outlives the upstream while it waits for further commands, so it must be
            // cancelled.
            assertTrue(commanded.isActive)
            commanded.cancel()
        }
    }

    @Test
    fun commandsCollectReplayOrResetTheSharedFlow() = runBlocking {
        val shared = MutableSharedFlow<Float?>(replay = 2)
        // This form takes 0.5f as its initial value and handles one SharingCommand per call.
        val onCommand = FlowCollectTask(flowOf(1f).source(), Sink(shared), 0.5f, null)
        onCommand.call(SharingCommand.START)
        onCommand.call(SharingCommand.STOP)
        assertEquals(listOf(1f), shared.replayCache)
        onCommand.call(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
        // A reset with an initial value emits that value instead of clearing, so the two-slot
        // cache holds 1 and 0.5.
        assertEquals(listOf(1f, 0.5f), shared.replayCache)

        val withoutInitial = FlowCollectTask(flowOf(1f).source(), Sink(shared), CoroutineHelpers.NO_VALUE, null)
        // With NO_VALUE the reset clears the cache, including the entries left by the previous
        // task.
        withoutInitial.call(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
        assertTrue(shared.replayCache.isEmpty())
    }

    @Test
    fun blockRunsUnderTheLockWhichIsReleasedAfterIt() = runBlocking {
        val mutex = Mutex()
        val guarded = object : GuardedTask {
            override val lock = mutex
        }
        val block = object : TwoArgFunction {
            override fun invoke(p1: Any?, p2: Any?): Any? = if (mutex.isLocked) "ran locked" else "ran unlocked"
        }
        // The block sees the mutex held, and the mutex is free again afterwards.
        assertEquals("ran locked", coroutineScope { FlowCollectTask(guarded, block, null).runIn(this) })
        assertFalse(mutex.isLocked)

        val failing = object : TwoArgFunction {
            override fun invoke(p1: Any?, p2: Any?): Any? = throw IllegalStateException("block failed")
        }
        // The exception propagates and the lock is still released. The nested runBlocking is
        // needed because the assertThrows lambda cannot suspend.
        assertThrows(IllegalStateException::class.java) { runBlocking { FlowCollectTask(guarded, failing, null).runIn(this) } }
        assertFalse(mutex.isLocked)
    }

    @Test
    fun predicateCollectorPassesAcceptedValuesAndAbortsOnTheFirstRejected() = runBlocking {
        val passed = mutableListOf<Any?>()
        val downstream = FlowCollector<Any?> { passed += it }
        // Values pass while the predicate holds. 3 fails it, so 4 is never reached.
        val filter = PredicateCollector({ (it as Int) < 3 }, downstream)
        val aborted = try {
            flowOf(1, 2, 3, 4).collect(filter)
            null
        } catch (e: AbortFlowException) {
            e
        }
        // The abort names the collector that threw it.
        assertSame(filter, aborted!!.owner)
        assertEquals(listOf(1, 2), passed)

        val acted = mutableListOf<Any?>()
        // This form calls the action for every value and also forwards each one downstream.
        flowOf(5, 6).collect(PredicateCollector(downstream) { acted += it })
        assertEquals(listOf(5, 6), acted)
        assertEquals(listOf(1, 2, 5, 6), passed)
    }

    @Test
    fun forwardingLambdaEmitsTheBlocksResult() = runBlocking {
        val emitted = mutableListOf<Any?>()
        // Invoked with a collector and 21, it emits the block's result, 42.
        ForwardingSuspendLambda { (it as Int) * 2 }.invoke({ emitted += it }, 21)
        assertEquals(listOf(42), emitted)
    }

    @Test
    fun siblingWalkerVisitsTheHoldersOfTheList() = runBlocking {
        val (first, second, single) = List(3) { Holder() }
        val root = Link()
        val nodes = listOf(root, HolderLink(first), Link(), HolderLink(second))
        // Points each node at the next one, and the last back at root, forming a ring.
        nodes.forEachIndexed { i, node -> Link.nodeLinks.set(node, nodes[(i + 1) % nodes.size]) }
        val owner = Holder()
        val visited = mutableListOf<Holder>()
        val visitor = object : SiblingVisitor {
            override suspend fun visit(holder: Holder) {
                visited += holder
            }
        }
        // The anchor resolves to root. The walk visits only the holders of HolderLink nodes, in
        // list order, and ends on returning to root.
        Holder.holderLinks.set(owner, Anchor { root })
        SiblingWalker(owner).invoke(visitor)
        assertEquals(listOf(first, second), visited)

        // When holderLinks is itself a HolderLink, only that holder is visited.
        Holder.holderLinks.set(owner, HolderLink(single))
        SiblingWalker(owner).invoke(visitor)
        // An anchor that resolves to null leads to no visits.
        Holder.holderLinks.set(owner, Anchor { null })
        SiblingWalker(owner).invoke(visitor)
        assertEquals(listOf(first, second, single), visited)
    }

    private class Loop : EventLoop() {
        var shutdowns = 0
        override fun shutdown() {
            shutdowns++
        }
        /**
         * Reports no wait before the next event. dispatch puts the block on the loop's own queue,
         * so processNextTask runs it.
         */
        override fun nextTime() = 0L
        override fun dispatch(context: CoroutineContext, block: Runnable) = enqueue { block.run() }
    }

    @Test
    fun eventLoopCountsUsesAndRunsQueuedTasksInOrder() {
        val loop = Loop()
        loop.incrementUseCount(true)
        // Unconfined uses that bring the count back to zero cause no shutdown.
        loop.decrementUseCount(true)
        assertEquals(0, loop.shutdowns)
        loop.incrementUseCount(false)
        loop.incrementUseCount(true)
        loop.decrementUseCount(true)
        assertEquals(0, loop.shutdowns)
        // Releasing the last non-unconfined use brings the count to zero and shuts the loop down
        // once.
        loop.decrementUseCount(false)
        assertEquals(1, loop.shutdowns)

        val ran = mutableListOf<Int>()
        (1..3).forEach { n -> loop.enqueue { ran += n } }
        // The loop ends when processNextTask returns false, after the three tasks have run in the
        // order they were queued.
        while (loop.processNextTask()) continue
        assertEquals(listOf(1, 2, 3), ran)

        // With a name, the result's toString is that name. Without one, a parallelism of 2 returns
        // the loop itself, and 0 is rejected.
        assertEquals("named", loop.limitedParallelism(2, "named").toString())
        assertSame(loop, loop.limitedParallelism(2, null))
        assertThrows(IllegalArgumentException::class.java) { loop.limitedParallelism(0, null) }
    }
}

/** A kotlinx-coroutines Flow as a FlowSource. */
fun Flow<*>.source() = FlowSource { collector, continuation ->
    (suspend { collect(collector.asFlowCollector()) }).startCoroutineUninterceptedOrReturn(continuation)
}
