/*
 * Static arithmetic on packed ARGB ints: scaling a color's alpha, blending each channel toward
 * white by a fraction, and darkening by a fixed step with a floor at 0.
 */
package com.sj.android.common;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ColorTool {

    public static int addAlphaToColor(int color) {
        // The default keeps 30% of the existing alpha; opaque 255 becomes round(76.5), which is
        // 77.
        return addAlphaToColor(color, 0.3f);
    }

    public static int addAlphaToColor(int color, float percentage) {
        // The factor multiplies the existing alpha rather than setting it, so a fully transparent
        // color stays transparent.
        int alpha = Math.round(Color.alpha(color) * percentage);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Example ) lighten with 10%
     * final int newColor = ColorTool.lighter(0xFF0000, 0.10f);
     * @param color
     * @param perc
     * @return
     */
    @ColorInt
    public static int lighter(@ColorInt int color, float perc) {

        // Blend weight: perc 0 leaves the color unchanged and perc 1 turns each channel white.
        float ratioOld = 1.0f - perc;
        // note: Color.r/g/b(color) => (0 ~ 255)

        float r = (float) Color.red(color) * ratioOld / 255.0f + perc;
        // Worked example for red 200 with perc 0.1: 200 * 0.9 / 255 + 0.1 ≈ 0.806, and 0.806 * 255
        // truncates to 205.
        float g = (float) Color.green(color) * ratioOld / 255.0f + perc;
        float b = (float) Color.blue(color) * ratioOld / 255.0f + perc;

        // Alpha is copied unchanged, and only the RGB channels are lightened.
        return Color.argb(Color.alpha(color), (int) (r * 255f), (int) (g * 255f), (int) (b * 255f));
    }

    /**
     * Return darker color.
     *
     * @param color Any color.
     * @return Corresponding variant of darker color.
     */
    @ColorInt
    public static int darkenColor(@ColorInt int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);
        // Each channel drops by a fixed 30 rather than a proportion, so a channel of 200 becomes
        // 170.
        red = red - 30;
        green = green - 30;
        blue = blue - 30;
        // Clamping keeps channels in range; for example, 20 - 30 = -10 becomes 0.
        if (red < 0) {
            red = 0;
        }
        if (green < 0) {
            green = 0;
        }
        if (blue < 0) {
            blue = 0;
        }
        return Color.argb(alpha, red, green, blue);
    }

}
