/*
 * Holds two suspend lambdas chosen by kind. Kind 0 turns a channel-backed flow into a channel in
 * the caller's scope and emits all of it into a collector. Kind 1 asks the activity for a
 * wallpaper bitmap from a cache key and layer strengths. invoke binds the scope through create,
 * then runs invokeSuspend on the copy, with state as the resume label. In kind 1, exceptions from
 * generation, from a failed resume and from the result cast all become a null result.
 */
package unnamed

import android.graphics.Bitmap
import com.li7.mf.colorwallpaper.MainActivity
import kotlinx.coroutines.flow.produceIn

/**
 * Suspend lambdas that either forward a channel-backed flow to a collector or generate a
 * wallpaper bitmap, yielding null when generation fails.
 */
class WallpaperBitmapLoader : CoroutineLambda, TwoArgFunction {
    /**
     * Resume label: 0 before the first step, and 1 after the call that may suspend.
     */
    @JvmField
    var state: Int = 0

    @JvmField
    val kind: Int

    /**
     * The activity for kind 1; for kind 0, create stores the scope here instead.
     */
    @JvmField
    var activity: Any? = null

    /**
     * Cache key for kind 1, collector for kind 0.
     */
    @JvmField
    val value: Any?

    @JvmField
    val args: Any?

    constructor(
        activity: MainActivity,
        cacheKey: String,
        layerStrengths: IntArray,
        completion: CoroutineContinuation?
    ) : super(2, completion) {
        // args keeps the per-layer strengths that are passed on to generation.
        kind = 1
        this.activity = activity
        value = cacheKey
        args = layerStrengths
    }

    constructor(collector: ValueCollector, channelFlow: ChannelBackedFlow, completion: CoroutineContinuation?) : super(2, completion) {
        kind = 0
        value = collector
        args = channelFlow
    }

    /**
     * Kind 0 binds the argument as its scope. Kind 1 ignores the argument and copies the captured
     * activity, key and strengths.
     */
    override fun create(input: Any?, completion: CoroutineContinuation?): CoroutineContinuation {
        when (kind) {
            0 -> {
                val loader = WallpaperBitmapLoader(value as ValueCollector, args as ChannelBackedFlow, completion)
                loader.activity = input
                return loader
            }
            else -> return WallpaperBitmapLoader(activity as MainActivity, value as String, args as IntArray, completion)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = UnitValue.INSTANCE
        val scope = p1 as TaskScope?
        val completion = p2 as CoroutineContinuation?
        return when (kind) {
            0 -> (create(scope, completion) as WallpaperBitmapLoader).invokeSuspend(unit)
            else -> (create(scope, completion) as WallpaperBitmapLoader).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                val unit = UnitValue.INSTANCE
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val scope = activity as TaskScope
                    val collector = value as ValueCollector
                    // produceIn starts collecting the flow in the given scope and yields a
                    // channel, which emitAll then drains into the collector.
                    val channel = (args as ChannelBackedFlow).produceIn(scope)
                    state = 1
                    if (ChannelFlowHelpers.emitAll(collector, channel, true, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            else -> {
                var outcome = result
                // Resuming at label 1 means generation suspended and has finished. A failed result
                // becomes null rather than an exception.
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        ResultUtils.throwOnFailure(result)
                    } catch (e: Exception) {
                        return null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    try {
                        val activity = this.activity as MainActivity
                        val cacheKey = value as String
                        val layerStrengths = args as IntArray
                        // The label is set before the call, so a suspension inside it resumes into
                        // the label 1 failure check.
                        state = 1
                        outcome = MainActivity.generateWallpaperBitmap(activity, cacheKey, layerStrengths)
                        if (outcome === suspended) {
                            return suspended
                        }
                    } catch (e: Exception) {
                        return null
                    }
                }
                // A result that is not a Bitmap also ends as null, through the caught cast
                // failure.
                return try {
                    outcome as Bitmap?
                } catch (e: Exception) {
                    null
                }
            }
        }
    }
}
