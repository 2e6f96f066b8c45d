/*
 * Declares an empty class with no members.
 */
package com.sj.android.common;

public class empty {
}
