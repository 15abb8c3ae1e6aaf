/*
 * Writes progress with Z.C, restarts, and checks that Continue resumes it; then checks that New
 * game's reset also survives a restart. The fields are cleared before each restart, so the
 * asserted values can only come from the store.
 */
package zalbeLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProgressTest {
    @Test
    public void savedProgressSurvivesARestartAndContinueResumesIt() throws Exception {
        Phone.start();
        // Level 3's contest won once: its sponsor comes next
        C.qI[0] = 1;
        C.qI[1] = 2;
        C.rI[0][0] = C.rI[0][1] = C.rI[1][0] = C.rI[1][1] = C.rI[2][0] = 1;
        Z.C();
        Phone.exit();
        C.qI[0] = C.qI[1] = 0;
        C.rI[0][0] = C.rI[0][1] = C.rI[1][0] = C.rI[1][1] = C.rI[2][0] = 0;
        Phone.start();
        assertEquals(1, C.rI[2][0]);
        assertEquals(1, C.getDisplay);
        Phone.press(53);
        Phone.waitFor("the sponsor screen", () -> C.DI == 18);
        // FI[3] set to 1 is a sponsor run, the kind in which Z.gain counts only the sponsor's
        // trick.
        assertEquals(3, C.HI);
        assertEquals(1, C.FI[3]);
        assertEquals(C.insert[2], C.KI);
        // Waits for C to turn the keys on after it opens the screen, as ContestTest does.
        Phone.sleep(300);
        Phone.press(-1);

        // "new game" asks whether to reset the data; yes clears it for good
        Phone.menu(0);
        assertEquals(19, C.DI);
        Phone.press(56);
        Phone.press(53);
        assertEquals(14, C.DI);
        assertEquals(0, C.rI[2][0]);
        Phone.exit();
        C.qI[0] = 1;
        C.rI[2][0] = 1;
        Phone.start();
        assertEquals(0, C.qI[0]);
        assertEquals(0, C.rI[2][0]);
        assertTrue(C.I());
    }
}
