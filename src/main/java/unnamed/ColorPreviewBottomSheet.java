/*
 * Shows a bottom sheet that previews the wallpaper described by the "arg_color_data" argument,
 * which is either a plain color string or a generated style written as a name, ':' and further
 * data. onCreateView inflates the binding, and onViewCreated fills in the labels and color swatch,
 * posts a sizing task, wires the three action buttons and starts a coroutine that renders the
 * preview. While that coroutine runs, it reports progress through renderLoadingState. The binding
 * is null after onDestroyView, so renderLoadingState and setActionsEnabled do nothing once the
 * view is gone.
 */
package unnamed;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.li7.mf.colorwallpaper.MainActivity;
import com.li7.mf.colorwallpaper.R;

import java.util.Locale;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.math.MathKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@StabilityInferred(parameters = 0)
public final class ColorPreviewBottomSheet extends BottomSheetDialogFragment {
    public BottomSheetWallpaperPreviewBinding binding;
    public Bitmap previewBitmap;
    public boolean previewReady;

    /**
     * Static so a function reference can call it with the sheet as the receiver. It shows the
     * overlay while loading and hides it otherwise. A null message id gives empty text. Actions
     * are always disabled during loading, and afterwards they follow previewReady.
     */
    public static final void renderLoadingState(ColorPreviewBottomSheet colorPreviewBottomSheet, boolean loading, Integer messageId) {
        BottomSheetWallpaperPreviewBinding previewSheetBinding = colorPreviewBottomSheet.binding;
        if (previewSheetBinding == null) {
            return;
        }
        previewSheetBinding.loadingOverlay.setVisibility(loading ? View.VISIBLE : View.GONE);
        String message = messageId != null ? colorPreviewBottomSheet.getString(messageId) : null;
        if (message == null) {
            message = "";
        }
        previewSheetBinding.loadingText.setText(message);
        if (loading) {
            colorPreviewBottomSheet.setActionsEnabled(false);
        } else {
            colorPreviewBottomSheet.setActionsEnabled(colorPreviewBottomSheet.previewReady);
        }
    }

    public final String getPreviewColor() {
        // requireArguments throws if the fragment was created without arguments; a missing key
        // gives an empty string instead of null.
        String color = requireArguments().getString("arg_color_data");
        if (color == null) {
            return "";
        }
        return color;
    }

