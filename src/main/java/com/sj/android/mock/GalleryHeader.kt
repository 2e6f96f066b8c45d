/*
 * Declares an empty GalleryHeader class with no members or body.
 */
package com.sj.android.mock

class GalleryHeader
