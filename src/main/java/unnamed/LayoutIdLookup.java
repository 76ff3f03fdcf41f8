/*
 * Maps each layout's binding tag, the layout path with the suffix _0, to its resource id. The map
 * is filled once, when the class loads.
 */
package unnamed;

import com.li7.mf.colorwallpaper.R;

import java.util.HashMap;

/** Layout tag to layout id, for DataBinderMapperImpl.getLayoutId. */
public final class LayoutIdLookup {
    /**
     * A tag that is not in the map gives null from get.
     */
    public static final HashMap<String, Integer> keys = new HashMap<>();

    static {
        keys.put("layout/activity_main_0", R.layout.activity_main);
        keys.put("layout/bottom_sheet_wallpaper_preview_0", R.layout.bottom_sheet_wallpaper_preview);
        keys.put("layout/fragment_color_list_0", R.layout.fragment_color_list);
        keys.put("layout/fragment_home_0", R.layout.fragment_home);
        keys.put("layout/fragment_tools_0", R.layout.fragment_tools);
    }
}
