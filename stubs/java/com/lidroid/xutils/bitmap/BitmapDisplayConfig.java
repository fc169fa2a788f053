/*
 * Stand-in for xUtils' image display settings (the library is not served). The module
 * only declares a field of this type.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
