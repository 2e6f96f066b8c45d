/*
 * Static wrappers over android.util.Log that print only while the mutable DEBUG flag is true and
 * prefix each message with whether the calling thread is the main looper thread. The level methods
 * log under the caller's tag, while thread() shares error level with e(). json() logs under
 * DEBUG_TAG at error level, and network() uses a fixed tag at debug level. The two map printers
 * log the map's class name and then one line per entry, all under an empty tag.
 */
package com.example.app_config;

import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Mylog {

    /**
     * Only json() logs under this tag; every other method takes its tag from the caller or uses a
     * fixed one.
     */
    public static String DEBUG_TAG = "[com.example.app_config]" ;
    /**
     * Public and non-final, so setting it to false at runtime silences every method in this class
     * at once.
     */
    public static boolean DEBUG = true;

    public static void thread(String title, String msg){
        if( DEBUG){
            Log.e(title, threadName() + " " + msg );
        }
    }

    private static String threadName(){
        return _isCurrentlyOnMainThread() ? " (main thread)" : "(bg thread:)" ;
    }

    private static boolean _isCurrentlyOnMainThread(){
        // Looper.myLooper() returns null on a thread that has no looper, so such threads compare
        // unequal and are labelled as background.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void v(String title, String msg) {
        if( DEBUG){
            Log.v(title, threadName() + " " + msg );
        }
    }

    public static void d(String title, String msg) {
        if( DEBUG){
            Log.d(title, threadName() + " " + msg );
        }
    }

    public static void i(String title, String msg) {
        if( DEBUG){
            Log.i(title, threadName() + " " + msg );
        }
    }

    public static void w(String title, String msg) {
        if( DEBUG){
            Log.w(title, threadName() + " " + msg );
        }
    }

    public static void e(String title, String msg) {
        if( DEBUG){
            Log.e(title, threadName() + " " + msg );
        }
    }

    public static void json(String json) {
        if( DEBUG){
            Log.e(DEBUG_TAG, json );
        }
    }

    public static void network(String msg) {
        if( DEBUG){
            Log.d("PRETTYLOGGER", msg );
        }
    }

    /**
     * Entries come out in HashMap iteration order, not insertion order; each value is fetched
     * again by key and printed through String concatenation, so null values print as "null".
     */
    public static void printMap(String title, HashMap<String, Object> map) {
        if( DEBUG){
            Mylog.e("", " DialogType : " + map.getClass().getCanonicalName() );
            Iterator<String> it =  map.keySet().iterator();
            String key ;
            Object value;
            while (it.hasNext()){
                key = it.next();
                value = map.get(key);
                Mylog.e("","        - " + key + " : " + value );
            }
        }
    }

    /**
     * Same output as printMap for string maps; the entry order follows whatever Map implementation
     * is passed in.
     */
    public static void printMapAWS(String title, Map<String, String> map) {
        if( DEBUG){
            Mylog.e("", " DialogType : " + map.getClass().getCanonicalName() );
            Iterator<String> it =  map.keySet().iterator();
            String key ;
            Object value;
            while (it.hasNext()){
                key = it.next();
                value = map.get(key);
                Mylog.e("","        - " + key + " : " + value );
            }
        }
    }
}
