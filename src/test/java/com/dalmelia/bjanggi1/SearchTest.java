package com.dalmelia.bjanggi1;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Arrays;

/** The computer's answers through libjanggin (job 5). */
public class SearchTest extends AppCase {

    @Test
    public void blueTakesAKingInReach() {
        start();
        load(0, 0, false);
        move(9, 4, 9, 3); // the kings now face each other on column 3
        frames(20);
        assertEquals(Game.STATE.FINISH, game.gamesf);
        assertEquals(11, game.pan[9][3]);
        assertEquals(0, game.pan[0][3]);
    }

    @Test
    public void redFindsTheCheckThatMatesInThree() {
        start();
        load(0, 29, false);
        view.complay[0] = true;
        view.complay[1] = false;
        frames(3);
        assertTrue(game.showf);
        assertArrayEquals(new int[]{0, 7}, game.moves);
        assertArrayEquals(new int[]{2, 4}, game.shown);
    }

    /** What side 0 can take in one ply: 9990 is a king. */
    int gain(int... pieces) {
        int[] p = new int[90], weights = new int[29];
        for (int i = 0; i < pieces.length; i += 3)
            p[pieces[i] * 9 + pieces[i + 1]] = pieces[i + 2];
        Arrays.fill(weights, 16);
        int[] before = p.clone();
        int v = game.javan.Javafun(0, -9990, 9990, 0, 1, true, p, weights, 0);
        assertArrayEquals(before, p);
        return v;
    }

    @Test
    public void searchFollowsTheMoveRules() {
        start();
        // a cannon jumps a screen, but not a cannon
        assertEquals(9990, gain(1, 4, 11, 3, 4, 17, 5, 4, 3));
        assertEquals(0, gain(1, 4, 11, 3, 4, 13, 5, 4, 3));
        // a horse's leg must be empty
        assertEquals(9990, gain(1, 3, 11, 3, 4, 4));
        assertEquals(0, gain(1, 3, 11, 2, 4, 16, 3, 4, 4));
        // a chariot runs a palace diagonal through an empty centre only
        assertEquals(9990, gain(0, 5, 11, 2, 3, 2));
        assertEquals(30, gain(0, 5, 11, 1, 4, 16, 2, 3, 2));
        // kings facing on an open column
        assertEquals(9990, gain(1, 4, 11, 8, 4, 1));
        assertEquals(0, gain(1, 4, 11, 5, 4, 17, 8, 4, 1));
    }
}
