/*
 * Base for the Robolectric tests. start() runs JanggiActivity through its full lifecycle and keeps
 * the activity, its GameView, the view's Game and the Singleton in fields, and close() tears it
 * down after each test. No drawing thread runs, so frames() advances GameView by hand and drains
 * the main looper, where the stubbed store and ad callbacks arrive. tap, move, menu and choose
 * turn board squares and dialog labels into touch events and clicks, so a test must call start()
 * before using any of them.
 */
package com.dalmelia.bjanggi1;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Starts the app as its launcher does and drives GameView's loop, which has no surface here. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /**
     * Set by start() and cleared by close(); the four fields below are read from it on each start.
     */
    ActivityController<JanggiActivity> controller;
    JanggiActivity act;
    GameView view;
    Game game;
    Singleton sing;

    @Before
    public void emptyStore() {
        // The list is static, so without this a purchase added by an earlier test would be
        // reported again.
        BillingClient.reported.clear();
    }

    @After
    public void close() {
        if (controller != null)
            controller.pause().stop().destroy();
        controller = null;
    }

    /** A start of the app in a new process: Singleton is built again from what was saved. */
    void start() {
        close();
        // Clears the cached instance by reflection so this start gets a new Singleton instead of
        // the previous test's object.
        ReflectionHelpers.setStaticField(Singleton.class, "s_instance", null);
        controller = Robolectric.buildActivity(JanggiActivity.class).setup();
        act = controller.get();
        view = act.gameview;
        game = view.game;
        sing = Singleton.CreateInstance();
        // Three passes let the first update and draw, and the posted billing and ad callbacks, run
        // before the test goes on.
        frames(3);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Passes of GameView.run(), 0.1 s each. */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            view.timeAccum += 0.1f;
            view.update(0.1f);
            if (view.drawf) {
                view.drawf = false;
                view.draw();
            }
            // Runs everything posted to the main looper once per frame, including the stubbed
            // store and ad answers.
            idle();
        }
    }

    /** Newg's result for problem snum+1 of level sun. */
    void load(int sun, int snum, boolean sound) {
        sing.sun = sun;
        sing.snum = snum;
        sing.soundf = sound;
        // Hands the activity what the picker would return: request code 0, result code 1 and no
        // data. The level, problem and sound choice come from the fields set above.
        act.onActivityResult(0, 1, null);
        frames(3);
    }

    void tap(int row, int col) {
        // With bwidth 900, row 1 column 8 lands at x = 8.5 * 100 = 850 and y = 1.5 * 90 = 135, the
        // centre of that square on the 9-column, 10-row board. Only ACTION_UP is sent.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                (col + 0.5f) * view.bwidth / 9, (row + 0.5f) * view.bwidth / 10, 0));
    }

    void move(int row, int col, int toRow, int toCol) {
        tap(row, col);
        tap(toRow, toCol);
        // One frame after the second tap lets the view act on the move before the test checks the
        // board.
        frames(1);
    }

    static AlertDialog dialog() {
        // Every helper below works on the most recent dialog, so the right one must be open first.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String[] items() {
        return Arrays.stream(shadowOf(dialog()).getItems()).map(Object::toString).toArray(String[]::new);
    }

    static void choose(String item) {
        // Finds the label among the dialog's items. An absent label gives index -1.
        shadowOf(dialog()).clickOnItem(Arrays.asList(items()).indexOf(item));
        idle();
    }

    void menu(String item) {
        // bt1 opens the menu dialog that choose then picks from.
        act.bt1.performClick();
        choose(item);
    }
}
