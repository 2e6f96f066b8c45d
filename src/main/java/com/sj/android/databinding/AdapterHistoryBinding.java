/*
 * Holds the three views of adapter_history and the AppColor that colours them. setAppColor is left
 * to the implementation, which stores the colour and schedules a rebind. inflate goes through
 * DataBindingUtil, which finds the implementation via the app mapper that
 * androidx.databinding.DataBinderMapperImpl registers.
 */
package com.sj.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sj.android.R;
import com.sj.android.common.AppColor;
import com.sj.android.widget.theme.IconImageView;

/**
 * Binding of adapter_history, in the form that a data-binding build generates.
 */
public abstract class AdapterHistoryBinding extends ViewDataBinding {
  public final IconImageView ivIcon;

  public final TextView tvSub;

  public final TextView tvTitle;

  /**
   * Set by setAppColor in AdapterHistoryBindingImpl; null until then.
   */
  protected AppColor mAppColor;

  protected AdapterHistoryBinding(DataBindingComponent component, View root, int localFieldCount,
      IconImageView ivIcon, TextView tvSub, TextView tvTitle) {
    super(component, root, localFieldCount);
    this.ivIcon = ivIcon;
    this.tvSub = tvSub;
    this.tvTitle = tvTitle;
  }

  public abstract void setAppColor(AppColor appColor);

  public AppColor getAppColor() {
    return mAppColor;
  }

  public static AdapterHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.adapter_history, root, attachToRoot);
  }
}