    @Override
    public final int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BottomSheetWallpaperPreviewBinding previewSheetBinding = DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_wallpaper_preview, container, false, DataBindingUtil.getDefaultComponent());
        this.binding = previewSheetBinding;
        return previewSheetBinding.getRoot();
    }

    @Override
    public final void onDestroyView() {
        // Detaches the image before recycling so the ImageView never draws a recycled bitmap; the
        // binding must still be set here because it is dereferenced directly.
        this.binding.previewImage.setImageDrawable(null);
        Bitmap bitmap = this.previewBitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
        this.previewBitmap = null;
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        BottomSheetDialog bottomSheetDialog = dialog instanceof BottomSheetDialog ? (BottomSheetDialog) dialog : null;
        if (bottomSheetDialog == null) {
            return;
        }
        FrameLayout mSheet = (FrameLayout) bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (mSheet == null) {
            return;
        }
        // Opens the sheet fully expanded, and skipCollapsed makes a hide go straight to hidden
        // without stopping at the collapsed state.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from(mSheet);
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mBehavior.setSkipCollapsed(true);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preselects the option that applies the wallpaper to both targets.
        this.binding.targetToggleGroup.check(R.id.button_both);
        // Color data containing ':' describes a generated style rather than a solid color.
        this.binding.kindText.setText(getString(StringMatching.contains(getPreviewColor(), ":", false) ? R.string.preview_kind_generated : R.string.preview_kind_solid));
        String previewColor = getPreviewColor();
        // A solid color is shown in upper case, so "#ff00aa" becomes "#FF00AA". For a generated
        // style, the name before ':' picks the label, so "WAVES:..." shows the waves label, and
        // any unknown name falls back to the generic wallpaper label.
        this.binding.styleText.setText(!StringMatching.contains(previewColor, ":", false) ? previewColor.toUpperCase(Locale.ROOT) : switch (StringMatching.substringBefore(previewColor, ":")) {
            case "GRADIENT" -> getString(R.string.preview_style_gradient);
            case "STRIPS" -> getString(R.string.preview_style_strips);
            case "PLASMA" -> getString(R.string.preview_style_plasma);
            case "RADIAL" -> getString(R.string.preview_style_radial);
            case "H-STRIPS" -> getString(R.string.preview_style_horizontal_strips);
            case "V-STRIPS" -> getString(R.string.preview_style_vertical_strips);
            case "WAVES" -> getString(R.string.preview_style_waves);
            default -> getString(R.string.preview_style_wallpaper);
        });
        this.binding.renderSizeText.setText(getString(R.string.preview_render_size_pending));
        if (StringMatching.contains(getPreviewColor(), ":", false)) {
            this.binding.colorSwatch.setVisibility(View.GONE);
        } else {
            Object parsedColor;
            // Any exception thrown by Color.parseColor is caught and turned into a FailureResult.
            // That result maps to null, which hides the swatch instead of crashing the sheet.
            try {
                parsedColor = Integer.valueOf(Color.parseColor(getPreviewColor()));
            } catch (Throwable e) {
                parsedColor = new FailureResult(e);
            }
            Integer color = (Integer) (parsedColor instanceof FailureResult ? null : parsedColor);
            if (color == null) {
                this.binding.colorSwatch.setVisibility(View.GONE);
            } else {
                this.binding.colorSwatch.setVisibility(View.VISIBLE);
                this.binding.colorSwatch.setBackgroundTintList(ColorStateList.valueOf(color));
            }
        }
        FragmentActivity mActivity = getActivity();
        MainActivity mainActivity = mActivity instanceof MainActivity ? (MainActivity) mActivity : null;
        if (mainActivity != null) {
            Rect windowBounds;
            // From API 30 the current window bounds are used; older versions fall back to the full
            // display size in pixels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                windowBounds = mainActivity.getWindowManager().getCurrentWindowMetrics().getBounds();
            } else {
                windowBounds = new Rect(0, 0, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            }
            // Clamped to at least 1 so later sizing never works with a zero dimension.
            int windowWidth = Math.max(windowBounds.width(), 1);
            int windowHeight = Math.max(windowBounds.height(), 1);
            // The minimum height is 260dp in pixels, for example 715 at density 2.75. The maximum
            // is 52% of the screen height, for example 1248 for 2400 pixels.
            int minPreviewHeight = MathKt.roundToInt(260.0f * getResources().getDisplayMetrics().density);
            int maxPreviewHeight = MathKt.roundToInt(getResources().getDisplayMetrics().heightPixels * 0.52f);
            // Posting moves the sizing work onto the container's message queue instead of running
            // it inside onViewCreated.
            this.binding.previewContainer.post(new PreviewSizeRunnable(this, windowHeight, windowWidth, minPreviewHeight, maxPreviewHeight));
        }
        // Actions stay disabled until rendering finishes and renderLoadingState turns them on
        // again.
        setActionsEnabled(false);
        // One listener class serves all three buttons, and the index tells it which action to run.
        this.binding.primaryActionButton.setOnClickListener(new PreviewActionClickListener(this, 0));
        this.binding.secondaryActionButton.setOnClickListener(new PreviewActionClickListener(this, 1));
        this.binding.tertiaryActionButton.setOnClickListener(new PreviewActionClickListener(this, 2));
        FragmentActivity hostActivity = getActivity();
        MainActivity host = hostActivity instanceof MainActivity ? (MainActivity) hostActivity : null;
        if (host != null) {
            String colorData = getPreviewColor();
            // A function reference to renderLoadingState, which the render coroutine calls with a
            // loading flag and a message id.
            LoadingStateReference loadingStateReference = new LoadingStateReference(2, this, ColorPreviewBottomSheet.class, "renderLoadingState", "renderLoadingState(ZLjava/lang/Integer;)V", 0, 0);
            IndexedCallback indexedCallback = new IndexedCallback(this, 14);
            // Two sizes are computed from the host with the arguments 1600 and 4096, one for the
            // preview and one for the full render, and both are handed to the render block.
            int[] previewSize = host.getDesiredSize(1600);
            int[] renderSize = host.getDesiredSize(4096);
            // The loading state is shown before the launch so the buttons are already disabled
            // when rendering starts.
            loadingStateReference.invoke(true, R.string.loading_preview_wallpaper);
            // The coroutine runs in the host activity's lifecycle scope, so it is tied to the
            // activity rather than to this sheet; the null-binding checks cover results that
            // arrive after the sheet's view is destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PreviewRenderBlock(loadingStateReference, indexedCallback, previewSize, renderSize, host, colorData, null));
        }
    }

    /**
     * Also toggles the three target buttons, so the user can change neither the action nor the
     * target while a render is pending.
     */
    public final void setActionsEnabled(boolean enabled) {
        BottomSheetWallpaperPreviewBinding previewSheetBinding = this.binding;
        if (previewSheetBinding == null) {
            return;
        }
        previewSheetBinding.primaryActionButton.setEnabled(enabled);
        previewSheetBinding.secondaryActionButton.setEnabled(enabled);
        previewSheetBinding.tertiaryActionButton.setEnabled(enabled);
        previewSheetBinding.secondTargetButton.setEnabled(enabled);
        previewSheetBinding.thirdTargetButton.setEnabled(enabled);
        previewSheetBinding.firstTargetButton.setEnabled(enabled);
    }
}
