/*
 * Runs as a coroutine state machine: invoke makes a fresh block and calls invokeSuspend. At state
 * 0, that hands a WallpaperBitmapLoader to withContext on AppDispatchers.default. Whether
 * withContext finishes at once or the coroutine resumes later into state 1, the bitmap, possibly
 * null, goes to callback with renderSize, and only then is the loading state cleared.
 */
package unnamed

import android.graphics.Bitmap
import com.li7.mf.colorwallpaper.MainActivity

/**
 * Renders the preview sheet's image off the main thread, at [previewSize], then hands it to
 * [callback] with [renderSize] and ends the loading state.
 */
class PreviewRenderBlock(
    private val loadingState: LoadingStateReference,
    private val callback: IndexedCallback,
    private val previewSize: IntArray,
    private val renderSize: IntArray,
    private val activity: MainActivity,
    private val colorData: String,
    completion: CoroutineContinuation?,
) : CoroutineLambda(2, completion), TwoArgFunction {
    @JvmField
    var state: Int = 0

    /**
     * Every invocation builds a new block, so each run starts at state 0.
     */
    override fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation =
        PreviewRenderBlock(loadingState, callback, previewSize, renderSize, activity, colorData, completion)

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as TaskScope?, p2 as CoroutineContinuation?) as PreviewRenderBlock).invokeSuspend(UnitValue.INSTANCE)

    override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        when (state) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                // State is set before withContext so that, when the coroutine resumes with the
                // bitmap, invokeSuspend takes the state 1 branch.
                state = 1
                outcome = ContextSwitch.withContext(AppDispatchers.default, WallpaperBitmapLoader(activity, colorData, previewSize, null), this)
                if (outcome === CoroutineState.COROUTINE_SUSPENDED) return outcome
            }
            1 -> ResultUtils.throwOnFailure(result)
            else -> Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
        }
        callback.invoke(outcome as Bitmap?, renderSize)
        loadingState.invoke(false, null)
        return UnitValue.INSTANCE
    }
}
