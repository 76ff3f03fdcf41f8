/*
 * The constructor adds the app's own mapper, so each layout lookup made through this class is
 * answered by it.
 */
package androidx.databinding;

/**
 * What the data-binding compiler would generate: DataBindingUtil loads this class by name and
 * asks it, through the app's mapper, for the binding of each layout.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.li7.mf.colorwallpaper.DataBinderMapperImpl());
  }
}
