/*
 * Settings screen that gives the layout the app color, restyles the fast-scan switch in that
 * color, and keeps the switch in step with the stored fastScan setting. onViewCreated styles the
 * switch once. onStart loads the saved value, then makes both a throttled click on the surrounding
 * row and the switch's own change listener write the setting back. onStop removes the change
 * listener.
 */
package com.sj.android.views

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import com.kyleduo.switchbutton.SwitchButton
import com.sj.android.R
import com.sj.android.app_pref.PrefAppSetting
import com.sj.android.databinding.FragmentSettingBinding
import com.sj.android.widget.drawable.ColorCircleDrawable

import java.util.concurrent.TimeUnit

class SettingFragment : BaseFragment() {
    override fun getTAG() = SettingFragment::class.java.simpleName


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: FragmentSettingBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_setting,
            container,
            false
        )
        // Set before the root is returned so the layout's binding expressions can read the color.
        binding.appColor = getAppColor()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val sbStartScan = requireView().findViewById<SwitchButton>(R.id.sb_start_scan)
        setSwitch(sbStartScan)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The saved value is applied without animation before the change listener below is
        // registered, so restoring it does not write the setting back.
        requireView().findViewById<SwitchButton>(R.id.sb_start_scan)
            .setCheckedImmediately(PrefAppSetting.getAppSetting(context!!).fastScan)

        // throttleFirst lets the first click through and drops the rest for 200 ms: clicks at 0 ms
        // and 150 ms toggle once, a third at 250 ms toggles again.
        RxView.clicks(requireView().findViewById<LinearLayout>(R.id.v_start_scan))
            .map(VoidToUnit)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe { v: Unit? ->
                requireView().findViewById<SwitchButton>(R.id.sb_start_scan).isChecked =
                    !requireView().findViewById<SwitchButton>(R.id.sb_start_scan).isChecked

                // Reads the whole setting object, changes only fastScan and saves the full object
                // back, so other fields keep their stored values.
                PrefAppSetting.getAppSetting(context!!).apply {
                    this.fastScan = requireView().findViewById<SwitchButton>(R.id.sb_start_scan).isChecked
                    PrefAppSetting.setAppSetting(context!!, this)
                }
            }

        requireView().findViewById<SwitchButton>(R.id.sb_start_scan).setOnCheckedChangeListener { button, isChecked ->
            PrefAppSetting.getAppSetting(context!!).apply {
                this.fastScan = isChecked
                PrefAppSetting.setAppSetting(context!!, this)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (requireView().findViewById<SwitchButton>(R.id.sb_start_scan) == null)
            return

        // Cleared so switch changes while the fragment is stopped are not saved; onStart installs
        // a new listener.
        requireView().findViewById<SwitchButton>(R.id.sb_start_scan).setOnCheckedChangeListener(null)
    }

    fun setSwitch(switchView: SwitchButton){
        // Pixel radius shared by the corners of both track drawables.
        val r = context!!.resources.getDimensionPixelSize(R.dimen.switch_radius)

        val unCheckedDrawable = GradientDrawable()
        unCheckedDrawable.setColor(getAppColor().bg)
        unCheckedDrawable.cornerRadius = r.toFloat()

        val checkedDrawable = GradientDrawable()
        checkedDrawable.setColor(getAppColor().sub)
        checkedDrawable.cornerRadius = r.toFloat()

        // 状态被选中时显示的是 checkedDrawable
        // 状态为未被选中时显示的是 unCheckedDrawable
        val backDrawable = StateListDrawable()
        backDrawable.addState(intArrayOf(android.R.attr.state_checked), checkedDrawable)
        // The empty state set matches every state and StateListDrawable uses the first match, so
        // it must follow the checked entry.
        backDrawable.addState(intArrayOf(), unCheckedDrawable)
        switchView.setBackDrawable(backDrawable)

        val checkedThumb = ColorCircleDrawable(getAppColor().circleA)
        val uncheckedThumb = ColorCircleDrawable(getAppColor().sub)

        // 设置图片资源
        // 状态被选中时显示的是 checkedThumb
        // 状态为未被选中时显示的是 uncheckedThumb
        val thumb = StateListDrawable()
        thumb.addState(intArrayOf(android.R.attr.state_checked), checkedThumb)
        // The same ordering holds for the thumb: checked first, fallback last.
        thumb.addState(intArrayOf(), uncheckedThumb)
        switchView.setThumbDrawable(thumb)
    }
}
