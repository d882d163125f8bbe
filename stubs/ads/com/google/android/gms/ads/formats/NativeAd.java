// Stand-in for Google Mobile Ads: the image type of a native ad's icon.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAd {
    public static abstract class Image {
        public abstract Drawable getDrawable();
    }
}
