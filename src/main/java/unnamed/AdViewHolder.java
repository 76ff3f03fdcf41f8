/*
 * binding stays null until assets are bound to the view.
 */
package unnamed;

/** An ad's view and the assets bound to it, if any. */
public class AdViewHolder {
    public AssetBinding binding;
}
