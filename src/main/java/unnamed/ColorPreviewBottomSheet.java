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
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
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
     * Returns early on a null binding, so calls that arrive after onDestroyView do nothing. A null
     * message id clears the text. While loading, every action is disabled. Afterwards the actions
     * follow previewReady, so they stay off until a preview exists.
     */
    public static final void renderLoadingState(ColorPreviewBottomSheet colorPreviewBottomSheet, boolean z, Integer num) {
        BottomSheetWallpaperPreviewBinding previewSheetBinding = colorPreviewBottomSheet.binding;
        if (previewSheetBinding == null) {
            return;
        }
        View viewPreviewLoadingOverlay = previewSheetBinding.loadingOverlay;
        viewPreviewLoadingOverlay.getClass();
        viewPreviewLoadingOverlay.setVisibility(z ? 0 : 8);
        BottomSheetWallpaperPreviewBinding previewSheetBinding2 = colorPreviewBottomSheet.binding;
        previewSheetBinding2.getClass();
        TextView showLoadingState = previewSheetBinding2.loadingText;
        String str = num != null ? colorPreviewBottomSheet.getString(num.intValue()) : null;
        if (str == null) {
            str = "";
        }
        showLoadingState.setText(str);
        if (z) {
            colorPreviewBottomSheet.setActionsEnabled(false);
        } else {
            colorPreviewBottomSheet.setActionsEnabled(colorPreviewBottomSheet.previewReady);
        }
    }

    /**
     * Never returns null: a missing argument reads as an empty string. A missing arguments bundle
     * makes requireArguments throw instead.
     */
    public final String getPreviewColor() {
        String string = requireArguments().getString("arg_color_data");
        if (string == null) {
            return "";
        }
        return string;
    }

    @Override
    public final int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.getClass();
        BottomSheetWallpaperPreviewBinding previewSheetBinding = (BottomSheetWallpaperPreviewBinding) DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_wallpaper_preview, container, false, DataBindingUtil.getDefaultComponent());
        // Stored before returning because onViewCreated and onDestroyView dereference it without a
        // null check.
        this.binding = previewSheetBinding;
        previewSheetBinding.getClass();
        View mRoot = previewSheetBinding.getRoot();
        mRoot.getClass();
        return mRoot;
    }

    @Override
    public final void onDestroyView() {
        BottomSheetWallpaperPreviewBinding previewSheetBinding = this.binding;
        previewSheetBinding.getClass();
        // The drawable is cleared before the bitmap is recycled, so the ImageView never holds a
        // recycled bitmap.
        previewSheetBinding.previewImage.setImageDrawable(null);
        Bitmap bitmap = this.previewBitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
        this.previewBitmap = null;
        // Nulling the binding turns later renderLoadingState and setActionsEnabled calls into
        // no-ops.
        this.binding = null;
        super.onDestroyView();
    }

    /**
     * Opens fully expanded. With skipCollapsed set, a downward drag dismisses the sheet instead of
     * stopping at a collapsed height. Does nothing if the dialog is not a BottomSheetDialog or the
     * sheet view is missing.
     */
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
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from(mSheet);
        mBehavior.getClass();
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mBehavior.setSkipCollapsed(true);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        view.getClass();
        super.onViewCreated(view, savedInstanceState);
        BottomSheetWallpaperPreviewBinding previewSheetBinding = this.binding;
        previewSheetBinding.getClass();
        previewSheetBinding.targetToggleGroup.check(R.id.button_both);
        BottomSheetWallpaperPreviewBinding previewSheetBinding2 = this.binding;
        previewSheetBinding2.getClass();
        // Color data containing ':' describes a generated style rather than a solid color.
        previewSheetBinding2.kindText.setText(getString(StringMatching.contains(getPreviewColor(), ":", false) ? R.string.preview_kind_generated : R.string.preview_kind_solid));
        BottomSheetWallpaperPreviewBinding previewSheetBinding3 = this.binding;
        previewSheetBinding3.getClass();
        TextView textView = previewSheetBinding3.styleText;
        String previewColor = getPreviewColor();
        // Solid colors are uppercased with Locale.ROOT, so "#ff8800" shows as "#FF8800" whatever
        // the device locale. Generated styles show a localized name, and unknown style names fall
        // back to the generic wallpaper label.
        textView.setText(!StringMatching.contains(previewColor, ":", false) ? previewColor.toUpperCase(Locale.ROOT) : switch (StringMatching.substringBefore(previewColor, ":")) {
            case "GRADIENT" -> getString(R.string.preview_style_gradient);
            case "STRIPS" -> getString(R.string.preview_style_strips);
            case "PLASMA" -> getString(R.string.preview_style_plasma);
            case "RADIAL" -> getString(R.string.preview_style_radial);
            case "H-STRIPS" -> getString(R.string.preview_style_horizontal_strips);
            case "V-STRIPS" -> getString(R.string.preview_style_vertical_strips);
            case "WAVES" -> getString(R.string.preview_style_waves);
            default -> getString(R.string.preview_style_wallpaper);
        });
        BottomSheetWallpaperPreviewBinding previewSheetBinding4 = this.binding;
        previewSheetBinding4.getClass();
        // Placeholder text, because the render size is not known at this point.
        previewSheetBinding4.renderSizeText.setText(getString(R.string.preview_render_size_pending));
        // Generated styles have no single color, so the swatch is hidden.
        if (StringMatching.contains(getPreviewColor(), ":", false)) {
            BottomSheetWallpaperPreviewBinding previewSheetBinding5 = this.binding;
            previewSheetBinding5.getClass();
            View mColorSwatch = previewSheetBinding5.colorSwatch;
            mColorSwatch.getClass();
            mColorSwatch.setVisibility(8);
        } else {
            Object parsedColor;
            // Color.parseColor throws IllegalArgumentException for text it cannot parse. The
            // failure is caught and becomes null, so a bad value hides the swatch instead of
            // crashing.
            try {
                parsedColor = Integer.valueOf(Color.parseColor(getPreviewColor()));
            } catch (Throwable e) {
                parsedColor = new FailureResult(e);
            }
            Integer num = (Integer) (parsedColor instanceof FailureResult ? null : parsedColor);
            BottomSheetWallpaperPreviewBinding previewSheetBinding6 = this.binding;
            if (num == null) {
                previewSheetBinding6.getClass();
                View mColorSwatch2 = previewSheetBinding6.colorSwatch;
                mColorSwatch2.getClass();
                mColorSwatch2.setVisibility(8);
            } else {
                previewSheetBinding6.getClass();
                View mColorSwatch3 = previewSheetBinding6.colorSwatch;
                mColorSwatch3.getClass();
                mColorSwatch3.setVisibility(0);
                BottomSheetWallpaperPreviewBinding previewSheetBinding7 = this.binding;
                previewSheetBinding7.getClass();
                previewSheetBinding7.colorSwatch.setBackgroundTintList(ColorStateList.valueOf(num.intValue()));
            }
        }
        FragmentActivity mActivity = getActivity();
        MainActivity mainActivity = mActivity instanceof MainActivity ? (MainActivity) mActivity : null;
        if (mainActivity != null) {
            Rect windowBounds;
            // API 30 and newer report the current window bounds. Older versions fall back to the
            // full display size from DisplayMetrics.
            if (Build.VERSION.SDK_INT >= 30) {
                windowBounds = mainActivity.getWindowManager().getCurrentWindowMetrics().getBounds();
            } else {
                windowBounds = new Rect(0, 0, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            }
            windowBounds.getClass();
            // Clamped to at least 1 so a zero-sized window never passes on a zero dimension.
            int windowWidth = Math.max(windowBounds.width(), 1);
            int windowHeight = Math.max(windowBounds.height(), 1);
            // 260 dp converted to pixels, e.g. 715 at density 2.75. The maximum is 52% of display
            // height, e.g. 1248 for a 2400 px display.
            int minPreviewHeight = MathKt.roundToInt(260.0f * getResources().getDisplayMetrics().density);
            int maxPreviewHeight = MathKt.roundToInt(getResources().getDisplayMetrics().heightPixels * 0.52f);
            BottomSheetWallpaperPreviewBinding previewSheetBinding8 = this.binding;
            previewSheetBinding8.getClass();
            // Posted so the sizing runs after the container has been laid out.
            previewSheetBinding8.previewContainer.post(new PreviewSizeRunnable(this, windowHeight, windowWidth, minPreviewHeight, maxPreviewHeight));
        }
        // Actions stay disabled until a preview is ready.
        setActionsEnabled(false);
        BottomSheetWallpaperPreviewBinding previewSheetBinding9 = this.binding;
        previewSheetBinding9.getClass();
        previewSheetBinding9.primaryActionButton.setOnClickListener(new PreviewActionClickListener(this, 0));
        BottomSheetWallpaperPreviewBinding previewSheetBinding10 = this.binding;
        previewSheetBinding10.getClass();
        previewSheetBinding10.secondaryActionButton.setOnClickListener(new PreviewActionClickListener(this, 1));
        BottomSheetWallpaperPreviewBinding previewSheetBinding11 = this.binding;
        previewSheetBinding11.getClass();
        previewSheetBinding11.tertiaryActionButton.setOnClickListener(new PreviewActionClickListener(this, 2));
        FragmentActivity mActivity2 = getActivity();
        MainActivity mainActivity2 = mActivity2 instanceof MainActivity ? (MainActivity) mActivity2 : null;
        if (mainActivity2 != null) {
            String previewColor2 = getPreviewColor();
            // Method reference to renderLoadingState, used as the loading-state callback for the
            // render.
            LoadingStateReference loadingStateReference = new LoadingStateReference(2, this, ColorPreviewBottomSheet.class, "renderLoadingState", "renderLoadingState(ZLjava/lang/Integer;)V", 0, 0);
            IndexedCallback indexedCallback = new IndexedCallback(this, 14);
            int[] desiredSize = mainActivity2.getDesiredSize(1600);
            int[] desiredSize2 = mainActivity2.getDesiredSize(4096);
            // The loading overlay is shown before the render is launched, so the actions stay
            // disabled meanwhile.
            loadingStateReference.invoke(Boolean.TRUE, Integer.valueOf(R.string.loading_preview_wallpaper));
            // Launched in the activity's lifecycle scope, which can outlive this sheet's view. The
            // null-binding guards keep late callbacks harmless.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PreviewRenderBlock(loadingStateReference, indexedCallback, desiredSize, desiredSize2, mainActivity2, previewColor2, null));
        }
    }

    /**
     * Toggles the three action buttons and the three target buttons together. Does nothing once
     * the view is destroyed.
     */
    public final void setActionsEnabled(boolean z) {
        BottomSheetWallpaperPreviewBinding previewSheetBinding = this.binding;
        if (previewSheetBinding == null) {
            return;
        }
        previewSheetBinding.getClass();
        previewSheetBinding.primaryActionButton.setEnabled(z);
        BottomSheetWallpaperPreviewBinding previewSheetBinding2 = this.binding;
        previewSheetBinding2.getClass();
        previewSheetBinding2.secondaryActionButton.setEnabled(z);
        BottomSheetWallpaperPreviewBinding previewSheetBinding3 = this.binding;
        previewSheetBinding3.getClass();
        previewSheetBinding3.tertiaryActionButton.setEnabled(z);
        BottomSheetWallpaperPreviewBinding previewSheetBinding4 = this.binding;
        previewSheetBinding4.getClass();
        previewSheetBinding4.secondTargetButton.setEnabled(z);
        BottomSheetWallpaperPreviewBinding previewSheetBinding5 = this.binding;
        previewSheetBinding5.getClass();
        previewSheetBinding5.thirdTargetButton.setEnabled(z);
        BottomSheetWallpaperPreviewBinding previewSheetBinding6 = this.binding;
        previewSheetBinding6.getClass();
        previewSheetBinding6.firstTargetButton.setEnabled(z);
    }
}
