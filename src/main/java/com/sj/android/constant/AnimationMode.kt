/*
 * Integer animation codes, read through a fresh instance; FragmentDialogBase maps each to a style.
 */
package com.sj.android.constant

class AnimationMode {

    val first_single = 0

    val first_multi = 1

    val multi = 2

    val last_multi = 3

    val slide_InFromRight_OutToLeft = 4
}
