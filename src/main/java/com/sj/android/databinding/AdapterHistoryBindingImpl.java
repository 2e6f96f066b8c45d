/*
 * Colours the history row from the AppColor: the icon and title take its white, and the subtitle
 * its sub colour.
 */
package com.sj.android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.sj.android.R;
import com.sj.android.common.AppColor;

public class AdapterHistoryBindingImpl extends AdapterHistoryBinding {

  public AdapterHistoryBindingImpl(DataBindingComponent component, View root) {
    // A localFieldCount of 0 means no observable fields are watched, so only a new setAppColor
    // call triggers a rebind.
    super(component, root, 0, root.findViewById(R.id.iv_icon), root.findViewById(R.id.tv_sub),
        root.findViewById(R.id.tv_title));
  }

  @Override
  public void setAppColor(AppColor appColor) {
    mAppColor = appColor;
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    if (mAppColor == null) return;
    ivIcon.setImageColor(mAppColor.getWhite());
    tvTitle.setTextColor(mAppColor.getWhite());
    tvSub.setTextColor(mAppColor.getSub());
  }
}
