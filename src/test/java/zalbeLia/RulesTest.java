/*
 * Plays free tour runs with keys and by setting Z's fields directly, then checks the results: the
 * end of the run, sponsor scoring, the multiplier, crashes, grinding, braking and the pause. Each
 * test starts from the main menu, and @After leaves any run still going.
 */
package zalbeLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.siemens.mp.game.Vibrator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rider's rules in free tour runs: level 2 (multiplier 2 for contests) and level 1 (downhill). */
public class RulesTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        C.qI[1] = 5;
    }

    @After
    public void quit() {
        // Released here too, so a failed test does not leave key 6 or key 4 held into the next
        // run.
        Phone.canvas.keyReleased(54);
        Phone.canvas.keyReleased(52);
        if (C.DI == 1) {
            Phone.quitRun();
        }
    }

    @Test
    public void aFreeTourRunIsFinishedAtTheMapsEnd() {
        // Level 1 is all downhill; a map level after it still ends
        Phone.freeTour(1, false);
        Phone.quitRun();
        Phone.freeTour(2, false);
        Phone.canvas.keyPressed(54);
        // Jumps the rider near the end; with key 6 pushing, it rides on until C ends the run (DI
        // 5).
        Z.WI = 1500;
        Phone.waitFor("run finished", () -> C.DI == 5);
        assertEquals(-1, Z.iI);
        assertTrue(Z.WI >= 19 + C.eI + 40);
        Phone.canvas.keyReleased(54);
        Phone.press(53);
        assertEquals(7, C.DI);
        Phone.press(-1);
    }

    @Test
    public void aSponsorRunCountsOnlyTheSponsorsTrick() {
        // Level 2's sponsor asks for the grab (key 3); the ollie and the flip make nothing
        Phone.freeTour(2, true);
        // Key 2 is the ollie and key 1 the flip (trick 0); gain counts neither, so the landing
        // adds nothing.
        Phone.press(50);
        Phone.press(49);
        Phone.waitFor("the landing", () -> Z.iI == -1);
        Phone.sleep(1000);
        assertEquals(0, Z.MI);
        Phone.press(50);
        Phone.press(51);
        Phone.waitFor("the points to land", () -> Z.MI > 0);
        // Ten steps of the grab (key 3, trick 1) at rate 1 make 10, times the sponsor run's
        // multiplier of 1.
        assertEquals(10, Z.MI);
    }

    @Test
    public void ollieAndAnAirTrickScoreTimesTheMultiplier() {
        Phone.freeTour(2, false);
        Phone.press(50);
        Phone.press(49);
        Phone.waitFor("the points to land", () -> Z.MI > 0);
        // ollie 10 and flip 20, times 2 on level 2
        assertEquals(60, Z.MI);
        // C.GI is 11 times the multiplier; t is 2 plus the last trick (the flip, 0), and u is the
        // multiplier minus 2.
        assertEquals(22, C.GI);
        assertEquals(2, Z.t);
        assertEquals(0, Z.u);
    }

    @Test
    public void landingInTheMiddleOfATrickLosesIt() {
        Phone.freeTour(2, false);
        Phone.press(50);
        Phone.waitFor("the way down", () -> Z.vy < -4);
        Phone.press(49);
        Phone.waitFor("the crash", () -> Z.iI == 3);
        Phone.waitFor("the rider to get up", () -> Z.iI == -1);
        // A crash on landing clears the points without calling award, so no penalty and no banner
        // follow.
        assertEquals(0, Z.MI);
        assertFalse(Z.S);
        assertEquals(0, C.GI);
    }

    @Test
    public void anObstacleCostsPointsAndTheRiderBlinks() {
        Phone.freeTour(1, false);
        Z.MI = 50;
        Phone.waitFor("the crash into the bump", () -> Z.iI == 3);
        long crash = System.currentTimeMillis();
        assertTrue(Z.W);
        Phone.waitFor("the penalty", () -> Z.MI == 40);
        boolean shown = C.aI[Z.j].sprite.getVisible();
        Phone.waitFor("a blink", () -> C.aI[Z.j].sprite.getVisible() != shown);
        Phone.waitFor("the blinking to end", () -> !Z.W);
        // crash sets hI 3000 ms ahead; the 100 ms margin covers the polling delay.
        assertTrue(System.currentTimeMillis() - crash >= 2900);
    }

    @Test
    public void aRailIsGroundWithSparksAndTheVibrator() {
        Phone.freeTour(2, false);
        Z.WI = 440;
        // Starts before the rail at top speed, so the ollie comes down onto it from above, which
        // is the only way Z.hit starts a grind.
        Z.r = 64;
        Phone.press(50);
        Phone.waitFor("the grind", () -> Z.iI == 8);
        assertTrue(Vibrator.on);
        Phone.waitFor("the sparks", () -> C.aI[35].sprite.getVisible());
        Phone.waitFor("the rail's end", () -> Z.iI != 8);
        assertFalse(Vibrator.on);
        // The ollie alone makes 20 at multiplier 2, so more than 20 shows that the grind's steps
        // counted.
        Phone.waitFor("the points to land", () -> Z.MI > 20);
    }

    @Test
    public void holding4BrakesToAStop() {
        Phone.freeTour(2, false);
        Phone.canvas.keyPressed(54);
        Phone.waitFor("the push", () -> Z.r == 64);
        Phone.canvas.keyReleased(54);
        int from = Z.WI;
        Phone.canvas.keyPressed(52);
        // Braking takes 6 a step: from 64, the eleventh step goes below 0, is set to 0, and the
        // brake ends.
        Phone.waitFor("the stop", () -> Z.r == 0);
        assertEquals(-1, Z.iI);
        Phone.canvas.keyReleased(52);
        int stopped = Z.WI;
        Phone.sleep(300);
        // At speed 0, C moves r * frameMillis >> 10 = 0 pixels a frame.
        assertEquals(stopped, Z.WI);
        assertTrue(stopped > from);
    }

    @Test
    public void thePauseKeepsTheClockAndTheBlinkingTime() {
        Phone.freeTour(1, false);
        Phone.waitFor("the crash into the bump", () -> Z.iI == 3);
        Phone.press(48);
        Phone.waitFor("the pause", () -> C.DI == 2);
        long left = Z.hI, clock = C.iI;
        Phone.sleep(1500);
        Phone.press(48);
        Phone.waitFor("the run", () -> C.DI == 1);
        long resumed = System.currentTimeMillis();
        // While paused, Z.hI held the blink time left, and resuming counts it from the current
        // time; the run's clock C.iI moves forward by the length of the pause.
        assertTrue(Math.abs(Z.hI - resumed - left) < 300);
        assertTrue(C.iI - clock > 1400);
        assertTrue(Z.W);
    }
}
