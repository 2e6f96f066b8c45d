/*
 * Builds a fixed palette once, in the constructor, from a context, a theme number t and an
 * optional background image path. Semi-transparent whites are computed from percentages, other
 * colors are read from resources and three are parsed from literals. The three circle colors come
 * from per-theme resources for themes 1 to 12, or all fall back to dark gray when a background
 * path is present. Two shadow drawable ids depend only on whether t is below 6. Getters then
 * expose these values unchanged.
 */
package com.sj.android.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.sj.android.R;

public class AppColor {
    /**
     * The color fields hold packed ARGB ints ready for use; no resource ids are stored among them.
     */
    int button, button2Bg;
    int white, sub, off, line, lineLight, banner, bg,grayLine;
    int alwaysDarkGray, textSub ;

    int circleA, circleB, circleM, coin, coinShadow;
    /**
     * Unlike the fields above, these two hold drawable resource ids, not colors.
     */
    int shadowUpDownDrawable, shadowDownUpDrawable;

    int badge;
    int scratch;
    int noImage;

    /**
     * May be null or empty, which means no background image and selects the per-theme circle
     * colors.
     */
    String themeBgPath;

    public AppColor(Context context, int t, String tBgPath) {
        themeBgPath = tBgPath;
        white = makeWhiteWithAlpha(100);
        // 60% gives an alpha of 255 * 0.6 = 153 on pure white.
        sub = makeWhiteWithAlpha(60);
        off = makeWhiteWithAlpha(30);
        line = makeWhiteWithAlpha(20);
        lineLight = makeWhiteWithAlpha(10);
        // 25% gives 63.75, which the cast truncates to alpha 63.
        banner = makeWhiteWithAlpha(25);
        button = makeWhiteWithAlpha(30);
        bg = makeWhiteWithAlpha(15);
        coinShadow = makeWhiteWithAlpha(10);
        coin = ContextCompat.getColor(context, R.color.theme_coin);
        // alwaysDarkGray must be read before the circle branch below, since the image-background
        // case copies it.
        alwaysDarkGray = ContextCompat.getColor(context, R.color.theme_darkgray);
        textSub = ContextCompat.getColor(context, R.color.theme_midGray);

        grayLine = ContextCompat.getColor(context, R.color.theme_light_line);
        button2Bg = ContextCompat.getColor(context, R.color.theme_btn2_bg);

        badge = Color.parseColor("#fc5656");
        scratch = Color.parseColor("#f9d805");
        noImage = Color.parseColor("#e4e4e4");

        // TextUtils.isEmpty treats both null and "" as no image, so either one picks the
        // theme-specific circles.
        if( TextUtils.isEmpty(themeBgPath) ){
            circleA = getCircleA(context, t);
            circleB = getCircleB(context, t);
            circleM = getCircleM(context, t);
        } else {
            // With a background image, all three circles share the dark gray regardless of t.
            circleA = alwaysDarkGray;
            circleB = alwaysDarkGray;
            circleM = alwaysDarkGray;
        }

        // Any t below 6, including -1 and 0, picks the dark shadow set; only 6 and above pick the
        // darker set.
        shadowUpDownDrawable = t < 6 ? R.drawable.scroll_shadow_dark_top : R.drawable.scroll_shadow_darker_top;
        shadowDownUpDrawable = t < 6 ? R.drawable.scroll_shadow_dark_bottom : R.drawable.scroll_shadow_darker_bottom;
    }

    /**
     * Maps 0–100 onto alpha 0–255 with truncation; for example, 30 gives 76.5, which becomes alpha
     * 76. The alpha replaces white's alpha, and RGB stays white.
     */
    private int makeWhiteWithAlpha(int percentage){ //percentage == 0 ~ 100
        return ColorUtils.setAlphaComponent(Color.WHITE, (int) ( 255 * (((float)percentage)/100f) ));
    }

    /**
     * Resolves darkColor when dark is true and brightColor otherwise; both arguments are color
     * resource ids.
     */
    private int getColor(Context context, boolean dark, int darkColor, int brightColor ){
        return dark ? ContextCompat.getColor(context, darkColor) : ContextCompat.getColor(context, brightColor);
    }

