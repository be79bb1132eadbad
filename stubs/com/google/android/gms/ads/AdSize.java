// Stand-in for Google Mobile Ads (not served here): a network that always fills with an empty ad.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp: the width asked for and a fixed height of 50. */
public class AdSize {
    final int width, height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
