/*
 * Implements three suspend lambdas in one class, picked by kind: kind 1 starts sharing an upstream
 * flow into a shared sink under a start policy, kind 0 reacts to one share command produced for
 * that policy, and kind 2 runs a block while a lock is held. Each lambda is a resumable state
 * machine. invoke calls create to get a fresh instance bound to its argument, then runs
 * invokeSuspend on it. invokeSuspend records in state where to resume and returns the suspended
 * marker whenever a callee suspends. Kind 1 builds a kind 0 instance as its command handler and
 * passes it the same upstream, sink and initial value.
 */
package unnamed

/**
 * Suspend lambdas for sharing an upstream flow: reacting to a share command, starting the
 * collection according to the start policy, and running a block while holding a lock.
 */
class FlowCollectTask : CoroutineLambda, TwoArgFunction {
    /**
     * Resume label, 0 before the first step. Each suspending call sets it first, so the next
     * invokeSuspend knows which result it is receiving. Any label that the current kind never sets
     * is rejected as a resume before invoke.
     */
    @JvmField
    var state: Int = 0

    /**
     * Selects the lambda body: 0 is the command handler, 1 the sharing starter and 2 the locked
     * block. It is fixed per instance and create copies it.
     */
    @JvmField
    val kind: Int

    /**
     * Upstream flow for kinds 0 and 1. For kind 2 it carries the block from the first step until
     * the block is run, and is then cleared.
     */
    @JvmField
    var flow: Any? = null

    /**
     * Shared sink for kinds 0 and 1, and for kind 2 the guarded task whose lock is taken.
     */
    @JvmField
    val collector: Any?

    @JvmField
    val extra: Any?

    @JvmField
    var input: Any? = null

    /**
     * Builds a kind 1 starter. Here input holds the start policy rather than an invocation
     * argument, so create passes the policy along and ignores the argument.
     */
    constructor(
        started: SharingStartPolicy,
        upstream: FlowSource,
        shared: SharedFlowSink,
        initialValue: Float?,
        completion: CoroutineContinuation?
    ) : super(2, completion) {
        kind = 1
        input = started
        flow = upstream
        collector = shared
        extra = initialValue
    }

    /**
     * Builds a kind 0 command handler; its command arrives later through create.
     */
    constructor(
        upstream: FlowSource,
        shared: SharedFlowSink,
        initialValue: Float?,
        completion: CoroutineContinuation?
    ) : super(2, completion) {
        kind = 0
        flow = upstream
        collector = shared
        extra = initialValue
    }

    /**
     * Builds a kind 2 locked-block lambda. flow and input stay empty until the first step stores
     * the block and the lock in them.
     */
    constructor(guarded: GuardedTask, block: TwoArgFunction, completion: CoroutineContinuation?) : super(2, completion) {
        kind = 2
        collector = guarded
        extra = block
    }

    /**
     * Returns a new instance with the same captured values. Kinds 0 and 2 also store the argument
     * in input, as the command or the scope. Kind 1 drops the argument because input already holds
     * the policy.
     */
    override fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation {
        when (kind) {
            0 -> {
                val task = FlowCollectTask(flow as FlowSource, collector as SharedFlowSink, extra as Float?, completion)
                task.input = value
                return task
            }
            1 -> return FlowCollectTask(
                input as SharingStartPolicy,
                flow as FlowSource,
                collector as SharedFlowSink,
                extra as Float?,
                completion
            )
            else -> {
                val task = FlowCollectTask(collector as GuardedTask, extra as TwoArgFunction, completion)
                task.input = value
                return task
            }
        }
    }

