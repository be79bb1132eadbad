/*
 * Plays the first problem by tapping squares and checks how the game handles each tap: selecting
 * and dropping a piece, moving, refusing a repeated position, winning, undo and restart, and the
 * move sound. It also checks that every problem's setup has one king per side. Most tests load
 * problem 0 of level 0 with sound off. The computer answers as blue unless complay is changed.
 */
package com.dalmelia.bjanggi1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Playing problem 1 of "5 수-1": red chariots on (1,8), (2,2), (6,5) and red king (9,4) against
 * the blue king (0,3) and a blue zol (9,0). (2,2)-(0,2) mates at once (jobs 4, 6, 7, 13).
 */
public class PlayTest extends AppCase {

    @Test
    public void tapsSelectMoveAndRefuseARepeat() {
        start();
        load(0, 0, false);
        assertEquals(" 5 수1  1 ", act.tv1.getText().toString());
        tap(1, 8);
        assertEquals(Game.STATE.HANM, game.gamesf);
        // 17 matches the chariot's open lines from (1,8): 8 squares left along row 1, 1 up and 8
        // down column 8.
        assertEquals(17, game.amoven);
        // (4,4) cannot be reached from (1,8), so tapping it drops the selection.
        tap(4, 4);
        assertEquals(Game.STATE.HANR, game.gamesf);
        assertEquals(0, game.amoven);
        view.complay[1] = false; // human against human: the test moves blue too
        move(1, 8, 1, 7);
        assertEquals(2, game.pan[1][7]);
        assertEquals(Game.STATE.CHOR, game.gamesf);
        // Red shuttles between (1,7) and (1,8) while blue's zol shuttles between (9,0) and (9,1).
        // The seventh half-move would recreate the board after the third, so it is refused.
        move(9, 0, 9, 1);
        move(1, 7, 1, 8);
        move(9, 1, 9, 0);
        move(1, 8, 1, 7);
        move(9, 0, 9, 1);
        move(1, 7, 1, 8);
        // The refusal shows as msgk 1, with the piece left on (1,7) and red still to move.
        assertEquals(1, view.msgk);
        assertEquals(2, game.pan[1][7]);
        assertEquals(Game.STATE.HANR, game.gamesf);
    }

    @Test
    public void mateShowsWinnerAndKeepsTheBestRank() {
        start();
        load(0, 0, false);
        // Seeds a stored rank of 1, so the win must raise it to 3.
        sing.chkf1[0][0] = 1;
        move(2, 2, 0, 2);
        assertTrue(view.winf);
        assertEquals(0, view.msgk);
        assertEquals(3, sing.chkf1[0][0]);
        assertEquals(3f, act.rate2.getRating(), 0);
        assertEquals(" 1  수 ", act.tv3.getText().toString());
        // bt3 restarts the problem. The play below then mates on the fifth half-move instead of
        // the first.
        act.bt3.performClick();
        move(1, 8, 1, 7);
        // Twenty frames give the computer time to answer as blue.
        frames(20);
        move(1, 7, 1, 8);
        frames(20);
        move(2, 2, 0, 2);
        assertTrue(view.winf);
        assertEquals(" 5  수 ", act.tv3.getText().toString());
        // Five half-moves instead of one give a lower rating on screen.
        assertEquals(2.75f, act.rate2.getRating(), 0);
        assertEquals(3, sing.chkf1[0][0]); // rank 2 does not replace 3
    }

    @Test
    public void undoAndRestartOnlyWhereAllowed() {
        start();
        load(0, 0, false);
        assertFalse(act.bt3.isEnabled() || act.bt4.isEnabled());
        move(1, 8, 1, 7);
        assertTrue(act.bt3.isEnabled() && act.bt4.isEnabled());
        frames(4); // the computer's move is on show
        // Both buttons are pressed while the reply is still on show. histn stays at 2 and the
        // reply lands only after more frames, so neither press took effect.
        act.bt4.performClick();
        act.bt3.performClick();
        assertEquals(2, game.histn);
        frames(20);
        assertEquals(3, game.histn);
        // Red moves again and blue replies, giving histn 5. One undo goes back two half-moves to 3
        // and puts the piece back on (1,7).
        move(1, 7, 1, 6);
        frames(20);
        assertEquals(5, game.histn);
        act.bt4.performClick();
        assertEquals(3, game.histn);
        assertEquals(2, game.pan[1][7]);
        assertEquals(0, game.pan[1][6]);
        // Restart returns to the loaded position, histn 1, and disables both buttons.
        act.bt3.performClick();
        idle();
        assertEquals(1, game.histn);
        assertEquals(2, game.pan[1][8]);
        assertFalse(act.bt3.isEnabled() || act.bt4.isEnabled());
    }

    @Test
    public void moveSoundFollowsTheSoundBox() {
        start();
        // Reads playedSounds from Robolectric's SoundPool shadow by reflection. The list keeps
        // growing, so the sizes below count plays across both loads.
        List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(view.soundPool), "playedSounds");
        load(0, 0, true);
        move(1, 8, 1, 7);
        assertEquals(1, played.size());
        assertEquals(sing.woodId, played.get(0).soundId);
        // Reloading with sound off means the second move adds no play, and the count stays at 1.
        load(0, 0, false);
        move(1, 8, 1, 7);
        assertEquals(1, played.size());
    }

    @Test
    public void everyProblemLoadsWithOneKingASide() {
        start();
        // Calls NewGame directly for 22 levels × 100 problems, 2200 setups, with no frames in
        // between.
        for (sing.sun = 0; sing.sun < 22; sing.sun++)
            for (sing.snum = 0; sing.snum < 100; sing.snum++) {
                game.NewGame();
                int[] kings = new int[2];
                for (int[] row : game.pan)
                    for (int p : row)
                        if (p % 10 == Game.KING)
                            kings[p / 10]++;
                assertArrayEquals(sing.sun + "-" + sing.snum, new int[]{1, 1}, kings);
            }
    }
}
