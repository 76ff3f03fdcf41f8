/*
 * Packs seven suspend lambdas into one class, chosen by kind. Kinds 0, 1 and 5 pass values between
 * a flow and a collector. Kind 2 applies a bitmap as the wallpaper, kind 3 saves an image and
 * reports the outcome, kind 4 extracts colors from an image and shows them in a dialog, and the
 * last kind hands a text value to a handler. invoke binds its argument through create and starts
 * invokeSuspend on the copy. state is the resume label, except in kind 2, where it carries the
 * wallpaper target flags. Kinds 3 and 4 run their work block on the IO dispatcher through
 * withContext and touch the UI only after it returns.
 */
package unnamed

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.li7.mf.colorwallpaper.MainActivity
import com.li7.mf.colorwallpaper.R
import com.li7.mf.colorwallpaper.ToolsFragment
import java.io.IOException

/**
 * Suspend lambdas for flow plumbing and for the wallpaper actions: setting the wallpaper,
 * saving an image, showing extracted colors and handling a text value.
 */
class WallpaperActionTask : CoroutineLambda, TwoArgFunction {
    /**
     * Selects the lambda body; create passes it on unchanged.
     */
    @JvmField
    val kind: Int

    /**
     * For kinds 2, 3, 4 and 6 this is the activity, fragment or handler. For kinds 0, 1 and 5 it
     * is the invocation argument that create stores: the scope, the collector or the value to
     * emit.
     */
    @JvmField
    var host: Any? = null

    /**
     * Captured value, depending on kind: the flow, bitmap, callback, image Uri, collector or text.
     */
    @JvmField
    val payload: Any?

    @JvmField
    var state: Int = 0

    /**
     * Kind 2 constructor. which is stored in state, so create must pass state on to keep the
     * flags.
     */
    constructor(which: Int, completion: CoroutineContinuation?, bitmap: Bitmap, activity: MainActivity) : super(2, completion) {
        kind = 2
        host = activity
        payload = bitmap
        state = which
    }

