/*
 * Starts a free tour of each of the six levels and checks the run it opens on: the map set
 * C.insert picks for the level, the tables loaded for that set, and the rider at x 19, riding,
 * with no score.
 */
package zalbeLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelsTest {
    @Test
    public void eachLevelLoadsToTheStartOfItsRun() throws Exception {
        Phone.start();
        C.qI[1] = 5;
        for (int level = 1; level <= 6; level++) {
            Phone.freeTour(level, false);
            int set = C.insert[level - 1];
            assertEquals(set, C.fillRoundRect);
            assertEquals(C.kI[set - 1], C.eI);
            assertEquals(19, Z.WI);
            assertEquals(0, Z.MI);
            assertEquals(-1, Z.iI);
            assertTrue(C.UI.length > 0);
            // The ground is known from the start to past the end of the run
            assertTrue(C.RI[0][0] <= 19 && C.RI[0][C.RI[0].length - 1] > C.eI + 59);
            // Sets 1 to 3 get no section table (Z.I gives C.NI null), set 4 gets DOWNHILL, and
            // sets 5 and 6 get SECTIONS.
            if (set > 3) {
                assertNotNull(C.pI);
                assertTrue(C.NI[0][C.NI[0].length - 1] > C.eI + 59);
            } else {
                assertNull(C.NI);
            }
            if (set != 4) {
                assertNotNull(C.oI);
            }
            // Leaving through the pause menu returns to the main menu, where the next freeTour
            // starts.
            Phone.quitRun();
        }
    }
}
