package androidx.databinding;

/**
 * The app's mapper under the name that a data-binding build generates; DataBindingUtil asks it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Registers the app module's mapper, so DataBindingUtil can find bindings for its layouts.
   */
  DataBinderMapperImpl() {
    addMapper(new com.sj.android.DataBinderMapperImpl());
  }
}
