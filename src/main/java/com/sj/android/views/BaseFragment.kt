/*
 * Base class for the app's fragments: it gives them the host activity's color scheme and a shared
 * disposable bag that is cleared in onStop. It also maps a scroll offset to the alpha of a list
 * shadow, and inflates an empty-state layout into a parent. Every empty-state overload ends in the
 * last one, which defaults the color to the scheme's white and resolves string resources first.
 */
package com.sj.android.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import com.sj.android.BaseActivity
import com.sj.android.R
import com.sj.android.common.AppColor
import com.sj.android.widget.theme.IconImageView
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFragment : Fragment() {

    /**
     * This is cleared, not disposed, in onStop, so it can take new subscriptions after the next
     * start.
     */
    protected val disposables = CompositeDisposable()
    val offSetRange = 150f


    /**
     * Throws if the fragment is detached or its activity is not a BaseActivity.
     */
    fun getAppColor(): AppColor = (activity as BaseActivity).getAppColor()

    fun goToHome() {


    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
    }

    abstract fun getTAG(): String

    fun isBackInUse(): Boolean {

        return false
    }

    open fun refreshViews() {

    }


    /**
     * Fades the view linearly over the first offSetRange units of offset; for example, 75 gives
     * 0.5, 200 gives 1 and -10 gives 0.
     */
    fun setAlphaListShadow(view: View, offSet: Float) {
        if (offSet >= 0 && offSet <= offSetRange) {
            view.alpha = (offSet.div( offSetRange))
        } else if (offSet > offSetRange) {
            view.alpha = 1f
        } else {
            view.alpha = 0f
        }
    }

    fun showNoDataView(baseActivity: BaseActivity, parent: ViewGroup, iconRes: Int, message: Int): View {
        return showNoDataView(baseActivity, baseActivity.getAppColor().white, parent, iconRes, message)
    }

    fun showNoDataView(baseActivity: BaseActivity, parent: ViewGroup, iconRes: Int, message: String): View {
        return showNoDataView(baseActivity, baseActivity.getAppColor().white, parent, iconRes, message)
    }

    fun showNoDataView(baseActivity: BaseActivity, @ColorInt color: Int, parent: ViewGroup, iconRes: Int, message: Int): View {
        return showNoDataView(baseActivity,color, parent, iconRes, getString(message))
    }

    fun showNoDataView(baseActivity: BaseActivity,@ColorInt color: Int, parent: ViewGroup, iconRes: Int, message: String): View {
        val inflater = baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot set to true, inflate returns parent, so the lookups below search the
        // parent and the empty layout stays added to it.
        val v = inflater.inflate(R.layout.layout_empty, parent, true)

        val emptyView = v.findViewById<View>(R.id.v_empty_root)
        val iv_emptyIcon = v.findViewById<IconImageView>(R.id.iv_emptyIcon)
        iv_emptyIcon.setImageResource(iconRes)
        iv_emptyIcon.setImageColor(color)
        val tv_emptyMessage = v.findViewById<TextView>(R.id.tv_emptyMessage)
        tv_emptyMessage.text = message
        tv_emptyMessage.setTextColor(color)

        return emptyView
    }
}
