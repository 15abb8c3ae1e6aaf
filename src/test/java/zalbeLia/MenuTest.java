/*
 * Checks the main menu of one MIDlet started once for the class: what the start leaves shown and
 * playing, the cursor keys, the sound and vibration switches, the controls and credits screens,
 * and that exit saves.
 */
package zalbeLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.siemens.mp.game.Melody;
import com.siemens.mp.game.Vibrator;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    static int firstEntry;
    static Melody firstMelody, theme;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        firstEntry = C.getDisplay;
        firstMelody = Melody.playing;
        theme = Z.rI;
    }

    @Test
    public void startsThroughTheLoadingScreenToTheMenuWithItsTheme() {
        assertEquals(0, firstEntry);
        assertSame(theme, firstMelody);
        assertNotNull(C.jI[9]);
    }

    @Test
    public void movesThroughTheEntriesSkippingContinueWhileNothingIsWon() {
        Phone.cursor(0);
        // Going down from entry 0 skips entry 1 (continue) while C.rI[0][0] is 0, and wraps from 7
        // back to 0.
        int[] down = {2, 3, 4, 5, 6, 7, 0};
        for (int entry : down) {
            Phone.press(56);
            assertEquals(entry, C.getDisplay);
        }
        // Key 2 goes up and wraps 0 to 7; key 6 goes down like key 8, and key 4 goes up like key
        // 2.
        Phone.press(50);
        assertEquals(7, C.getDisplay);
        Phone.press(54);
        assertEquals(0, C.getDisplay);
        Phone.press(54);
        assertEquals(2, C.getDisplay);
        Phone.press(52);
        assertEquals(0, C.getDisplay);
        // A won contest makes entry 1 reachable; the flag is then cleared so that later tests see
        // nothing won.
        C.rI[0][0] = 1;
        Phone.press(56);
        assertEquals(1, C.getDisplay);
        Phone.press(50);
        C.rI[0][0] = 0;
    }

    @Test
    public void switchesSoundAndVibration() {
        Phone.menu(4);
        assertEquals(8, C.AI);
        assertNull(Melody.playing);
        Phone.press(53);
        assertEquals(9, C.AI);
        assertSame(Z.rI, Melody.playing);
        Phone.menu(5);
        assertEquals(8, C.EI);
        Phone.press(53);
        // 9 is the value of C.EI at which Z.hit starts the vibrator on a rail.
        assertEquals(9, C.EI);
        assertTrue(Vibrator.pulseEnd > System.currentTimeMillis() - 1000);
    }

    @Test
    public void opensAndClosesControlsAndCredits() {
        Phone.menu(3);
        assertEquals(13, C.DI);
        assertNotNull(C.jI[10]);
        Phone.press(53);
        assertEquals(14, C.DI);
        Phone.menu(6);
        assertEquals(23, C.DI);
        assertNotNull(C.jI[11]);
        Phone.press(53);
        assertEquals(14, C.DI);
    }

    @Test
    public void exitAsksThenSavesAndEnds() throws Exception {
        Phone.menu(7);
        assertEquals(8, C.DI);
        // Key 5 answers the question without ending; Phone.exit answers it with key -1 instead.
        Phone.press(53);
        assertEquals(14, C.DI);
        // This is changed after the question, so finding it after the restart shows that exit
        // writes the store.
        C.tI[2][1] = 77;
        Phone.exit();
        C.tI[2][1] = 0;
        Phone.start();
        assertEquals(77, C.tI[2][1]);
    }
}
