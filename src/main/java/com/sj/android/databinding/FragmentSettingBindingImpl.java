/*
 * Colours the start-scan label of the settings screen white from the AppColor once one is set.
 */
package com.sj.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sj.android.R;
import com.sj.android.common.AppColor;

public class FragmentSettingBindingImpl extends FragmentSettingBinding {
  private final TextView tvStartScan;

  public FragmentSettingBindingImpl(DataBindingComponent component, View root) {
    super(component, root, 0);
    tvStartScan = root.findViewById(R.id.tv_start_scan);
  }

  @Override
  public void setAppColor(AppColor appColor) {
    mAppColor = appColor;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // A null colour, before setAppColor or after passing null, leaves the label's colour
    // untouched.
    if (mAppColor == null) return;
    tvStartScan.setTextColor(mAppColor.getWhite());
  }
}
