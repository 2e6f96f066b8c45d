/*
 * Shows the dashboard screen, binds the host's color scheme into its layout, and opens the QR
 * scanner when its button is tapped.
 */
package com.sj.android.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.jakewharton.rxbinding2.view.RxView
import com.sj.android.QRScannerActivityLauncher
import com.sj.android.R
import com.sj.android.databinding.FragmentDashboardBinding
import com.sj.android.widget.theme.ThemeRelativeLayoutButton
import java.util.concurrent.TimeUnit

class DashboardFragment : BaseFragment() {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        val binding=DataBindingUtil.inflate<FragmentDashboardBinding>(inflater,R.layout.fragment_dashboard,container,false)
        binding.appColor=getAppColor()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // This subscribes on every start and is dropped by the base class's onStop. throttleFirst
        // passes only the first click in each one-second window, so a double tap launches the
        // scanner once.
        disposables.add(RxView.clicks(view!!.findViewById<ThemeRelativeLayoutButton>(R.id.btn_button))
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe{
                    QRScannerActivityLauncher().launch(activity!!)
                })
    }

     override fun getTAG(): String = DashboardFragment::class.java.simpleName

    fun newInstance(): DashboardFragment {
        return DashboardFragment()
    }
}
