/*
 * Drives the ad-funded and paid paths against the stubbed ad and billing SDKs. Each press of bt2
 * reaches the next problem through one interstitial network or none. The player-change menu
 * unlocks through a rewarded ad or a purchase, and only purchases placed in BillingClient.reported
 * unlock anything at the next start. Ad and store answers arrive on the main looper, so a title
 * read before idle() still shows the old problem while an ad is up.
 */
package com.dalmelia.bjanggi1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;

/** Next problem through the interstitials, player change, purchases (jobs 8, 9, 10). */
public class StoreTest extends AppCase {

    String title() {
        return act.tv1.getText().toString();
    }

    static void yes() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void nextProblemPassesTheInterstitials() {
        start();
        // Loading problem 99 of the first level makes the second step cross into the next level.
        load(0, 98, false);
        // The Cauly interstitial loaded during load's frames, so the first press shows it.
        assertNotNull(act.caulyFullAdRecieved);
        act.bt2.performClick();
        assertEquals(" 5 수1  99 ", title()); // the Cauly ad is on show
        idle();
        assertEquals(" 5 수1  100 ", title());
        // With no Cauly ad received, the next press falls to AdMob.
        act.caulyFullAdRecieved = null;
        act.bt2.performClick();
        assertEquals(" 5 수1  100 ", title()); // the AdMob ad is on show
        idle();
        assertEquals(" 5 수2  1 ", title());
        act.caulyFullAdRecieved = null;
        InterstitialAd.showFails = true;
        act.bt2.performClick();
        idle();
        InterstitialAd.showFails = false;
        assertEquals(" 5 수2  2 ", title()); // the AdMob ad failed to show
        act.caulyFullAdRecieved = null;
        // With neither ad ready, the problem changes at once, before idle().
        act.mInterstitialAd = null;
        act.bt2.performClick();
        assertEquals(" 5 수2  3 ", title());
        idle();
        // With ads removed, the next problem also loads at once.
        sing.mIsNoad = true;
        act.bt2.performClick();
        assertEquals(" 5 수2  4 ", title());
        // From problem 100 of level index 14, bt2 opens the picker instead of loading a problem.
        sing.sun = 14;
        sing.snum = 99;
        act.bt2.performClick();
        assertEquals(Newg.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playersChangeAfterARewardedAd() {
        start();
        load(0, 0, false);
        act.bt1.performClick();
        // With a problem loaded, the menu also offers changing players, both for good and for this
        // problem only.
        assertArrayEquals(new String[]{" 문제 선택", " 대국자 변경", " 광고 제거", " 이 문제 대국자 변경"}, items());
        choose(" 대국자 변경");
        yes(); // the store answers unpaid
        assertFalse(act.mIsPremium);
        menu(" 이 문제 대국자 변경");
        yes(); // the rewarded ad pays out
        // The reward sets isChange, and it lasts until the next problem: the bt2 press at the end
        // clears it.
        assertTrue(act.isChange);
        choose(" 사람이 초");
        // complay is indexed by side. ' 사람이 초' puts the computer on side 0 only, and ' 사람이 한'
        // below on side 1 only.
        assertArrayEquals(new boolean[]{true, false}, view.complay);
        menu(" 이 문제 대국자 변경");
        choose(" 사람이 한");
        assertArrayEquals(new boolean[]{false, true}, view.complay);
        menu(" 이 문제 대국자 변경");
        choose(" 사람끼리");
        move(1, 8, 1, 7);
        move(9, 0, 9, 1);
        move(1, 7, 1, 6);
        move(9, 1, 9, 2);
        move(1, 6, 1, 5);
        move(9, 2, 9, 1);
        move(1, 5, 1, 6);
        move(9, 1, 9, 0);
        // Human against human, each move is one half-move: eight moves from histn 1 give 9.
        assertEquals(9, game.histn);
        menu(" 이 문제 대국자 변경");
        choose(" 컴퓨터끼리");
        // Eighty frames are more than the computer needs, so the count shows that its play stops.
        frames(80);
        assertEquals(11, game.histn); // (0 * 2 + 5) * 2 half-moves, then it stops
        act.bt2.performClick();
        idle();
        assertFalse(act.isChange);
    }

    @Test
    public void onlyPurchasesTheStoreReportsUnlock() {
        start();
        menu(" 광고 제거");
        // The stub's purchase flow always ends unpaid, so the ads stay.
        yes();
        assertFalse(sing.mIsNoad);
        BillingClient.reported.add(new Purchase("noad", Purchase.PurchaseState.PENDING, "a"));
        start();
        // A PENDING purchase neither removes ads nor is acknowledged at the next start.
        assertFalse(sing.mIsNoad || BillingClient.reported.get(0).isAcknowledged());
        BillingClient.reported.set(0, new Purchase("noad", Purchase.PurchaseState.PURCHASED, "b"));
        BillingClient.reported.add(new Purchase("changeplayer", Purchase.PurchaseState.PURCHASED, "c"));
        // With both purchases PURCHASED, this start unlocks both and acknowledges each one by its
        // token.
        start();
        assertTrue(sing.mIsNoad && act.mIsPremium);
        assertTrue(BillingClient.reported.get(0).isAcknowledged() && BillingClient.reported.get(1).isAcknowledged());
        load(0, 0, false);
        act.bt1.performClick();
        assertArrayEquals(new String[]{" 문제 선택", " 대국자 변경"}, items()); // no offers left
        choose(" 대국자 변경");
        assertArrayEquals(new String[]{" 사람이 한", " 사람이 초", " 컴퓨터끼리", " 사람끼리"}, items());
        BillingClient.reported.clear();
        // With the store now reporting nothing, the unlocks last nine more starts while pra and
        // prm count down from 9 to 1. The tenth start loses both and shows the banner again.
        for (int left = 9; left > 0; left--) {
            start();
            SharedPreferences prefs = act.getPreferences(0);
            assertTrue(sing.mIsNoad && act.mIsPremium && act.mAdView == null);
            assertEquals(left, prefs.getInt("pra", 0));
            assertEquals(left, prefs.getInt("prm", 0));
        }
        start();
        assertFalse(sing.mIsNoad || act.mIsPremium);
        assertNotNull(act.mAdView);
    }
}
