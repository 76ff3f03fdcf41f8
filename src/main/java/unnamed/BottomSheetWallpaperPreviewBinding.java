/*
 * Typed references to the wallpaper preview sheet's views, stored as final fields when the binding
 * is built. The static table pairs each view id with its index in the view array. The constructor
 * takes the views in its own fixed order, which differs from the order of the field declarations.
 * The fields cover the preview area and its loading overlay, the colour swatch, the size and style
 * labels, the kind chip, the target toggle group with its three buttons, and the three action
 * buttons.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;
import com.li7.mf.colorwallpaper.R;

/** Binding of layout/bottom_sheet_wallpaper_preview, the preview sheet. */
public class BottomSheetWallpaperPreviewBinding extends LayoutBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Indices are 4 and 6 to 20, so slots 1 to 3 and 5 have no id entry here. Each index must
        // stay unique, and the next free one is 21.
        viewsWithIds.put(R.id.kind_chip, 4);
        viewsWithIds.put(R.id.preview_container, 6);
        viewsWithIds.put(R.id.preview_image, 7);
        viewsWithIds.put(R.id.style_text, 8);
        viewsWithIds.put(R.id.loading_overlay, 9);
        viewsWithIds.put(R.id.loading_text, 10);
        viewsWithIds.put(R.id.color_swatch, 11);
        viewsWithIds.put(R.id.render_size_text, 12);
        viewsWithIds.put(R.id.target_label, 13);
        viewsWithIds.put(R.id.target_toggle_group, 14);
        viewsWithIds.put(R.id.button_home, 15);
        viewsWithIds.put(R.id.button_lock, 16);
        viewsWithIds.put(R.id.button_both, 17);
        viewsWithIds.put(R.id.button_apply, 18);
        viewsWithIds.put(R.id.button_favorite, 19);
        viewsWithIds.put(R.id.button_close, 20);
    }

    /** Home screen, lock screen, both. */
    public final MaterialButton firstTargetButton;
    public final MaterialButton secondTargetButton;
    public final MaterialButton thirdTargetButton;
    /** Apply, favourite, close. */
    public final MaterialButton primaryActionButton;
    public final MaterialButton secondaryActionButton;
    public final MaterialButton tertiaryActionButton;
    public final LinearLayout loadingOverlay;
    public final TextView loadingText;
    public final ImageView previewImage;
    /**
     * Bound to the kind_chip id, so the field's type is Chip rather than a plain TextView.
     */
    public final Chip kindText;
    public final TextView targetLabel;
    public final TextView renderSizeText;
    public final TextView styleText;
    /**
     * A plain View, so its colour can only be shown through its background.
     */
    public final View colorSwatch;
    public final FrameLayout previewContainer;
    public final MaterialButtonToggleGroup targetToggleGroup;

    /**
     * The six buttons arrive in the order third, first and second target, then secondary, tertiary
     * and primary action. They share one type, so swapped arguments still compile and would bind
     * the wrong buttons.
     */
    public BottomSheetWallpaperPreviewBinding(DataBindingComponent component, View root, MaterialButton thirdTargetButton,
            MaterialButton firstTargetButton, MaterialButton secondTargetButton, MaterialButton secondaryActionButton,
            MaterialButton tertiaryActionButton, MaterialButton primaryActionButton, LinearLayout loadingOverlay,
            TextView loadingText, ImageView previewImage, Chip kindText, TextView targetLabel, TextView renderSizeText,
            TextView styleText, View colorSwatch, FrameLayout previewContainer, MaterialButtonToggleGroup targetToggleGroup) {
        super(component, root);
        this.thirdTargetButton = thirdTargetButton;
        this.firstTargetButton = firstTargetButton;
        this.secondTargetButton = secondTargetButton;
        this.secondaryActionButton = secondaryActionButton;
        this.tertiaryActionButton = tertiaryActionButton;
        this.primaryActionButton = primaryActionButton;
        this.loadingOverlay = loadingOverlay;
        this.loadingText = loadingText;
        this.previewImage = previewImage;
        this.kindText = kindText;
        this.targetLabel = targetLabel;
        this.renderSizeText = renderSizeText;
        this.styleText = styleText;
        this.colorSwatch = colorSwatch;
        this.previewContainer = previewContainer;
        this.targetToggleGroup = targetToggleGroup;
    }
}
