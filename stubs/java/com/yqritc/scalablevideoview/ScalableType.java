/*
 * Stand-in for com.yqritc:android-scalablevideoview, which no registry here serves: the scale
 * types the app names.
 */
package com.yqritc.scalablevideoview;

public enum ScalableType {
    CENTER_CROP
}
