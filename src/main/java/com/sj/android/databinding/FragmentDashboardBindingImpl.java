/*
 * Applies the AppColor to the dashboard: the button gets the button colour with a white stroke,
 * and the scan label gets white text.
 */
package com.sj.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.sj.android.R;
import com.sj.android.common.AppColor;
import com.sj.android.widget.theme.ThemeRelativeLayoutButton;

public class FragmentDashboardBindingImpl extends FragmentDashboardBinding {
  private final ThemeRelativeLayoutButton btnButton;

  private final TextView tvScan;

  public FragmentDashboardBindingImpl(DataBindingComponent component, View root) {
    super(component, root, 0);
    btnButton = root.findViewById(R.id.btn_button);
    tvScan = root.findViewById(R.id.tv_scan);
  }

  @Override
  public void setAppColor(AppColor appColor) {
    mAppColor = appColor;
    // requestRebind defers executeBindings, so several setAppColor calls before the next frame
    // cause one update.
    requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Until a colour is set, the layout keeps its own colours.
    if (mAppColor == null) return;
    btnButton.setBgColorWithStroke(mAppColor.getButton(), mAppColor.getWhite());
    tvScan.setTextColor(mAppColor.getWhite());
  }
}
