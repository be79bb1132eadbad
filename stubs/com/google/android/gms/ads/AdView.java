// Stand-in for Google Mobile Ads (not served here): a network that always fills with an empty ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A plain, empty view of its banner size. */
public class AdView extends View {
    private AdSize size = new AdSize(0, 0);

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        this.size = size;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (size.width * density), widthSpec),
                resolveSize((int) (size.height * density), heightSpec));
    }

    public void setAdUnitId(String id) {
    }

    public void loadAd(AdRequest request) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