    /**
     * Used for kinds 0, 1 and 5, where create fills in host afterwards.
     */
    constructor(payload: Any?, completion: CoroutineContinuation?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * Used for kinds 3, 4 and 6, which capture both host and payload and ignore the invocation
     * argument.
     */
    constructor(host: Any?, payload: Any?, completion: CoroutineContinuation?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.host = host
        this.payload = payload
    }

    /**
     * Copies the captured values into a fresh instance. Kinds 0, 1 and 5 also bind the argument to
     * host, and for kind 2 the flags in state travel with the copy.
     */
    override fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation {
        when (kind) {
            0 -> {
                val task = WallpaperActionTask(payload as ChannelBackedFlow?, completion, 0)
                task.host = value
                return task
            }
            1 -> {
                val task = WallpaperActionTask(payload as TransformLatestFlow?, completion, 1)
                task.host = value
                return task
            }
            2 -> {
                val activity = host as MainActivity
                val bitmap = payload as Bitmap
                return WallpaperActionTask(state, completion, bitmap, activity)
            }
            3 -> return WallpaperActionTask(host as MainActivity?, payload as ((Boolean) -> Unit)?, completion, 3)
            4 -> return WallpaperActionTask(host as ToolsFragment?, payload as Uri?, completion, 4)
            5 -> {
                val task = WallpaperActionTask(payload as ValueCollector?, completion, 5)
                task.host = value
                return task
            }
            else -> return WallpaperActionTask(host as TextHandler?, payload as String?, completion, 6)
        }
    }

    /**
     * Each branch casts the first argument to the type its kind expects. Kind 5 accepts any value
     * because it emits that value unchanged.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = UnitValue.INSTANCE
        return when (kind) {
            0 -> (create(p1 as ChannelProducerScope?, p2 as CoroutineContinuation?) as WallpaperActionTask).invokeSuspend(unit)
            1 -> (create(p1 as ValueCollector?, p2 as CoroutineContinuation?) as WallpaperActionTask).invokeSuspend(unit)
            2 -> (create(p1 as TaskScope?, p2 as CoroutineContinuation?) as WallpaperActionTask).invokeSuspend(unit)
            3 -> (create(p1 as TaskScope?, p2 as CoroutineContinuation?) as WallpaperActionTask).invokeSuspend(unit)
            4 -> (create(p1 as TaskScope?, p2 as CoroutineContinuation?) as WallpaperActionTask).invokeSuspend(unit)
            5 -> (create(p1, p2 as CoroutineContinuation?) as WallpaperActionTask).invokeSuspend(unit)
            else -> (create(p1 as TaskScope?, p2 as CoroutineContinuation?) as WallpaperActionTask).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val unit = UnitValue.INSTANCE
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                var outcome: Any? = unit
                // Kind 0 resumes only at label 1, after collectTo has finished; any other label is
                // rejected.
                if (state != 0) {
                    if (state == 1) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    // The producer scope bound by create is where the channel-backed flow is
                    // collected to.
                    val scope = host as ChannelProducerScope?
                    val channelFlow = payload as ChannelBackedFlow
                    state = 1
                    if (channelFlow.collectTo(scope, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            1 -> {
                var outcome: Any? = unit
                if (state != 0) {
                    if (state == 1) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Kind 1 collects the transformed flow into the collector bound by create,
                    // under label 1.
                    val collector = host as ValueCollector?
                    val transformed = payload as TransformLatestFlow
                    state = 1
                    if (transformed.flowCollect(collector, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            2 -> {
                // Kind 2 has no suspension point and no labels, so every call runs it from the
                // top.
                ResultUtils.throwOnFailure(result)
                val activity = host as MainActivity
                val bitmap = payload as Bitmap
                // For this kind the state field holds the wallpaper target flags
                val which = state
                try {
                    // The null crop hint applies the whole bitmap and true allows backup; which
                    // limits which wallpaper targets are changed.
                    WallpaperManager.getInstance(activity.applicationContext).setBitmap(bitmap, null, true, which)
                } catch (ex: IOException) {
                    Log.e("MainActivity", "Error setting wallpaper", ex)
                    return WallpaperResult(false, false)
                } catch (ex: RuntimeException) {
                    Log.e("MainActivity", "Unexpected error setting wallpaper", ex)
                    return WallpaperResult(false, false)
                }
                // The second flag is whatever cacheWallpaperBitmap returns. Caching is only
                // attempted after the wallpaper was set.
                val u = activity.cacheWallpaperBitmap(bitmap)
                return WallpaperResult(true, u)
            }
            3 -> {
                val activity = host as MainActivity
                var outcome = result
                // Label 1 means the save block has returned, and its Boolean arrives as result.
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    // The save block runs on the IO dispatcher. If withContext returns without
                    // suspending, its result is used at once.
                    val saveBlock = SaveColorImage(activity, null)
                    state = 1
                    outcome = ContextSwitch.withContext(IoDispatcher.INSTANCE, saveBlock, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // true shows the saved toast, passes true to the callback and may show an
                // interstitial. false shows the error toast and passes false to the callback.
                val saved = outcome as Boolean
                if (saved) {
                    Toast.makeText(activity, R.string.toast_saved_to_pics, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(activity, R.string.error_unable_to_save_image, Toast.LENGTH_SHORT).show()
                }
                // The callback is optional; null skips it.
                val callback = payload as ((Boolean) -> Unit)?
                callback?.invoke(saved)
                if (saved) {
                    MainActivity.maybeShowInterstitial(activity)
                }
                return unit
            }
            4 -> {
                val fragment = host as ToolsFragment
                var outcome = result
                if (state != 0) {
                    if (state != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Color extraction runs on the IO dispatcher with the fragment and the image
                    // Uri; its result is read as a list of colors.
                    val extraction = ColorExtractionBlock(fragment, payload as Uri?, null)
                    state = 1
                    outcome = ContextSwitch.withContext(IoDispatcher.INSTANCE, extraction, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                val colors = outcome as List<*>
                // The extract button is re-enabled first, whatever the outcome, as long as the
                // binding still exists.
                val binding = fragment.binding
                if (binding != null) {
                    val button = binding.extractButton
                    if (button != null) {
                        button.isEnabled = true
                    }
                }
                // A fragment that is no longer added shows nothing. An empty list shows the
                // extraction error toast instead of a dialog.
                if (fragment.isAdded) {
                    if (!colors.isEmpty()) {
                        // Without a hosting activity of the expected type, no dialog is shown.
                        val activity = fragment.activity as? MainActivity
                        if (activity != null) {
                            val dialogView = LayoutInflater.from(activity)
                                .inflate(R.layout.dialog_extracted_colors, null)
                            val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recyclerView)
                            // The positive button gets a listener holding the activity and the
                            // full color list; the negative button only closes the dialog.
                            val dialog = MaterialAlertDialogBuilder(activity)
                                .setTitle(R.string.extracted_colors_title)
                                .setView(dialogView)
                                .setPositiveButton(R.string.add_all_to_favorites, AddAllFavoritesListener(activity, colors))
                                .setNegativeButton(R.string.label_close, null)
                                .show()
                            recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                            // The item action needs the adapter, but the adapter is built with
                            // that action. The reference is therefore created empty and filled
                            // right after the adapter exists.
                            val adapterRef = ValueRef()
                            val dialogAdapter = ColorListAdapter(
                                DialogAction(27, activity, dialog),
                                ColorItemAction(activity, adapterRef, 4, colors),
                                null,
                                null,
                                12
                            )
                            adapterRef.value = dialogAdapter
                            recyclerView.adapter = dialogAdapter
                            val adapter = adapterRef.value as ColorListAdapter
                            val none = EmptySetHolder
                            // Submits the extracted colors together with the activity's favorites;
                            // the two remaining arguments get the empty set holder.
                            adapter.submitItems(colors, activity.favorites, none, none)
                        }
                    } else {
                        Toast.makeText(fragment.requireContext(), R.string.error_extracting_colors, Toast.LENGTH_SHORT).show()
                    }
                }
                return unit
            }
            5 -> {
                var outcome: Any? = unit
                if (state != 0) {
                    if (state == 1) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    // Kind 5 emits the value bound by create into the collector, resuming at label
                    // 1.
                    val value = host
                    val collector = payload as ValueCollector
                    state = 1
                    if (collector.emit(value, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            else -> {
                // The label is read before the failure check. Label 0 starts handleText; any other
                // label only checks the result and returns unit.
                val label = state
                ResultUtils.throwOnFailure(result)
                var outcome: Any? = unit
                if (label == 0) {
                    val handler = host as TextHandler?
                    val text = payload as String?
                    state = 1
                    // A direct return from handleText ends the lambda with unit. A suspension
                    // returns the marker and is later resumed with label 1.
                    if (TextHandler.handleText(handler, text, this) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
        }
    }
}
