package zalbeLia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SponsorTest {
    @Test
    public void level3sSponsorRunIsWonByGrindingItsRails() throws Exception {
        Phone.start();
        // A career at level 3's sponsor run: only the slide counts, 150 points
        C.qI[0] = 1;
        C.qI[1] = 2;
        C.rI[0][0] = 1;
        Phone.menu(1);
        ContestTest.ride();
        // 6 held to push, and 2 to jump onto each rail; a jump lets 6 go
        Phone.canvas.keyPressed(54);
        for (short[] object : C.UI) {
            if (object[1] == 30) {
                Phone.waitFor("the run-up to a rail", () -> Z.c && Z.WI >= object[0] - 50);
                Phone.press(50);
                // The jump lets 6 go, so 6 is pressed again after each jump to keep pushing on
                // toward the next rail.
                Phone.canvas.keyPressed(54);
            }
        }
        Phone.waitFor("the speech of the end", () -> C.drawImage == 8);
        assertEquals(2, C.getHeight);
        assertEquals(1, C.rI[2][1]);
    }
}
