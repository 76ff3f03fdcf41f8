/*
 * Each constant carries the string resource of its chip label.
 */
package unnamed;

import com.li7.mf.colorwallpaper.R;

import java.util.Arrays;
import java.util.List;

/**
 * The Home tab's chip filters, in the order of the rules in HomeFragment.updateColorList: all,
 * warm hues, cool hues, greens and browns, neutrals, pastels, light and dark colours.
 */
public enum ColorFilterType {
    ALL(R.string.filter_all),
    WARM(R.string.filter_warm),
    COOL(R.string.filter_cool),
    NATURE(R.string.filter_nature),
    NEUTRAL(R.string.filter_neutral),
    PASTEL(R.string.filter_pastel),
    LIGHT(R.string.filter_light),
    DARK(R.string.filter_dark);

    /**
     * Built once in declaration order, so entries.get(i) has ordinal i. Arrays.asList gives a
     * fixed-size list that rejects add and remove.
     */
    public static final List<ColorFilterType> entries = Arrays.asList(values());

    public final int labelRes;

    ColorFilterType(int labelRes) {
        this.labelRes = labelRes;
    }
}