    /**
     * Themes 1 to 12 each map to their own resource; any other value, such as 0, -1 or 13, keeps
     * the theme 1 default.
     */
    private int getCircleA(Context context, int t){
        int defaultRes = R.color.theme_1_circleA;
        switch (t){
            case 1: defaultRes = R.color.theme_1_circleA; break;
            case 2: defaultRes = R.color.theme_2_circleA; break;
            case 3: defaultRes = R.color.theme_3_circleA; break;
            case 4: defaultRes = R.color.theme_4_circleA; break;
            case 5: defaultRes = R.color.theme_5_circleA; break;
            case 6: defaultRes = R.color.theme_6_circleA; break;
            case 7: defaultRes = R.color.theme_7_circleA; break;
            case 8: defaultRes = R.color.theme_8_circleA; break;
            case 9: defaultRes = R.color.theme_9_circleA; break;
            case 10: defaultRes = R.color.theme_10_circleA; break;
            case 11: defaultRes = R.color.theme_11_circleA; break;
            case 12: defaultRes = R.color.theme_12_circleA; break;
            default: break;
        }
        return ContextCompat.getColor(context, defaultRes);
    }

    /**
     * Same mapping as getCircleA, with the same theme 1 fallback for values outside 1 to 12.
     */
    private int getCircleB(Context context, int t){
        int defaultRes = R.color.theme_1_circleB;
        switch (t){
            case 1: defaultRes = R.color.theme_1_circleB; break;
            case 2: defaultRes = R.color.theme_2_circleB; break;
            case 3: defaultRes = R.color.theme_3_circleB; break;
            case 4: defaultRes = R.color.theme_4_circleB; break;
            case 5: defaultRes = R.color.theme_5_circleB; break;
            case 6: defaultRes = R.color.theme_6_circleB; break;
            case 7: defaultRes = R.color.theme_7_circleB; break;
            case 8: defaultRes = R.color.theme_8_circleB; break;
            case 9: defaultRes = R.color.theme_9_circleB; break;
            case 10: defaultRes = R.color.theme_10_circleB; break;
            case 11: defaultRes = R.color.theme_11_circleB; break;
            case 12: defaultRes = R.color.theme_12_circleB; break;
            default: break;
        }
        return ContextCompat.getColor(context, defaultRes);
    }

    /**
     * Same mapping again for the M circle, and again an unknown theme falls back to theme 1.
     */
    private int getCircleM(Context context, int t){
        int defaultRes = R.color.theme_1_circleM;
        switch (t){
            case 1: defaultRes = R.color.theme_1_circleM; break;
            case 2: defaultRes = R.color.theme_2_circleM; break;
            case 3: defaultRes = R.color.theme_3_circleM; break;
            case 4: defaultRes = R.color.theme_4_circleM; break;
            case 5: defaultRes = R.color.theme_5_circleM; break;
            case 6: defaultRes = R.color.theme_6_circleM; break;
            case 7: defaultRes = R.color.theme_7_circleM; break;
            case 8: defaultRes = R.color.theme_8_circleM; break;
            case 9: defaultRes = R.color.theme_9_circleM; break;
            case 10: defaultRes = R.color.theme_10_circleM; break;
            case 11: defaultRes = R.color.theme_11_circleM; break;
            case 12: defaultRes = R.color.theme_12_circleM; break;
            default: break;
        }
        return ContextCompat.getColor(context, defaultRes);
    }

    public int getNoImage() {
        return noImage;
    }

    public int getScratch() {
        return scratch;
    }

    public int getBadge() {
        return badge;
    }
    public String getThemeBgPath() {
        return themeBgPath;
    }

    public int getCircleM() {
        return circleM;
    }

    public int getLineLight() {
        return lineLight;
    }

    public int getTextSub() {
        return textSub;
    }

    public int getGrayLine() {
        return grayLine;
    }

    public int getButton2Bg() {
        return button2Bg;
    }

    public int getWhite() {
        return white;
    }

    public int getBanner() {
        return banner;
    }

    public int getAlwaysDarkGray() {
        return alwaysDarkGray;
    }

    public int getCoin() {
        return coin;
    }

    public int getSub() {
        return sub;
    }

    public int getOff() {
        return off;
    }

    public int getLine() {
        return line;
    }

    public int getButton() {
        return button;
    }

    public int getCircleA() {
        return circleA;
    }

    public int getCircleB() {
        return circleB;
    }

    public int getBg() {
        return bg;
    }

    public int getCoinShadow() {
        return coinShadow;
    }

    public int getShadowUpDownDrawable() {
        // Returns a drawable resource id, not a color, so it must be loaded as a drawable.
        return shadowUpDownDrawable;
    }

    public int getShadowDownUpDrawable() {
        return shadowDownUpDrawable;
    }

}
