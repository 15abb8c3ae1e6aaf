package zalbeLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContestTest {
    /** From the sponsor screen, through its picture and the speech, into the run. */
    static void ride() {
        Phone.waitFor("the sponsor screen", () -> C.DI == 18);
        // C turns the keys on just after it opens the screen
        Phone.sleep(300);
        // 53 is key 5, which moves on through each of these screens.
        Phone.press(53);
        Phone.waitFor("the sponsor picture", () -> C.DI == 25);
        Phone.press(53);
        Phone.waitFor("the end of the speech", () -> C.drawImage == 3);
        Phone.press(53);
        Phone.waitFor("the run", () -> C.drawImage == -2);
    }

    @Test
    public void aContestIsLostAfter45SecondsAndWonOnRetryAtItsTarget() throws Exception {
        Phone.start();
        Phone.menu(0);
        ride();
        // Moves the run's start time back by 45 s, so the time runs out at once.
        C.iI -= 45000;
        Phone.waitFor("the speech of the end", () -> C.drawImage == 8);
        assertEquals(1, C.getHeight);
        // A loss moves nothing on and saves no win.
        assertEquals(0, C.qI[0]);
        assertEquals(0, C.rI[0][0]);

        Phone.press(53);
        assertEquals(19, C.DI);
        Phone.press(53);
        ride();
        // Off the ramp's end 2, 9 and 9 again (ollie and two varials), over the rail 2 and 9, then
        // 2 onto the ramp: 150, the target, is reached as the rider falls by the rail's foot
        Phone.waitFor("the ramp's end", () -> Z.WI >= 136 && Z.WI < 149);
        // 50 is key 2, the ollie. 57 is key 9, the varial: trick 5, at 4 points a step.
        Phone.press(50);
        Phone.press(57);
        // The second varial can only start once the first has ended.
        Phone.waitFor("the first varial's end", () -> Z.iI == 0);
        Phone.press(57);
        Phone.waitFor("the landing", () -> Z.c);
        Phone.press(50);
        Phone.press(57);
        Phone.waitFor("the landing", () -> Z.c);
        Phone.press(50);
        Phone.waitFor("the speech of the end", () -> C.drawImage == 8);
        assertEquals(2, C.getHeight);
        // Next comes the sponsor of level 1, and the win and best score are saved
        assertEquals(1, C.qI[0]);
        assertEquals(1, C.rI[0][0]);
        int best = C.tI[0][0];
        assertTrue(best >= Z.nI[0][0]);
        Phone.press(53);
        Phone.press(56);
        Phone.press(53);
        Phone.exit();
        // Cleared in memory only, so the values after the restart must come from the store.
        C.rI[0][0] = 0;
        C.tI[0][0] = 0;
        Phone.start();
        assertEquals(1, C.rI[0][0]);
        assertEquals(best, C.tI[0][0]);
    }
}
