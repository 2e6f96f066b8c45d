/*
 * Base for dialog fragments that gives each subclass a show tag, a way to pick window enter and
 * exit animation styles, and a CompositeDisposable for Rx subscriptions. The disposables are
 * created in onCreate, cleared on every stop, and cleared then disposed when the view is
 * destroyed. Callers pick an animation with an AnimationMode code, which setAnimationMode turns
 * into a style passed to setAnimation.
 */
package com.sj.android.dialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.sj.android.R
import com.sj.android.constant.AnimationMode
import io.reactivex.disposables.CompositeDisposable

abstract class FragmentDialogBase : DialogFragment() {

    abstract val TAG: String

    lateinit var disposables: CompositeDisposable

    fun show(manager: FragmentManager) {
        this.show(manager, TAG)
    }

    /**
     * Any code not matched, including last_multi (3), falls through to Ani_slide_fade.
     */
    fun setAnimationMode(animationMode: Int) {

        if (animationMode == AnimationMode().first_single) {
            setAnimation(R.style.Ani_fade)
        } else if (animationMode == AnimationMode().first_multi) {
            setAnimation(R.style.Ani_fade_slide)
        } else if (animationMode == AnimationMode().multi) {
            setAnimation(R.style.Ani_slide)
        } else if (animationMode == AnimationMode().slide_InFromRight_OutToLeft) {
            setAnimation(R.style.Ani_slide_InFromRight_OutToLeft)
        } else {
            setAnimation(R.style.Ani_slide_fade)
        }
    }

    fun setAnimation(windowAnimations: Int) {
        // Does nothing while the dialog or its window is still null.
        this.dialog?.window?.attributes?.windowAnimations = windowAnimations
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        disposables = CompositeDisposable()
    }

    override fun onStop() {
        super.onStop()
        // clear leaves the container usable, so subscriptions can be added again after a restart.
        disposables.clear()
    }

    override fun onDestroyView() {
        disposables.clear()
        disposables.dispose()
        super.onDestroyView()
    }
}
