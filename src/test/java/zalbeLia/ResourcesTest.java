/*
 * Loads every image, both tile colour files, the six maps, all 36 sprites and texts 1 to 33
 * through the program's own loaders. Along the way it checks the sizes that drawing and Z's rules
 * depend on.
 */
package zalbeLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.siemens.mp.game.TiledBackground;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ResourcesTest {
    @Test
    public void everyResourceLoadsThroughTheProgramsLoaders() throws Exception {
        Phone.start();
        String[] images = {"intro", "titre", "logo", "cadenas", "square", "police1", "fleches", "font", "m",
            "control", "credits", "nana", "nana_ri", "nana_pl", "nana_sexy", "end_w", "end_l", "v1", "v2", "v3",
            "v4", "v5", "v6"};
        Image[] slots = new Image[1];
        for (String name : images) {
            C.loadImage(0, "/" + name + ".png", slots);
            assertNotNull(name, slots[0]);
        }
        C.loadImage(0, "/credits.png", slots);
        assertEquals(101, slots[0].getWidth());
        assertEquals(64, slots[0].getHeight());

        for (String tiles : new String[] {"tiles.tiles", "tiles2.tiles"}) {
            cMIDlet.loadColors(tiles);
            assertTrue(tiles, cMIDlet.count > 0 && cMIDlet.count * 8 <= cMIDlet.buffer.length);
        }
        // A level map is as wide as its run, a screen and the 40 px after the end; a downhill
        // map as its 288 px and a screen
        String[] maps = {"level1.dat", "level2.dat", "level3.dat", "level5.dat", "desc1.dat", "desc2.dat"};
        int[] widths = {C.kI[0] + 141, C.kI[1] + 141, C.kI[2] + 141, C.kI[4] + 141, 389, 389};
        for (int n = 0; n < maps.length; n++) {
            TiledBackground map = cMIDlet.loadTiledBackground(maps[n]);
            assertNotNull(maps[n], map);
            // The map's width in tiles, times 8, must cover the width: 389 px needs at least 49
            // tiles, since 48 give only 384.
            assertTrue(maps[n], cMIDlet.tileWidth * 8 >= widths[n] && cMIDlet.tileHeight >= 14);
        }

        C.loadSprites();
        for (int n = 0; n < 36; n++) {
            assertNotNull("sprite " + n, C.aI[n]);
            assertEquals("sprite " + n, 0, C.aI[n].width % 8);
        }
        // A copy made after other sprites were read is built from its own sprite's data
        assertNotNull(new GameSprite(C.aI[30], 0, 0).sprite);
        for (int n = 10; n <= 30; n++) {
            // Z.hit takes an object's top as 106 - C.uI[type - 10] plus its elevation, so this
            // makes that top the sprite's own height.
            assertEquals("height of sprite " + n, 106 - C.uI[n - 10], C.aI[n].height);
        }
        // Z.land shows sprite 33 at frame 2 + trick, which reaches 8 for the ollie (trick 6), and
        // crash shows it at frame 0.
        assertTrue(C.aI[33].frameCount >= 11 && C.aI[35].frameCount >= 4);
        // Z sets rider frames up to 4: b / 2 % 5 when wheeling, b % 5 when grinding, and (10 -
        // trickSteps) / 2 with 1 to 9 steps left in an air trick.
        for (int n = 2; n <= 9; n++) {
            assertTrue("frames of sprite " + n, C.aI[n].frameCount >= 5);
        }

        // Entry 1 opens the first contest, with its target filled in before the '*'
        C.loadText(1, 0, 0, 5, "text.dat");
        assertTrue(C.setColor, C.setColor.indexOf(Z.nI[0][0] + "*") >= 0);
        for (int n = 1; n <= 33; n++) {
            C.loadText(n, 0, 0, 5, "text.dat");
            assertNotNull("text " + n, C.setColor);
            // The added space stops split from dropping the empty line after a trailing '#', so
            // that line still counts toward the 5.
            String[] lines = (C.setColor + " ").split("#");
            assertTrue("text " + n + ": " + C.setColor, lines.length <= 5);
            for (String line : lines) {
                assertTrue("text " + n + ": " + line, line.length() <= 22);
            }
        }
    }
}
