/*
 * Checks that the periodic action fires once every frequency moves, with that period scaled by the
 * refresh-rate multiplier. The leftover count carries across periods, and
 * setIgnoreRefreshRate(true) makes the count use plain moves. The same RepeatYio runs through all
 * four phases in turn, so each phase starts from whatever count the last one left.
 */
package yio.tro.psina.stuff;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;

import static org.junit.Assert.assertEquals;

public class RepeatYioTest {

    @Before
    public void setUp() {
        RefreshRateDetector.initialize();
        // A multiplier of 1 makes one move count as one unit, so frequency 10 means exactly every
        // 10th move.
        RefreshRateDetector.getInstance().multiplier = 1;
    }


    @After
    public void tearDown() {
        RefreshRateDetector.initialize();
    }


    @Test
    public void performsActionOnceEveryFrequencyMovesScaledByRefreshRate() {
        ArrayList<Integer> moments = new ArrayList<>();
        int[] step = new int[1];
        RepeatYio<Object> repeat = new RepeatYio<Object>(null, 10) {
            @Override
            public void performAction() {
                // step is shared with the loops below, so each action records the number of the
                // move that triggered it.
                moments.add(step[0]);
            }
        };

        for (step[0] = 1; step[0] <= 30; step[0]++) repeat.move();
        assertEquals("[10, 20, 30]", moments.toString());

        // at a higher refresh rate (multiplier 0.5) the period doubles in moves
        moments.clear();
        // With the multiplier at 0.5 each move counts half, so the period of 10 takes 20 moves.
        RefreshRateDetector.getInstance().multiplier = 0.5f;
        for (step[0] = 1; step[0] <= 40; step[0]++) repeat.move();
        assertEquals("[20, 40]", moments.toString());

        // a fractional period: the remainder carries over (10 / 3 moves on average)
        moments.clear();
        RefreshRateDetector.getInstance().multiplier = 3;
        for (step[0] = 1; step[0] <= 10; step[0]++) repeat.move();
        // With the multiplier at 3 the gaps are 4, 3, 3. The overshoot past one period counts
        // toward the next, giving three actions in 10 moves where rounding each period up to 4
        // moves would give two.
        assertEquals("[4, 7, 10]", moments.toString());

        // ignoring the refresh rate counts plain moves
        moments.clear();
        repeat.setIgnoreRefreshRate(true);
        // The reset drops the count left over from the multiplier-3 phase, so the first action
        // lands exactly on move 10.
        repeat.resetCountDown();
        for (step[0] = 1; step[0] <= 20; step[0]++) repeat.move();
        assertEquals("[10, 20]", moments.toString());
    }
}
