package com.sj.android;

/**
 * DataBinder class for use with data binding layouts.
 * <p>
 * This is generated based on the resource xml files for names used in expressions
 * to look up observable fields or to route View interactions to {@link ViewModel} and other non-generated
 * classes.
 * <p>
 * It will not have a reference to any fields that have not been declared as {@link Observable}
 * or <a href="https://d.android.com/reference/android/binding/Bindable.html">Bindable</a>.
 */
public class BR {
  /**
   * Binding id zero stands for all properties at once; ids here must match the lookup in
   * DataBinderMapperImpl.
   */
  public static final int _all = 0;

  /**
   * Id 1 is the only bindable property; InnerBrLookup maps it back to the name "appColor".
   */
  public static final int appColor = 1;

}
