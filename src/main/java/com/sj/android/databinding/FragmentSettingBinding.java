/*
 * Abstract binding for fragment_setting holding the AppColor; FragmentSettingBindingImpl
 * implements setAppColor and colours the view. getAppColor returns null before the first set.
 */
package com.sj.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sj.android.common.AppColor;

/**
 * Binding of fragment_setting, in the form that a data-binding build generates.
 */
public abstract class FragmentSettingBinding extends ViewDataBinding {
  protected AppColor mAppColor;

  protected FragmentSettingBinding(DataBindingComponent component, View root, int localFieldCount) {
    super(component, root, localFieldCount);
  }

  public abstract void setAppColor(AppColor appColor);

  public AppColor getAppColor() {
    return mAppColor;
  }
}
