// Stand-in for Google Play Billing (not served here): a store that sells nothing.
package com.android.billingclient.api;

public class SkuDetails {
}
