/*
 * Checks what the user meets first: the screen after launch, the menu before any problem is
 * loaded, the picker with its result flowing back into the game, the exit dialog, and values
 * surviving a fresh start. Each test begins with start() and uses AppCase's helpers to click and
 * read dialogs.
 */
package com.dalmelia.bjanggi1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start, menu, picker, exit and kept state (jobs 1, 2, 3, 11, 12, 14). */
public class AppTest extends AppCase {

    @Test
    public void startShowsBoardControlsAndBanner() {
        start();
        assertNotNull(view.backb);
        // The board spans the full view width, which is what AppCase's tap positions are computed
        // from.
        assertEquals(view.getWidth(), view.bwidth);
        assertEquals(Game.STATE.READY, game.gamesf);
        assertTrue(act.bt1.isEnabled());
        // Before a problem is loaded, only the menu button works.
        assertFalse(act.bt2.isEnabled() || act.bt3.isEnabled() || act.bt4.isEnabled());
        assertEquals(3f, act.rate2.getRating(), 0);
        View root = act.findViewById(R.id.rlayout);
        assertSame(root, act.mAdView.getParent());
        assertTrue(act.mAdView.getHeight() > 0);
        // The board must sit below the banner and inside the root layout.
        assertTrue(view.getTop() >= act.mAdView.getBottom() && view.getBottom() <= root.getHeight());
        assertNotEquals(0, act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void menuBeforeFirstProblemAndCancel() {
        start();
        act.bt1.performClick();
        assertTrue(view.dialf);
        // With no problem loaded, only choosing a problem and removing ads are offered. StoreTest
        // checks the longer list shown once a problem is loaded.
        assertArrayEquals(new String[]{" 문제 선택", " 광고 제거"}, items());
        dialog().cancel();
        idle();
        // dialf tracks an open dialog and must be cleared by a cancel too, not only by a button.
        assertFalse(view.dialf);
    }

    @Test
    public void pickerShowsLevelsAndStarsAndLoadsPick() {
        start();
        // Gives rank 2 to the entry the test expects under row 6 once the fifth spinner item is
        // chosen. Before that, row 6 of the first level shows 0 stars.
        sing.chkf1[1][100 + 6] = 2;
        menu(" 문제 선택");
        Intent picker = shadowOf(act).getNextStartedActivity();
        Newg newg = Robolectric.buildActivity(Newg.class, picker).setup().get();
        assertEquals(22, newg.spin1.getCount());
        assertEquals("5 수-1", newg.spin1.getItemAtPosition(0));
        assertEquals("7 수-3", newg.spin1.getItemAtPosition(5));
        assertEquals("19 수", newg.spin1.getItemAtPosition(21));
        assertEquals(100, newg.list.getCount());
        assertEquals(0f, stars(newg, 6), 0);
        // The selection callback runs when the looper idles. It must update sing.sun and redraw
        // the list's stars.
        newg.spin1.setSelection(4);
        idle();
        assertEquals(4, sing.sun);
        assertEquals(2f, stars(newg, 6), 0);
        assertEquals(0f, stars(newg, 5), 0);
        newg.cb1.setChecked(true);
        // Clicking row 6 picks problem 7 and finishes the picker. Its result code is then passed
        // back to the main activity as the launcher would.
        newg.list.performItemClick(null, 6, 6);
        assertTrue(newg.isFinishing());
        shadowOf(act).receiveResult(picker, shadowOf(newg).getResultCode(), null);
        idle();
        // The checkbox ticked in the picker turns the game's sound on.
        assertTrue(game.soundf);
        assertEquals(" 7 수2  7 ", act.tv1.getText().toString());
        // HANR is the state in which a piece can be selected. PlayTest moves it to HANM by tapping
        // a piece.
        assertEquals(Game.STATE.HANR, game.gamesf);
        assertTrue(act.bt2.isEnabled());
    }

    static float stars(Newg newg, int row) {
        View cell = newg.adapter.getView(row, null, newg.list);
        return ((RatingBar) cell.findViewById(R.id.ratingBar1)).getRating();
    }

    @Test
    public void backAsksBeforeExit() {
        start();
        act.onBackPressed();
        assertTrue(view.dialf);
        // The negative button only closes the dialog; the positive one finishes the activity.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(view.dialf);
        assertFalse(act.isFinishing());
        act.onBackPressed();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(act.isFinishing());
    }

    @Test
    public void pauseSavesAndNextStartRestores() {
        start();
        // These values change in memory only. The next start() pauses, stops and destroys this
        // activity, so they come back only if that saved them.
        sing.sun = 5;
        sing.scrollp = 40;
        sing.chkf1[1][234] = 2;
        game.soundf = true;
        start();
        assertEquals(5, sing.sun);
        assertEquals(40, sing.scrollp);
        assertEquals(2, sing.chkf1[1][234]);
        // soundf belongs to Game, not Singleton, yet it is restored as well.
        assertTrue(game.soundf);
    }
}
