/*
 * Plain holder for one tab's title, images and view.
 */
package com.mt.mtframework;

import android.graphics.Bitmap;

public class MtTabData {

    public String mTitle;
    public Bitmap mBitmap, mBitmapPressed;
    public MtView mTabView;

}
