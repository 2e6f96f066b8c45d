/*
 * Keeps the chosen theme code and an optional background image path in a private SharedPreferences
 * file, with static caches of both and of the AppColor built from them. Choosing a theme code
 * stores it, drops any background path and rebuilds the colors. Choosing a background first
 * switches to code -1, which marks image mode, then stores the path and rebuilds again. getColors
 * builds the palette lazily and returns the cached instance until reloadColors clears it.
 */
package com.sj.android.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AppThemeTool {

    public static final String PREF_FILE = "AppThemeTool";
    public static final String PREF_KEY_APP_THEME_CODE = "PREF_KEY_APP_THEME_CODE";
    public static final String PREF_KEY_APP_THEME_BG = "PREF_KEY_APP_THEME_BG";

    public static final int DEFAULT_THEME_INDEX = 2;
    /**
     * Null means the palette is rebuilt on the next getColors call.
     */
    static AppColor mAppColor = null;
    /**
     * Null means the code has not been read from preferences yet.
     */
    private static Integer mTheme = null;

    private static String bgPath = null;

    /**
     * Only the stored keys are removed; mTheme, bgPath and mAppColor keep their values, so this
     * process's getters go on returning them.
     */
    public static void clear( Context act ){
        SharedPreferences pref = act.getSharedPreferences( PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.remove(PREF_KEY_APP_THEME_CODE);
        edit.remove(PREF_KEY_APP_THEME_BG);
        edit.commit();
    }

    public static void setAppThemeCode( Context act, int theme ){
        SharedPreferences pref = act.getSharedPreferences( PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(PREF_KEY_APP_THEME_CODE, theme);
        // Picking a theme code discards any stored background path, so the two modes never coexist
        // in preferences.
        edit.remove(PREF_KEY_APP_THEME_BG);
        edit.commit();
        mTheme = theme;
        bgPath = null;
        reloadColors(act);
    }

    public static int getAppThemeCode( Context act ){
        if(mTheme != null ){
            return mTheme;
        }
        SharedPreferences pref = act.getSharedPreferences( PREF_FILE, Context.MODE_PRIVATE);
        // With nothing stored, theme 2 is used and cached.
        mTheme = pref.getInt(PREF_KEY_APP_THEME_CODE, DEFAULT_THEME_INDEX);
        return mTheme;
    }

    public static void setAppThemeBg( Context act, String path ){
        // The order matters: setAppThemeCode(-1) removes the background key, so writing the path
        // first would erase it. That call also builds a palette before the path exists, and the
        // reload below rebuilds it with the path.
        setAppThemeCode(act, -1);
        SharedPreferences pref = act.getSharedPreferences( PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(PREF_KEY_APP_THEME_BG, path);
        edit.commit();
        bgPath = path;
        reloadColors(act);
    }

    public static String getAppThemeBg( Context act ){
        // An empty cached path counts as not loaded, so preferences are read again on each call
        // until a non-empty path is found.
        if( !TextUtils.isEmpty(bgPath) ){
            return bgPath;
        }
        SharedPreferences pref = act.getSharedPreferences( PREF_FILE, Context.MODE_PRIVATE);
        bgPath = pref.getString(PREF_KEY_APP_THEME_BG, null);
        return bgPath;
    }

    public static void reloadColors( Context act ){
        mAppColor = null;
        getColors( act );
    }

    public static AppColor getColors( Context act ){
        int themeCode;
        if( mAppColor == null ){
            themeCode = getAppThemeCode( act );
            mAppColor = getColors( themeCode , act );
        }
        return mAppColor;
    }

    /**
     * Builds a fresh AppColor on each call and leaves the cache untouched.
     */
    public static AppColor getColors( int themeCode, Context act ){
        return generateColor(act, themeCode);
    }

    public static AppColor getDefaultColors( Context act ){
        return  generateColor(act, DEFAULT_THEME_INDEX);
    }

    private static AppColor generateColor( Context act, int themeCode ){
        // Only code -1 reads the stored background path; any other code passes null and gets
        // theme-based circles.
        String bgPath = themeCode == -1 ? getAppThemeBg(act) : null;
        return new AppColor(act, themeCode, bgPath);
    }

}
