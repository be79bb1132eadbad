// Stand-in for Google Mobile Ads (not served here): a network that always fills with an empty ad.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
