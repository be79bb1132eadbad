// Stand-in for the Cauly ad SDK (not served here): a network that always fills with an empty ad.
package com.fsn.cauly;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** A request is received at once; show() closes the ad at once. Both answer on the main looper. */
public class CaulyInterstitialAd {
    private CaulyInterstitialAdListener listener;

    public void setAdInfo(CaulyAdInfo adInfo) {
    }

    public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void requestInterstitialAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onReceiveInterstitialAd(this, false));
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onClosedInterstitialAd(this));
    }
}