    /**
     * Binds the first argument through create and starts the body with a unit result. Each call
     * therefore runs on its own instance, and the receiver itself is never advanced.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = UnitValue.INSTANCE
        return when (kind) {
            0 -> (create(p1 as ShareCommand?, p2 as CoroutineContinuation?) as FlowCollectTask).invokeSuspend(unit)
            1 -> (create(p1 as TaskScope?, p2 as CoroutineContinuation?) as FlowCollectTask).invokeSuspend(unit)
            else -> (create(p1 as TaskScope?, p2 as CoroutineContinuation?) as FlowCollectTask).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val unit = UnitValue.INSTANCE
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                val shared = collector as SharedFlowSink
                // Only label 1 is valid here, meaning that upstream collection has returned; it
                // just checks the result for failure.
                if (state != 0) {
                    if (state == 1) {
                        ResultUtils.throwOnFailure(result)
                        return unit
                    }
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Branches on the command's ordinal: 0 collects upstream into the sink, 1 does
                    // nothing, and 2 resets or reseeds the replay. For example, ordinal 2 with an
                    // initial value of 0.5f emits 0.5f into the sink.
                    val ordinal = (input as ShareCommand).ordinal
                    if (ordinal == 0) {
                        val upstream = flow as FlowSource
                        state = 1
                        if (upstream.collect(shared, this) === suspended) {
                            return suspended
                        }
                        return unit
                    }
                    if (ordinal == 1) {
                        return unit
                    }
                    if (ordinal == 2) {
                        // Without an initial value the replay cache is reset instead
                        if (extra === CoroutineHelpers.NO_VALUE) {
                            shared.resetReplayCache()
                            return unit
                        }
                        shared.tryEmit(extra as Float?)
                        return unit
                    }
                    Errors.noWhenBranchMatched()
                }
                return null
            }
            1 -> {
                val areEquivalent = FlowOps.DEFAULT_ARE_EQUIVALENT
                val keySelector = FlowOps.DEFAULT_KEY_SELECTOR
                val upstream = flow as FlowSource
                val shared = collector as SharedFlowSink
                // Labels 1, 3 and 4 mean the collection started under them has returned, and each
                // ends with unit. Label 2 means the lazy wait has finished, so control falls
                // through to collect upstream.
                if (state != 0) {
                    if (state == 1) {
                        ResultUtils.throwOnFailure(result)
                        return unit
                    }
                    if (state != 2) {
                        if (state != 3 && state != 4) {
                            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        ResultUtils.throwOnFailure(result)
                        return unit
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val started = input as SharingStartPolicy?
                    if (started === SharingStrategies.EAGERLY) {
                        // Eagerly: upstream is collected right away under label 1, without looking
                        // at subscribers.
                        state = 1
                        if (upstream.collect(shared, this) === suspended) {
                            return suspended
                        }
                        return unit
                    }
                    if (started !== SharingStrategies.LAZILY) {
                        // Other strategies: follow the distinct commands derived from the subscription count
                        val subscriptionCount = shared.subscriptionCount
                        // The policy maps subscription counts to commands through a latest-only
                        // transform. A drop-while step and a distinct step follow, so a repeated
                        // consecutive command does not restart the handler.
                        val command = CommandTransform(started, null)
                        val overflow = OverflowPolicy.SUSPEND
                        val context = EmptyContext.INSTANCE
                        val transformed = TransformLatestFlow(command, subscriptionCount, context, -2, overflow)
                        val dropFilter = SaveColorImage(2, null)
                        var commands: FlowSource = DropWhileFlow(transformed, dropFilter, 0)
                        if (commands !is DistinctValueFlow) {
                            commands = FlowOps.distinctUntilChangedBy(commands, keySelector, areEquivalent)
                        }
                        val distinctCommands = if (commands !is DistinctValueFlow) {
                            FlowOps.distinctUntilChangedBy(commands, keySelector, areEquivalent)
                        } else {
                            commands
                        }
                        // Handler template. Each command reaches it through invoke, which creates
                        // a fresh instance with the real continuation, so this instance's null
                        // completion is not used.
                        val onCommand = FlowCollectTask(upstream, shared, extra as Float?, null)
                        // Label 4: resumed only when the whole command stream ends.
                        state = 4
                        if (FlowExtensions.collectLatest(distinctCommands, onCommand, this) === suspended) {
                            return suspended
                        }
                        return unit
                    }
                    // Lazily: wait for the first subscriber before collecting
                    val subscriptionCount = shared.subscriptionCount
                    // first suspends until the subscription count satisfies this predicate, which
                    // is when the lazy start may begin.
                    val hasSubscribers = PositiveCountPredicate(2, null)
                    state = 2
                    if (FlowExtensions.first(subscriptionCount, hasSubscribers, this) === suspended) {
                        return suspended
                    }
                }
                // Reached directly when the lazy wait returns without suspending, or on a resume
                // with label 2; label 3 then marks upstream collection.
                state = 3
                if (upstream.collect(shared, this) !== suspended) {
                    return unit
                }
                return suspended
            }
            else -> {
                // Labels 1 and 2 are the two resumptions: 1 comes after the lock is acquired, and
                // 2 after the block suspended and later finished.
                if (state != 0) {
                    val lock: Lock
                    val outcome: Any?
                    if (state != 1) {
                        // Label 2: the block's result is returned after unlocking. A failure also
                        // unlocks and then rethrows.
                        lock = input as Lock
                        outcome = try {
                            ResultUtils.throwOnFailure(result)
                            result
                        } catch (e: Throwable) {
                            FlowOps.unlock(lock)
                            throw e
                        }
                    } else {
                        // Label 1: the lock is now held. The failure check sits before the try, so
                        // a failed acquisition propagates without calling unlock.
                        val block = flow as TwoArgFunction
                        lock = input as Lock
                        ResultUtils.throwOnFailure(result)
                        outcome = try {
                            // The label is advanced before the block runs, so a suspension inside
                            // the block resumes at label 2. Clearing flow drops the block
                            // reference, which is no longer needed.
                            input = lock
                            flow = null
                            state = 2
                            ScopeHelpers.runScoped(block, this)
                        } catch (e: Throwable) {
                            FlowOps.unlock(lock)
                            throw e
                        }
                        // If the block suspends, the lock stays held and is released on the label
                        // 2 resume.
                        if (outcome === suspended) {
                            return suspended
                        }
                    }
                    // Both labels reach this line once a result is in hand; the lock is released
                    // here before the result is returned.
                    FlowOps.unlock(lock)
                    return outcome
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Fails fast if the scope's job is no longer active, before any lock is taken.
                    JobHelpers.ensureActive((input as TaskScope).coroutineContext)
                    val guarded = collector as GuardedTask
                    val block = extra as TwoArgFunction
                    val lock = guarded.lock as LockHandle
                    input = lock
                    flow = block
                    state = 1
                    // If the lock is acquired without suspending, the lambda resumes itself
                    // through its interceptor instead of continuing inline. The block therefore
                    // runs in a later label 1 step, and this step returns the suspended marker in
                    // both cases.
                    if (CoroutineHelpers.acquireLock(LockOwner.NONE, lock, this) !== suspended) {
                        CoroutineHelpers.intercepted(this).resumeWith(unit)
                    }
                    return suspended
                }
            }
        }
    }
}
