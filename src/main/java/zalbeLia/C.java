/*
 * Runs a side-scrolling trick game on a 101x64 phone canvas as one state machine. run() loops
 * until DI becomes 3, advancing one screen state about every 62 ms and then calling repaint(),
 * while paint() draws whatever DI and drawImage call for. keyPressed and keyReleased write press
 * states into SI, and run() and its helpers read and retire them, so input, logic and drawing meet
 * only through shared static fields. Z() must run after the constructor: it builds the off-screen
 * ExtendedImage, the image table and SI, then starts at DI 15, which leads through menu loading
 * (DI 4) to the main menu (DI 14). A chosen level is loaded over several frames in DI 9,
 * introduced by a sponsor screen for contests, played in DI 1 with sprites held by a
 * GraphicObjectManager, and ends in a typed speech bubble or a result screen that updates progress
 * in qI and rI and best points in tI.
 */
package zalbeLia;

import com.siemens.mp.game.ExtendedImage;
import com.siemens.mp.game.GraphicObjectManager;
import com.siemens.mp.game.Melody;
import com.siemens.mp.game.Sprite;
import com.siemens.mp.game.TiledBackground;
import com.siemens.mp.game.Vibrator;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Nearly every field is static, so run(), paint(), the key callbacks and the helper methods share
 * one set of state; the instance is the Canvas given to Display.setCurrent and the Runnable whose
 * run() drives everything.
 */
public class C extends Canvas implements Runnable {
    /**
     * True for a run started from main-menu entry 2 (free tour), false for entries 0 and 1; while
     * true, judgeRun never reports a win and a finished run goes to the DI 5 result screen instead
     * of the speech-bubble ending.
     */
    static boolean append;
    /**
     * Set by addLevelObjects on level type 4 and by paint when it switches slot 0 to background
     * pI; while true the per-frame step in run() is not capped at 3, and on other level types
     * obstacles are neither processed nor placed.
     */
    static boolean C;
    /**
     * Dirty flag for the static screens: paint() redraws them only while it is true and then
     * clears it, and run() sets it after each change the screen must show.
     */
    static boolean blitToScreen = true;
    /**
     * While true keyPressed drops every key; it is set when paint starts level loading (DI 15 and
     * 17) and when a run ends, and cleared on the sponsor screen and at the end-of-run screen.
     */
    static boolean i = false;
    /**
     * Result of the latest judgeRun call.
     */
    static boolean won;
    /**
     * Set when a contest's intro bubble is ready and when the result screen is left; loadText
     * clears it after a successful load, so the end-of-run branch in run() loads its result text
     * and pictures only once.
     */
    static boolean II;
    /**
     * While true, the DI 19 screen asks whether to reset saved progress instead of offering retry
     * or continue; it is set on choosing new game with progress saved and when level 6's second
     * contest reaches its third win.
     */
    static boolean ZI;
    /**
     * True while the pause menu is open or has opened the controls or quit screen, so those
     * screens go back to pause (DI 2) rather than to the main menu.
     */
    static boolean clear;
    static boolean CI;
    /**
     * Starts true; DI 18 shows the level picture first while this is still true or the contest is
     * of kind 0, and clears it there, so later kind 1 contests go straight to play.
     */
    static boolean close;
    /**
     * Filled by loadText for kind 3: [0] the sponsor sprite index, [1] its frame, [2] the frame of
     * logo sprite 33 and [3] the chosen text index minus 17, all read by the sponsor screen.
     */
    static byte[] createImage = new byte[4];
    /**
     * Three rows of 17 entries indexed by text index minus 17: row 0 the sprite index, row 1 that
     * sprite's frame and row 2 the logo frame for the sponsor screen.
     */
    static byte[][] sponsorScenes = {{2, 8, 8, 4, 4, 4, 6, 6, 9, 9, 4, 5, 5, 5, 7, 7, 6},
            {2, 1, 1, 2, 2, 0, 3, 3, 0, 1, 0, 0, 4, 2, 2, 1, 1}, {6, 8, 8, 0, 0, 1, 6, 6, 7, 7, 5, 3, 4, 2, 9, 10, 6}};
    /**
     * Indexed by logo frame 0 to 10; the logo sprite goes to x = 5 minus this value, so frame 6
     * (value 5) lands at x 0.
     */
    static byte[] logoOffsets = {0, 0, 13, 1, 1, 6, 5, 34, 17, 6, 16};
    static byte BI;
    static byte DI;
    /**
     * Only slots 2 and 3 are used: [2] is the level index (HI - 1) of the current run and [3] its
     * contest kind, 0 or 1, taken from the free tour cursor row or copied from qI.
     */
    static byte[] FI = {0, 0, 0, 0};
    /**
     * Index of the NI segment holding the scroll position; run() searches only forward from it,
     * and paint advances it when the pI background wraps.
     */
    static byte JI = 0;
    static byte destroyApp = 0;
    static byte drawImage = 0;
    static byte drawLine = 0;
    /**
     * Text cursor: drawRect is the x and drawRoundRect the y of the next glyph; startText and
     * drawText set them and drawGlyph advances them, and as bytes they hold at most 127.
     */
    static byte drawRect = 7;
    static byte drawRoundRect = 14;
    /**
     * Y of the '>' cursor on the DI 19 screen: 24 marks the first option, 36 the second.
     */
    static byte drawString = 24;
    static byte fillRect;
    static byte[] SI;
    /**
     * Level type whose maps and sprites are loaded now, -1 before the first load; DI 9 skips its
     * heavy steps when it equals KI.
     */
    static byte fillRoundRect = -1;
    /**
     * Pause menu cursor, 0 to 5, an index into setFrame.
     */
    static byte gc = 0;
    /**
     * Main menu cursor, 0 to 7, an index into setFont.
     */
    static byte getDisplay = 0;
    /**
     * Main menu entry drawn last, so DI 14 in paint can skip redrawing while the cursor is
     * unchanged.
     */
    static byte getFont = -1;
    /**
     * Sound (AI) and vibration (EI) switches: 9 means on and 8 off, which makes them direct
     * indexes into setFont (9 " on", 8 " off") and, minus 2, into setFrame (7 " on", 6 " off").
     */
    static byte AI = 9;
    static byte EI = 9;
    static byte GI;
    static byte getHeight;
    /**
     * Player sprite index now held at manager slot 24; paint swaps that slot whenever Z.j differs.
     */
    static byte getImage = 0;
    static byte getObjectAt;
    /**
     * Step counter for DI 9 loading, 0 to 6, one step per frame; paint draws it as the progress
     * bar.
     */
    static byte getVisible = 0;
    /**
     * Y of the free tour cursor: 23 is the contest row (kind 0) and 35 the sponsor row (kind 1);
     * paint draws '>' at this value plus 8.
     */
    static byte getWidth = 23;
    /**
     * Level type per level, KI = insert[HI - 1]; level 1 is type 4, level 2 type 1 and level 6
     * type 6.
     */
    static byte[] insert = {4, 1, 2, 5, 3, 6};
    /**
     * Level number 1 to 6; HI - 1 indexes the per-level arrays.
     */
    static byte HI = 1;
    /**
     * Level type of the chosen level: the loaders give types 1 to 3 only the oI map, type 4 only
     * pI, and types 5 and 6 both.
     */
    static byte KI = 4;
    static byte LI;
    static byte MI;
    static byte insertObject;
    static byte length;
    static byte nextInt;
    static byte notifyDestroyed;
    static byte openInputStream;
    static short paint;
    static short play;
    static int read;
    static int repaint;
    /**
     * Row 0 holds ascending segment starts and row 1 a flag per segment; paint shows pI for flag 1
     * and oI for flag 0.
     */
    static short[][] NI;
    static short OI;
    static short PI;
    static short QI = 0;
    static short frameMillis;
    /**
     * Row 0 holds ascending track positions and row 1 the value run() copies into Z.TI while Z.WI
     * lies in that span.
     */
    static short[][] RI;
    static short TI;
    /**
     * One row per obstacle in track order: [0] track x, [1] sprite index, [2] a height subtracted
     * from the sprite's base y.
     */
    static short[][] UI;
    static short VI;
    static String setColor;
    static StringBuffer setCurrent;
    static String WI = null;
    static String XI = null;
    static String YI = null;
    static String[] setFont = {"new game", "continue", "free tour", "controls", "sfx", "vib", "credits", "exit", " off",
            " on"};
    static String[] setFrame = {"resume", "menu", "controls", "sfx", "vib", "exit", " off", " on"};
    static String setPosition;
    static String[] sponsorNames = {"Skate Tribe", "Holly Grab", "Sam's Wears", "Bitforge", "Slamer Shoes",
            "114 Video"};
    static String[] trickNames = {"flip", "grab", "slide", "ollie 360", "wheeling", "varial or 360 flip"};
    /**
     * Start time of the current frame; the limiter at the end of run() measures from it.
     */
    static long frameStart;
    static long finishedAt;
    /**
     * Last time a banner was on screen; run() wraps up a run only 2 s after it.
     */
    static long lastBannerAt;
    static long stop;
    /**
     * When the level picture (DI 25) appeared; it closes on its own after 4 s.
     */
    static long pictureShownAt = 0L;
    /**
     * Refreshed on each DI 1 frame outside active play and when the intro bubble finishes, and
     * shifted forward by pauses; type 4 levels end 45 s after it.
     */
    static long iI;
    /**
     * When the pause began, so resume can shift iI by the pause length.
     */
    static long pausedAt;
    /**
     * When the ending picture stopped moving; it is held for 2 s from then.
     */
    static long triggerVibrator;
    static Random zI;
    static Display cI;
    static Graphics bI;
    static Z dI;
    static cMIDlet fI;
    /**
     * Image slots 0 to 15, loaded and dropped by index; for example 2 is the menu font, 5 the
     * arrows, 9 the small font and 8, 14 and 15 the portrait and ending pictures.
     */
    static Image[] jI;
    static Font sI;
    /**
     * Sprites 0 to 9 are the player sprites chosen by Z.j, 10 to 35 the obstacles and overlays;
     * the manager's own order is the one addLevelObjects builds.
     */
    static GameSprite[] aI = new GameSprite[36];
    /**
     * Offset added to the end mark 19 in run()'s end-of-track checks.
     */
    static int eI;
    /**
     * First UI row not yet scrolled off to the left; both obstacle loops start from it.
     */
    static byte gI;
    /**
     * Index where run() resumes its search of RI.
     */
    static int hI;
    static int[] kI = {1619, 1699, 3219, 3219, 2329, 2329};
    /**
     * Off-screen target: mI is a 104x64 image, lI wraps it so the manager can paint into it and
     * blit it out, and bI draws text onto the same pixels.
     */
    static ExtendedImage lI;
    static Image mI;
    /**
     * Holds the background and sprites in drawing order; slot 0 is the active background and slot
     * 24 the player sprite.
     */
    static GraphicObjectManager nI;
    static TiledBackground oI;
    static TiledBackground pI;
    /**
     * Saved progress: [0] the contest kind to play next, [1] the level index to play next.
     */
    static byte[] qI = new byte[2];
    /**
     * Per level and contest kind, the wins so far, 0 to 3; judgeRun and loadText also use it to
     * choose which of three targets applies.
     */
    static byte[][] rI = new byte[6][2];
    /**
     * Best points per level and contest kind, kept by judgeRun and shown on the briefing screen.
     */
    static int[][] tI = new int[6][2];
    /**
     * Base y for sprites 10 to 32, indexed by sprite index minus 10.
     */
    static byte[] uI = {95, 87, 86, 102, 93, 87, 82, 84, 86, 85, 90, 91, 92, 88, 90, 90, 101, 101, 101, 101, 84, 84, 84};
    static byte[][] vI = {{1, 1}, {2, 1}, {2, 2}, {2, 2}, {3, 2}, {3, 3}};
    static InputStream wI = null;

    /**
     * Only stores the MIDlet, its Display and a random source; Z() does the rest of the setup and
     * needs cI from here.
     */
    public C(cMIDlet midlet) {
        fI = midlet;
        cI = Display.getDisplay(fI);
        zI = new Random();
    }

    // True while no contest of the first level has been won yet
    static final boolean I() {
        // The main menu relies on this to hide the continue entry and to decide whether new game
        // must ask about a reset.
        if (rI[0][0] == 0) {
            return true;
        }
        return false;
    }

    // Plays the melody only when sound is switched on
    static final void Z(Melody melody) {
        // AI is 9 while sound is on and 8 while off.
        if (AI == 9) {
            melody.play();
        }
    }

    /**
     * Requests a garbage collection, then sleeps the calling thread; loaders call it after
     * creating or dropping large objects, and an interrupted sleep just ends early.
     */
    static final void I(int millis) {
        System.gc();
        try {
            Thread.sleep(millis);
        } catch (Exception e) {}
    }

    // Random number between min and max, both included
    static final int abs(int min, int max) {
        // The modulus keeps the offset within max - min + 1 values: abs(3, 6) adds 0 to 3 to 3,
        // and equal bounds always return that bound.
        return min + Math.abs(zI.nextInt()) % (max - min + 1);
    }

    /**
     * Resets the glyph index and puts the cursor at (x, y) before text is typed out one character
     * at a time.
     */
    static final void startText(int x, int y) {
        destroyApp = 0;
        drawRect = (byte) x;
        drawRoundRect = (byte) y;
    }

    // Loads a text entry from a length-prefixed resource and fills in the '*', '|' and '%' placeholders
    static final void loadText(int textIndex, int unusedA, int unusedB, int kind, String fileName) {
        // Cleared first so that a failed load leaves no stale text.
        setColor = null;
        // For kinds 0 to 2 the text depends on the next contest kind in qI[0], for kind 3 on the
        // level; in both cases the incoming textIndex is replaced.
        if (kind != 3) {
            if (qI[0] == 0) {
                if (kind == 0) {
                    // Kind 0 on a level whose first contest has a win picks text 2, otherwise text
                    // 1; a one-value range such as abs(2, 2) always returns that value.
                    if (rI[HI - 1][0] >= 1) {
                        textIndex = abs(2, 2);
                    } else {
                        textIndex = abs(1, 1);
                    }
                } else if (kind == 1) {
                    textIndex = abs(3, 6);
                } else if (kind == 2) {
                    textIndex = abs(7, 8);
                }
            } else if (kind == 0) {
                textIndex = abs(12, 12);
            } else if (kind == 1) {
                textIndex = abs(13, 13);
            } else if (kind == 2) {
                textIndex = abs(14, 16);
            }
        } else {
            // Kind 3 picks a sponsor text for the level and records its sprite, frame and logo
            // from sponsorScenes.
            if (qI[0] == 0) {
                if (HI == 1) {
                    textIndex = abs(17, 17);
                } else {
                    textIndex = abs(17, 33);
                }
            } else if (HI == 1) {
                textIndex = abs(18, 19);
            } else if (HI == 2) {
                textIndex = abs(25, 26);
            } else if (HI == 3) {
                textIndex = abs(27, 30);
            } else if (HI == 4) {
                textIndex = abs(23, 24);
            } else if (HI == 5) {
                textIndex = abs(20, 22);
            } else {
                textIndex = abs(31, 32);
            }
            // textIndex - 17 must stay below 17, the row width of sponsorScenes; the ranges
            // above reach at most index 16
            createImage[0] = sponsorScenes[0][textIndex - 17];
            createImage[1] = sponsorScenes[1][textIndex - 17];
            createImage[2] = sponsorScenes[2][textIndex - 17];
            createImage[3] = (byte) (textIndex - 17);
        }
        try {
            // The resource starts with a count byte N, then N length bytes, then the texts back to
            // back; entry k (1-based) begins after the sum of the first k - 1 lengths.
            wI = Connector.openInputStream(new StringBuffer().append("resource:").append(fileName).toString());
            try {
                byte[] countBuf = new byte[1];
                wI.read(countBuf, 0, 1);
                // Count and lengths are read as signed bytes, so any value of 128 or more would
                // turn negative.
                byte[] lengths = new byte[countBuf[0]];
                wI.read(lengths, 0, countBuf[0]);
                int offset = 0;
                notifyDestroyed = 0;
                // Example: with lengths {5, 7, 4} and textIndex 3 the loop sums 5 + 7, so 12 bytes
                // are skipped and 4 are read.
                while (notifyDestroyed < textIndex - 1) {
                    offset += lengths[notifyDestroyed];
                    notifyDestroyed++;
                }
                byte[] textBytes = new byte[lengths[textIndex - 1]];
                // The stream is already past the header, so the skip counts from the first text.
                wI.skip(offset);
                wI.read(textBytes, 0, lengths[textIndex - 1]);
                char[] chars = new char[lengths[textIndex - 1]];
                notifyDestroyed = 0;
                // Each byte becomes one char by a plain cast; no character decoding is applied.
                while (notifyDestroyed < lengths[textIndex - 1]) {
                    chars[notifyDestroyed] = (char) textBytes[notifyDestroyed];
                    notifyDestroyed++;
                }
                setColor = new String(chars);
                setCurrent = new StringBuffer(setColor);
                // Each placeholder gets its value inserted just before it and stays in the text;
                // drawGlyph draws '*', '|' and '%' as 2-pixel gaps.
                if (setColor.indexOf("*") != -1) {
                    // '*' becomes the current target for level HI, from the same row of three
                    // targets per contest kind, stepped by wins, that judgeRun reads.
                    setCurrent.insert(setColor.indexOf("*"), Z.nI[HI - 1][3 * FI[3] + rI[FI[2]][FI[3]]]);
                    setColor = null;
                    setColor = setCurrent.toString();
                }
                if (setColor.indexOf("|") != -1) {
                    // '|' and '%' take the sponsor name and the trick name of level FI[2].
                    setCurrent.insert(setColor.indexOf("|"), sponsorNames[FI[2]]);
                    setColor = null;
                    setColor = setCurrent.toString();
                }
                if (setColor.indexOf("%") != -1) {
                    setCurrent.insert(setColor.indexOf("%"), trickNames[FI[2]]);
                    setColor = null;
                    setColor = setCurrent.toString();
                }
                // setCurrent carries every insertion, so the final text is taken from it.
                setColor = null;
                setColor = setCurrent.toString();
                II = false;
            } catch (Exception e) {}
            // Closing runs whether or not reading succeeded; an exception anywhere, opening
            // included, is swallowed and setColor keeps whatever had been built.
            wI.close();
        } catch (Exception e) {}
        I(160);
    }

    // Draws one character of the bitmap font and advances the cursor; in game it also animates the talking mouth
    static final void drawGlyph(Graphics graphics, int ch, int startX, int index) {
        // During play the portrait's mouth is redrawn for each character, switching between two
        // shapes every two characters (indexes 0-1, 2-3, ...); MI picks one of three mouth
        // positions, with 1 and 2 set alongside the win and loss portraits.
        if (DI == 1) {
            if (index % 4 < 2) {
                graphics.setClip(0, 0, 101, 64);
                graphics.setColor(16777215);
                if (MI == 0) {
                    graphics.fillRect(85, 20, 3, 3);
                    graphics.setColor(0);
                    graphics.drawLine(86, 21, 87, 21);
                } else if (MI == 1) {
                    graphics.fillRect(74, 27, 6, 1);
                    graphics.fillRect(75, 28, 5, 2);
                    graphics.setColor(0);
                    graphics.drawLine(75, 27, 78, 27);
                    graphics.drawLine(76, 28, 77, 28);
                } else {
                    graphics.fillRect(75, 28, 4, 2);
                    graphics.setColor(0);
                    graphics.drawLine(76, 28, 77, 28);
                }
            } else {
                graphics.setClip(0, 0, 101, 64);
                graphics.setColor(16777215);
                if (MI == 0) {
                    graphics.fillRect(86, 20, 3, 3);
                    graphics.setColor(0);
                    graphics.drawLine(85, 20, 87, 20);
                    graphics.drawLine(88, 21, 88, 21);
                    graphics.drawLine(86, 22, 87, 22);
                } else if (MI == 1) {
                    graphics.fillRect(74, 27, 6, 1);
                    graphics.fillRect(75, 28, 5, 2);
                    graphics.setColor(0);
                    graphics.drawLine(74, 27, 78, 27);
                    graphics.drawLine(75, 28, 75, 28);
                    graphics.drawLine(78, 28, 78, 28);
                    graphics.drawLine(76, 29, 77, 29);
                } else {
                    graphics.fillRect(75, 28, 4, 2);
                    graphics.setColor(0);
                    graphics.drawLine(75, 28, 77, 28);
                    graphics.drawLine(76, 29, 77, 29);
                }
            }
            // A space stops the current voice sound, and every second non-space character starts a
            // new one.
            if (ch == 32) {
                Melody.stop();
            }
            if (index % 2 == 0 && ch != 32) {
                // A random clip 0 to 5 is bumped by one, wrapping 5 to 0, when it equals the
                // previous pick, so no clip repeats twice in a row; getHeight picks a bank of six
                // (0 after loading, then 1 or 2 from judgeRun).
                notifyDestroyed = (byte) abs(0, 5);
                if (drawLine == notifyDestroyed) {
                    notifyDestroyed = (byte) ((notifyDestroyed + 1) % 6);
                }
                drawLine = notifyDestroyed;
                Z(Z.SZ[6 * getHeight + notifyDestroyed]);
            }
        }
        // '#' is a line break: x returns to the start column and y moves down 8 pixels.
        if (ch == 35) {
            drawRect = (byte) startX;
            drawRoundRect += 8;
        } else if (ch >= 65 && ch <= 90) {
            if (ch >= 65 && ch <= 72 || ch >= 74 && ch <= 76 || ch >= 78 && ch <= 83) {
                graphics.setClip(drawRect, drawRoundRect, 5, 7);
                graphics.drawImage(jI[9], drawRect - (ch - 65) * 5, drawRoundRect, 20);
                drawRect += 5;
            } else if (ch != 85 && ch != 90) {
                if (ch != 73 && ch != 84) {
                    if (ch == 77 || ch >= 86 && ch <= 90) {
                        graphics.setClip(drawRect, drawRoundRect, 5, 7);
                        if (ch == 77) {
                            graphics.drawImage(jI[9], drawRect - (ch - 65) * 5, drawRoundRect, 20);
                        } else {
                            graphics.drawImage(jI[9], drawRect - (ch - 84) * 5, drawRoundRect - 7, 20);
                        }
                        drawRect += 6;
                    }
                } else {
                    graphics.setClip(drawRect, drawRoundRect, 5, 7);
                    if (ch == 73) {
                        graphics.drawImage(jI[9], drawRect - (ch - 65) * 5, drawRoundRect, 20);
                    } else {
                        graphics.drawImage(jI[9], drawRect - (ch - 84) * 5, drawRoundRect - 7, 20);
                    }
                    drawRect += 4;
                }
            } else {
                graphics.setClip(drawRect, drawRoundRect, 5, 7);
                graphics.drawImage(jI[9], drawRect - (ch - 84) * 5, drawRoundRect - 7, 20);
                drawRect += 5;
            }
        } else if (ch >= 97 && ch <= 122) {
            // Lowercase advances are 4 for most letters, 2 for i, 3 for c, f, j, l, r, s and t, 5
            // for x and 6 for m and w.
            if (ch >= 97 && ch <= 98 || ch >= 100 && ch <= 101 || ch >= 103 && ch <= 104 || ch == 107
                    || ch >= 110 && ch <= 113 || ch >= 117 && ch <= 118 || ch >= 121 && ch <= 122) {
                graphics.setClip(drawRect, drawRoundRect, 5, 7);
                if (ch < 117) {
                    graphics.drawImage(jI[9], drawRect - (ch - 97) * 5, drawRoundRect - 14, 20);
                } else {
                    graphics.drawImage(jI[9], drawRect - (ch - 116) * 5, drawRoundRect - 7 - 14, 20);
                }
                drawRect += 4;
            } else if (ch == 105) {
                graphics.setClip(drawRect, drawRoundRect, 3, 7);
                graphics.drawImage(jI[9], drawRect - (ch - 97) * 5, drawRoundRect - 14, 20);
                drawRect += 2;
            } else if (ch != 109 && ch != 119) {
                if (ch == 120) {
                    graphics.setClip(drawRect, drawRoundRect, 5, 7);
                    graphics.drawImage(jI[9], drawRect - (ch - 116) * 5, drawRoundRect - 7 - 14, 20);
                    drawRect += 5;
                } else if (ch == 99 || ch == 102 || ch == 106 || ch == 114 || ch == 115 || ch == 116 || ch == 108) {
                    graphics.setClip(drawRect, drawRoundRect, 5, 7);
                    if (ch < 116) {
                        graphics.drawImage(jI[9], drawRect - (ch - 97) * 5, drawRoundRect - 14, 20);
                    } else {
                        graphics.drawImage(jI[9], drawRect - (ch - 116) * 5, drawRoundRect - 7 - 14, 20);
                    }
                    drawRect += 3;
                }
            } else {
                graphics.setClip(drawRect, drawRoundRect, 5, 7);
                if (ch == 109) {
                    graphics.drawImage(jI[9], drawRect - (ch - 97) * 5, drawRoundRect - 14, 20);
                } else {
                    graphics.drawImage(jI[9], drawRect - (ch - 116) * 5, drawRoundRect - 7 - 14, 20);
                }
                drawRect += 6;
            }
        } else if (ch >= 48 && ch <= 57) {
            graphics.setClip(drawRect, drawRoundRect, 5, 7);
            graphics.drawImage(jI[9], drawRect - (ch - 41) * 5, drawRoundRect - 7, 20);
            if (ch == 49) {
                drawRect += 3;
            } else {
                drawRect += 4;
            }
        } else if (ch != 46 && ch != 58 && ch != 33 && ch != 39 && ch != 44) {
            if (ch != 45 && ch != 63) {
                drawRect += 2;
            } else {
                graphics.setClip(drawRect, drawRoundRect, 5, 7);
                if (ch == 45) {
                    graphics.drawImage(jI[9], drawRect - (ch - 28) * 5, drawRoundRect - 7, 20);
                } else if (ch == 63) {
                    graphics.drawImage(jI[9], drawRect - (ch - 51) * 5, drawRoundRect - 7 - 14, 20);
                }
                drawRect += 4;
            }
        } else {
            // Punctuation cells on row 3 come after t to z: '.' is cell 7, ':' 8, '!' 9, ''' 10,
            // ',' 11 and '?' 12.
            graphics.setClip(drawRect, drawRoundRect, 3, 7);
            if (ch == 46) {
                graphics.drawImage(jI[9], drawRect - (ch - 39) * 5, drawRoundRect - 7 - 14, 20);
            } else if (ch == 58) {
                graphics.drawImage(jI[9], drawRect - (ch - 50) * 5, drawRoundRect - 7 - 14, 20);
            } else if (ch == 33) {
                graphics.drawImage(jI[9], drawRect - (ch - 24) * 5, drawRoundRect - 7 - 14, 20);
            } else if (ch == 39) {
                graphics.drawImage(jI[9], drawRect - (ch - 29) * 5, drawRoundRect - 7 - 14, 20);
            } else if (ch == 44) {
                graphics.drawImage(jI[9], drawRect - (ch - 33) * 5, drawRoundRect - 7 - 14, 20);
            }
            drawRect += 2;
        }
    }

    static final void drawText(int x, int y, String text, Graphics graphics) {
        // Draws the whole string in one call; it shares the glyph index and cursor with the typed
        // bubble text, which is why both are reset here.
        destroyApp = 0;
        drawRoundRect = (byte) y;
        drawRect = (byte) x;
        while (destroyApp < text.length()) {
            repaint = text.charAt(destroyApp);
            drawGlyph(graphics, repaint, x, destroyApp);
            destroyApp++;
        }
    }

    // Draws text with the large menu font
    static final void clear(String text, int x, int y, boolean flag, Graphics graphics) {
        // Each character fills a 7x8 cell of menu font jI[2]: row 0 (y offset 0) holds a to n, row
        // 1 (y - 8) o to z, row 2 (y - 16) the digits from cell 1, with '>' in cell 12 and '?' in
        // cell 13.
        read = 0;
        while (read < text.length()) {
            repaint = text.charAt(read);
            graphics.setClip(x + read * 7, y, 7, 8);
            if (repaint == 63) {
                graphics.setClip(x + read * 7, y, 7, 8);
                graphics.drawImage(jI[2], x + read * 7 - 91, y - 16, 20);
            } else if (repaint == 45) {
                graphics.setClip(x + read * 7, y, 7, 8);
                graphics.drawImage(jI[2], x + read * 7 * 7, y - 16, 20);
            } else if (repaint == 62) {
                graphics.setClip(x + read * 7, y, 7, 8);
                graphics.drawImage(jI[2], x + read * 7 - 84, y - 16, 20);
            } else if (repaint < 58) {
                if (DI == 1) {
                    graphics.setClip(x + read * 6, y, 6, 8);
                    graphics.drawImage(jI[2], x + read * 6 - (repaint - 47) * 7, y - 16, 20);
                } else {
                    graphics.setClip(x + read * 7, y, 7, 8);
                    graphics.drawImage(jI[2], x + read * 7 - (repaint - 47) * 7, y - 16, 20);
                }
            } else if (repaint < 111) {
                graphics.setClip(x + read * 7, y, 7, 8);
                graphics.drawImage(jI[2], x + read * 7 - (repaint - 97) * 7, y, 20);
            } else if (repaint < 123) {
                graphics.setClip(x + read * 7, y, 7, 8);
                graphics.drawImage(jI[2], x + read * 7 - (repaint - 109 - 2) * 7, y - 8, 20);
            }
            read++;
        }
        // Outside play it yields for 1 ms after drawing.
        if (DI != 1) {
            try {
                Thread.sleep(1L);
            } catch (Exception e) {}
        }
    }

    // Checks whether the contest goal was reached and keeps the best score
    static final boolean judgeRun() {
        // The target is row FI[2] of Z.nI at 3 * kind + wins, three targets per contest kind, so
        // kind 1 with one win uses index 4; with three wins already, or in free tour, no win is
        // possible.
        if (!append) {
            if (rI[FI[2]][FI[3]] < 3) {
                if (Z.MI >= Z.nI[FI[2]][3 * FI[3] + rI[FI[2]][FI[3]]]) {
                    won = true;
                    // getHeight picks the voice bank drawGlyph uses for the result text: 2 after a
                    // win, 1 otherwise.
                    getHeight = 2;
                } else {
                    won = false;
                    getHeight = 1;
                }
            } else {
                won = false;
                getHeight = 1;
            }
        } else {
            won = false;
            getHeight = 1;
        }
        // Best points for this level and kind are kept in every mode, free tour included.
        if (Z.MI > tI[FI[2]][FI[3]]) {
            tI[FI[2]][FI[3]] = Z.MI;
        }
        return won;
    }

    static final void createScreen() {
        // Everything the manager paints and the in-game text land in this 104x64 image before
        // lI.blitToScreen copies it out.
        mI = Image.createImage(104, 64);
        lI = new ExtendedImage(mI);
        nI = new GraphicObjectManager();
    }

    static final void showBackgrounds(int visible) {
        // Each background exists only for the types that load it, oI for types other than 4 and pI
        // for types above 3, matching the DI 9 loading steps.
        if (KI != 4) {
            if (visible == 0) {
                oI.setVisible(false);
            } else {
                oI.setVisible(true);
            }
        }
        if (KI > 3) {
            if (visible == 0) {
                pI.setVisible(false);
            } else {
                pI.setVisible(true);
            }
        }
    }

    static final void drawBox(int x, int y, int width, int height, Graphics graphics) {
        // White filled box with a black outline inset by one pixel, corner arcs 4 pixels wide.
        graphics.setColor(16777215);
        graphics.fillRoundRect(x, y, width, height, 4, 4);
        graphics.setColor(0);
        graphics.drawRoundRect(x + 1, y + 1, width - 2, height - 2, 4, 4);
    }

    // Resets the progress data
    static final void resetProgress() {
        // Back to level 1, contest kind 0, with no wins on any level; best points in tI are kept.
        qI[0] = 0;
        qI[1] = 0;
        insertObject = 0;
        while (insertObject < 6) {
            rI[insertObject][0] = 0;
            rI[insertObject][1] = 0;
            insertObject++;
        }
        Z.C();
    }

    final void Z() {
        // Order matters: the off-screen image must exist before bI is taken from it, and SI and jI
        // must exist before run() or paint() touch them.
        createScreen();
        SI = new byte[14];
        length = 0;
        while (length < 14) {
            SI[length] = 0;
            length++;
        }
        jI = new Image[16];
        // Only the three images the loading screen draws are loaded now; DI 4 loads the rest one
        // group per frame.
        loadImage(4, "/intro.png", jI);
        loadImage(6, "/titre.png", jI);
        loadImage(7, "/logo.png", jI);
        I(60);
        dI = new Z(this);
        Z.I();
        cI.setCurrent(this);
        bI = lI.getImage().getGraphics();
        sI = Font.getFont(0, 0, 8);
        // Start state: DI 15 with getObjectAt 0 makes paint call Z.Z() and switch to DI 4, which
        // loads the menu images and then opens the main menu.
        DI = 15;
        getObjectAt = 0;
        clear = false;
        // close starts true, so the first sponsor screen shows the level picture.
        close = true;
    }

    static final void loadImage(int index, String path, Image[] images) {
        // The old image is dropped before loading so the two are not held at once; if loading
        // throws, the slot stays null.
        if (images[index] != null) {
            images[index] = null;
        }
        try {
            images[index] = Image.createImage(path);
            while (images[index] == null) {}
        } catch (Exception e) {}
    }

    static final void loadLevelMap(int level) {
        // Types 5 and 6 share the map file level5.dat.
        if (level == 6) {
            level = 5;
        }
        // The map stays hidden until showBackgrounds or paint makes it visible.
        oI = cMIDlet.loadTiledBackground(new StringBuffer().append("level").append(level).append(".dat").toString());
        oI.setVisible(false);
        I(200);
    }

    static final void addLevelObjects() {
        // Manager order is fixed and other code indexes it: slot 0 the background, 1 to 23 sprites
        // 10 to 32, 24 player sprite 0 and 25 to 27 sprites 33 to 35.
        if (KI == 4) {
            C = true;
            nI.addObject(pI);
            pI.setPositionInMap(0, 48);
        } else {
            nI.addObject(oI);
            oI.setPositionInMap(0, 48);
        }
        insertObject = 10;
        while (insertObject <= 32) {
            nI.addObject(aI[insertObject].sprite);
            insertObject++;
        }
        nI.addObject(aI[0].sprite);
        nI.addObject(aI[33].sprite);
        nI.addObject(aI[34].sprite);
        nI.addObject(aI[35].sprite);
        I(200);
    }

    static final void removeLevelObjects() {
        // Only indices 27 down to 0 are removed, the 28 objects added by addLevelObjects
        insertObject = 27;
        // Deleting from the top index down keeps the lower indexes valid while the loop runs.
        read = insertObject;
        while (read >= 0) {
            nI.deleteObject(read);
            read--;
        }
        read = 0;
        while (read < 36) {
            // All 36 sprite slots go along with both backgrounds, so the map loaders and
            // loadSprites must run again before addLevelObjects.
            aI[read] = null;
            read++;
        }
        oI = null;
        pI = null;
        I(200);
    }

    // Creates the player sprites (0-9) and the obstacle sprites (10-35)
    static final void loadSprites() {
        // Player sprites come from data2.bin and are all made visible; the stream is closed and
        // GameSprite.loaded reset before data.bin is used for the rest.
        insertObject = 0;
        while (insertObject <= 9) {
            aI[insertObject] = new GameSprite("data2.bin", 0, 0);
            aI[insertObject].sprite.setVisible(true);
            insertObject++;
        }
        cMIDlet.closeInput();
        GameSprite.loaded = false;
        I(200);
        insertObject = 10;
        while (insertObject <= 23) {
            aI[insertObject] = new GameSprite("data.bin", 0, 0);
            insertObject++;
        }
        // Sprites 25, 27 to 29 and 31 to 32 are built with the constructor taking another
        // GameSprite, from 24, 26 and 30; paint uses them to show a pair, stacks of up to four and
        // up to three of sprite 30 at once.
        aI[24] = new GameSprite("data.bin", 0, 0);
        aI[25] = new GameSprite(aI[24], 0, 0);
        aI[26] = new GameSprite("data.bin", 0, 0);
        aI[27] = new GameSprite(aI[26], 0, 0);
        aI[28] = new GameSprite(aI[26], 0, 0);
        aI[29] = new GameSprite(aI[26], 0, 0);
        aI[30] = new GameSprite("data.bin", 0, 0);
        aI[31] = new GameSprite(aI[30], 0, 0);
        aI[32] = new GameSprite(aI[30], 0, 0);
        aI[33] = new GameSprite("data.bin", 0, 0);
        aI[34] = new GameSprite("data.bin", 0, 0);
        aI[35] = new GameSprite("data.bin", 0, 0);
        cMIDlet.closeInput();
        GameSprite.loaded = false;
        I(200);
    }

    static final void hideObjects() {
        // Only sprites 10 to 35 are hidden; the player sprites keep their state.
        insertObject = 10;
        while (insertObject < 36) {
            aI[insertObject].sprite.setVisible(false);
            insertObject++;
        }
    }

    // Loads the menu images step by step
    static final void loadMenuImages(int step) {
        // Step 0 and steps above 4 load nothing, so DI 4 can call this for every getObjectAt from
        // 0 to 4.
        switch (step) {
            case 1:
                loadImage(0, "/cadenas.png", jI);
                loadImage(1, "/square.png", jI);
                loadImage(2, "/police1.png", jI);
                break;
            case 2:
                loadImage(5, "/fleches.png", jI);
                break;
            case 3:
                loadImage(9, "/font.png", jI);
                break;
            case 4:
                loadImage(12, "/m.png", jI);
                break;
            default:
                break;
        }
    }

    // Main loop; DI holds the current screen state and SI the key states
    public final void run() {
        // DI 3 is the exit state, set by confirming quit in DI 8 or by key -12 in keyPressed.
        while (DI != 3) {
            switch (DI) {
                case 1:
                    {
                        // Slot 13 pauses only while drawImage is -2, that is while no bubble or
                        // ending is showing.
                        if (SI[13] >= 1 && drawImage == -2) {
                            SI[13] = -1;
                            if (EI == 9) {
                                Vibrator.stopVibrator();
                            }
                            DI = 2;
                            pausedAt = System.currentTimeMillis();
                            clear = true;
                            blitToScreen = true;
                            // Z.hI becomes time left by subtracting now, and resume adds the new
                            // now back, so a deadline 1 000 ms away still lies 1 000 ms ahead
                            // after the pause.
                            if (Z.W) {
                                Z.hI = Z.hI - System.currentTimeMillis();
                            }
                        }
                        // Step this frame = Z.r times the last frame's milliseconds / 1024; Z.r
                        // 100 over 62 ms gives 6, capped to 3 unless C is set.
                        paint = (short) (Z.r * frameMillis >> 10);
                        if (paint > 3 && !C) {
                            paint = 3;
                        }
                        Z.WI += paint;
                        Z.XI += paint;
                        // Play frames take their start time after the step was computed from the
                        // previous frame's length.
                        frameStart = System.currentTimeMillis();
                        // Searches forward from hI for the RI[0] span holding Z.WI, copies its
                        // RI[1] value to Z.TI and stores the span in hI; if Z.WI is before the
                        // current span or past the last position the loop stops at once. With
                        // RI[0] {0, 50, 120} and Z.WI 60, span 1 is chosen.
                        read = hI;
                        while (read < RI[0].length - 1) {
                            if (Z.WI >= RI[0][read]) {
                                if (Z.WI <= RI[0][RI[0].length - 1]) {
                                    if (Z.WI >= RI[0][read]) {
                                        if (Z.WI <= RI[0][read + 1]) {
                                            Z.TI = RI[1][read];
                                            hI = read;
                                            read = RI[0].length - 1;
                                        }
                                    }
                                } else {
                                    read = RI[0].length - 1;
                                }
                            } else {
                                read = RI[0].length - 1;
                            }
                            read++;
                        }
                        // The same forward search over NI, using Z.YI - 19, sets JI.
                        if (KI > 3) {
                            read = JI;
                            while (read < NI[0].length - 1) {
                                if (Z.YI - 19 >= NI[0][read]) {
                                    if (Z.YI - 19 <= NI[0][NI[0].length - 1]) {
                                        if (Z.YI - 19 >= NI[0][read]) {
                                            if (Z.YI - 19 <= NI[0][read + 1]) {
                                                JI = (byte) read;
                                                read = NI[0].length - 1;
                                            }
                                        }
                                    } else {
                                        read = NI[0].length - 1;
                                    }
                                } else {
                                    read = NI[0].length - 1;
                                }
                                read++;
                            }
                        }
                        // Enters runOver when the run must end: on types other than 4 once Z.WI
                        // reaches 19 + eI while C is clear, and on type 4 once the points reach
                        // the target or 45 s have passed since iI; otherwise break playing keeps
                        // the run going.
                        playing: {
                            runOver: {
                                if (!C) {
                                    if (Z.WI >= 19 + eI && KI != 4) {
                                        break runOver;
                                    }
                                }
                                if ((Z.MI < Z.nI[HI - 1][3 * FI[3] + rI[FI[2]][FI[3]]] || KI != 4)
                                        && (KI != 4 || System.currentTimeMillis() - iI < 45000L)) {
                                    // On pI sections at ground level (Z.TI 0) with no bubble, Z.r
                                    // climbs by 4 per frame unless Z.iI is 3 or 5, and is set to
                                    // 100 once above 98.
                                    if (KI > 3 && (NI[1][JI] == 1 || C)) {
                                        if (Z.TI == 0 && drawImage == -2) {
                                            if (Z.iI != 5) {
                                                if (Z.iI != 3) {
                                                    if (Z.r <= 98) {
                                                        Z.r += 4;
                                                    } else {
                                                        Z.r = 100;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break playing;
                                }
                            }
                            // The ending has begun: keys are locked and cleared on each frame from
                            // here on.
                            i = true;
                            clearKeys();
                            Z.W = false;
                            // The finish is handled once Z.c is set and either Z.WI is 40 past the
                            // end mark or the level type is 4; otherwise the player rolls on.
                            reachedEnd: {
                                if (Z.c) {
                                    if (Z.WI >= 19 + eI + 40) {
                                        break reachedEnd;
                                    }
                                }
                                if (!Z.c || KI != 4) {
                                    if (Z.iI == -1) {
                                        // If the player has stopped with Z.iI at -1 short of the
                                        // finish, speed is reset to 30 so it can get there.
                                        if (Z.r <= 0) {
                                            Z.r = 30;
                                        }
                                    }
                                    if (KI != 4) {
                                        // Adding the same step to BI as Z.WI got keeps the oI
                                        // background still, since paint scrolls it by Z.WI - 19 -
                                        // BI, while the player, drawn at x BI + 19, rolls across
                                        // the screen.
                                        BI += paint;
                                    }
                                    break playing;
                                }
                            }
                            if (Z.iI == -1) {
                                // While still moving at the finish, key slot 2 is held for it.
                                if (Z.r > 0) {
                                    SI[2] = 2;
                                } else {
                                    // The end screen waits until no points are still scrolling in
                                    // (Z.S) and 2 s have passed since the last banner.
                                    if (!Z.S && System.currentTimeMillis() - lastBannerAt > 2000L) {
                                        SI[2] = 0;
                                        blitToScreen = true;
                                        i = false;
                                        if (!append) {
                                            // Contest: judgeRun chooses the win set (MI 1, text
                                            // kind 1, win pictures) or the loss set (MI 2, text
                                            // kind 2, loss pictures); both type out from (7, 14).
                                            if (II) {
                                                loadImage(14, "/nana_sexy.png", jI);
                                                if (judgeRun()) {
                                                    MI = 1;
                                                    loadText(4, 0, 0, 1, "text.dat");
                                                    loadImage(8, "/nana_ri.png", jI);
                                                    loadImage(15, "/end_w.png", jI);
                                                    startText(7, 14);
                                                    Z(Z.FZ);
                                                } else {
                                                    MI = 2;
                                                    loadText(7, 0, 0, 2, "text.dat");
                                                    loadImage(8, "/nana_pl.png", jI);
                                                    loadImage(15, "/end_l.png", jI);
                                                    startText(7, 14);
                                                    Z(Z.JZ);
                                                }
                                                play = 0;
                                                // drawImage -1 starts the ending animation in paint,
                                                // with play as its speed.
                                                if (drawImage < 6) {
                                                    clearKeys();
                                                    drawImage = -1;
                                                    CI = true;
                                                }
                                            }
                                        } else {
                                            // Free tour only records the best points and opens the
                                            // result screen.
                                            judgeRun();
                                            DI = 5;
                                            finishedAt = System.currentTimeMillis();
                                        }
                                        aI[12].sprite.setVisible(false);
                                    }
                                }
                            } else {
                                if (Z.iI == 6) {
                                    Z.iI = -1;
                                }
                            }
                        }
                        // Vertical camera: with sprite height h and lift d = Z.VI - Z.TI the
                        // sprite top is at 58 - (h + 4 + d); at 0 or less TI takes the overshoot,
                        // so h 20 and d 40 give -6 and move the scene 6 pixels down.
                        int playerBottom = aI[Z.j].height + 4;
                        if (58 - (playerBottom + (Z.VI - Z.TI)) <= 0) {
                            TI = (short) (48 - Z.TI + 58 - (aI[Z.j].height + 4 + (Z.VI - Z.TI)));
                        } else {
                            TI = (short) (48 - Z.TI);
                        }
                        // On pI sections TI gains 10; in the first 67 pixels of a later oI section
                        // it gains 10 minus a slope of 21 per 86, 10 at the start and 0 at 43
                        // pixels in; otherwise C is cleared.
                        if (KI > 3) {
                            if (NI[1][JI] == 1) {
                                TI += 10;
                            } else {
                                if (Z.WI - 19 < NI[0][JI] + 86 - 19 && JI > 0) {
                                    TI = (short) (TI + (10 - (Z.WI - 19 - NI[0][JI]) * 21 / 86));
                                } else {
                                    C = false;
                                }
                            }
                        }
                        // Obstacle logic starts at the first row still in view and stops at the
                        // first row more than 112 pixels ahead; on pI sections of non-type-4
                        // levels it does nothing.
                        insertObject = gI;
                        while (insertObject < UI.length) {
                            if (UI[insertObject][0] > Z.WI - 19 + 112 || C && KI != 4) {
                                break;
                            }
                            // It also waits until the first tracked row is within 101 pixels.
                            if (Z.WI - 19 + 101 >= UI[gI][0]) {
                                switch (UI[insertObject][1]) {
                                    // Sprites 10, 11 and 12 are ramps: while Z.WI is on one, Z.TI
                                    // rises half a unit per unit travelled above the row's height;
                                    // sprite 10 spans 30 units, 11 and 12 span 49. A row at 200
                                    // with height 0 gives Z.TI 10 at Z.WI 220.
                                    case 10:
                                        {
                                            if (Z.WI >= UI[insertObject][0]) {
                                                if (Z.WI <= UI[insertObject][0] + 15 + 8 + 7) {
                                                    Z.TI = UI[insertObject][2] + (Z.WI - UI[insertObject][0]) * 2 / 4;
                                                }
                                            }
                                            break;
                                        }
                                    case 11:
                                    case 12:
                                        {
                                            if (Z.WI >= UI[insertObject][0]) {
                                                if (Z.WI <= UI[insertObject][0] + 34 + 8 + 7) {
                                                    Z.TI = UI[insertObject][2] + (Z.WI - UI[insertObject][0]) * 2 / 4;
                                                }
                                            }
                                            break;
                                        }
                                    default:
                                        break;
                                }
                                // Once the whole obstacle has left the view on the left it is
                                // hidden, the whole group for sprite 30 or for 27 to 29, and gI
                                // moves on by one so later frames start past it.
                                if (Z.WI - 19 > UI[insertObject][0] + aI[UI[insertObject][1]].width) {
                                    if (UI[insertObject][1] == 30) {
                                        aI[30].sprite.setVisible(false);
                                        aI[31].sprite.setVisible(false);
                                        aI[32].sprite.setVisible(false);
                                    } else if (UI[insertObject][1] >= 27 && UI[insertObject][1] <= 29) {
                                        length = 0;
                                        while (length < 3) {
                                            aI[27 + length].sprite.setVisible(false);
                                            length++;
                                        }
                                    } else if (aI[UI[insertObject][1]].sprite.getVisible()) {
                                        aI[UI[insertObject][1]].sprite.setVisible(false);
                                    }
                                    gI++;
                                }
                            }
                            insertObject++;
                        }
                        // During play (drawImage -2 or -7) Z.D() runs and iI is left alone;
                        // otherwise iI is refreshed every frame, so the 45 s limit counts from
                        // when play resumed.
                        if (DI != 5 && (drawImage == -2 || drawImage == -7)) {
                            Z.D();
                            break;
                        }
                        iI = System.currentTimeMillis();
                        break;
                    }
                case 2:
                    {
                        // Pause menu: slot 13 runs entry gc of setFrame, and the direction slots
                        // move gc with wrap-around, so 0 minus one gives 5.
                        if (SI[13] >= 1) {
                            SI[13] = -1;
                            switch (gc) {
                                case 0:
                                    {
                                        // Resume: vibration restarts only if it is on and Z.iI is
                                        // 8, and iI moves forward by the pause length, so a 5 s
                                        // pause adds 5 000 ms.
                                        DI = 1;
                                        if (EI == 9) {
                                            if (Z.iI == 8) {
                                                Vibrator.startVibrator();
                                            }
                                        }
                                        frameStart = System.currentTimeMillis();
                                        Z.hI = System.currentTimeMillis() + Z.hI;
                                        iI = iI + System.currentTimeMillis() - pausedAt;
                                        clear = false;
                                        Z(Z.CZ);
                                        break;
                                    }
                                case 1:
                                    {
                                        // Back to the main menu on entry 1; obstacles are hidden
                                        // but the level stays loaded.
                                        DI = 14;
                                        gc = 0;
                                        Z(Z.rI);
                                        hideObjects();
                                        clearKeys();
                                        clear = false;
                                        getDisplay = 1;
                                        break;
                                    }
                                case 2:
                                    // clear stays true, so the controls screen returns to pause.
                                    DI = 13;
                                    if (jI[10] == null) {
                                        loadImage(10, "/control.png", jI);
                                    }
                                    break;
                                case 3:
                                    // Turning sound on plays a confirmation sound; turning it off
                                    // plays nothing.
                                    if (AI == 8) {
                                        AI = 9;
                                        Z(Z.CZ);
                                        break;
                                    }
                                    AI = 8;
                                    break;
                                case 4:
                                    if (EI == 8) {
                                        EI = 9;
                                        // Turning vibration on buzzes for 200 ms as confirmation.
                                        Vibrator.triggerVibrator(200);
                                        break;
                                    }
                                    EI = 8;
                                    break;
                                case 5:
                                    clearKeys();
                                    DI = 8;
                                    break;
                                default:
                                    break;
                            }
                            blitToScreen = true;
                            break;
                        }
                        // Slots 3 and 1 move forward and slots 2 and 0 back; each slot is marked
                        // -1 so one press moves one step.
                        if (SI[3] < 1 && SI[1] < 1) {
                            if (SI[2] < 1 && SI[0] < 1) {
                                break;
                            }
                            SI[2] = -1;
                            SI[0] = -1;
                            gc--;
                            if (gc < 0) {
                                gc = 5;
                            }
                            Z(Z.ZZ);
                            blitToScreen = true;
                            break;
                        }
                        SI[3] = -1;
                        SI[1] = -1;
                        gc = (byte) ((gc + 1) % 6);
                        Z(Z.ZZ);
                        blitToScreen = true;
                        break;
                    }
                case 4:
                    // getObjectAt runs 0 to 4, one image group per frame, while paint draws it as
                    // the bar; at 5 the main menu opens, on entry 1 if progress exists.
                    loadMenuImages(getObjectAt);
                    getObjectAt++;
                    if (getObjectAt == 5) {
                        Z(Z.rI);
                        DI = 14;
                        if (!I()) {
                            getDisplay = 1;
                        }
                    }
                    break;
                case 5:
                    // Result screen: slot 13 goes to the free tour level list.
                    if (SI[13] >= 1) {
                        SI[13] = -1;
                        DI = 7;
                        blitToScreen = true;
                        hideObjects();
                        I(60);
                    }
                    break;
                case 7:
                    // Level list: slot 11 returns to the menu, slot 13 opens the briefing for an
                    // unlocked level, slots 0 and 1 move between the two rows and slots 3 and 2
                    // change level within 1 to 6.
                    if (SI[11] >= 1) {
                        SI[11] = -1;
                        DI = 14;
                        Z(Z.rI);
                        blitToScreen = true;
                        I(1);
                        break;
                    }
                    if (SI[13] >= 1) {
                        SI[13] = -1;
                        // A level is unlocked when HI is at most the saved level plus one; the
                        // cursor row picks the kind, 23 giving kind 0 and 35 kind 1.
                        if (HI <= qI[1] + 1) {
                            if (getWidth == 23) {
                                FI[3] = 0;
                            } else {
                                FI[3] = 1;
                            }
                            FI[2] = (byte) (HI - 1);
                            blitToScreen = true;
                            I(1);
                            Z(Z.CZ);
                            DI = 12;
                            break;
                        }
                        Z(Z.DZ);
                        break;
                    }
                    if (SI[0] >= 1) {
                        SI[0] = -1;
                        if (getWidth != 23) {
                            getWidth = 23;
                            blitToScreen = true;
                            I(1);
                            Z(Z.ZZ);
                        }
                        break;
                    }
                    if (SI[1] >= 1) {
                        SI[1] = -1;
                        if (getWidth != 35) {
                            getWidth = 35;
                            blitToScreen = true;
                            I(1);
                            Z(Z.ZZ);
                        }
                        break;
                    }
                    if (SI[3] >= 1) {
                        SI[3] = -1;
                        if (HI < 6) {
                            getWidth = 23;
                            HI++;
                            KI = insert[HI - 1];
                            blitToScreen = true;
                            I(1);
                            Z(Z.ZZ);
                            break;
                        }
                        I(1);
                        Z(Z.DZ);
                        break;
                    }
                    if (SI[2] >= 1) {
                        SI[2] = -1;
                        if (HI > 1) {
                            getWidth = 23;
                            HI--;
                            KI = insert[HI - 1];
                            blitToScreen = true;
                            I(1);
                            Z(Z.ZZ);
                            break;
                        }
                        I(1);
                        Z(Z.DZ);
                    }
                    break;
                case 8:
                    // Quit confirmation: slot 11 ends the loop through DI 3, slot 13 goes back to
                    // pause or the main menu depending on clear.
                    if (SI[11] >= 1) {
                        SI[11] = -1;
                        DI = 3;
                        Z.C();
                        I(60);
                        break;
                    }
                    if (SI[13] >= 1) {
                        SI[13] = -1;
                        if (clear) {
                            DI = 2;
                        } else {
                            DI = 14;
                            Z(Z.rI);
                        }
                        blitToScreen = true;
                        I(60);
                    }
                    break;
                case 9:
                    // Level loading runs one step per frame, so paint can draw progress between
                    // steps.
                    switch (getVisible) {
                        case 0:
                            {
                                // Step 0 drops the portrait, controls, credits and ending pictures
                                // before level data is loaded.
                                jI[8] = null;
                                jI[10] = null;
                                jI[11] = null;
                                jI[14] = null;
                                jI[15] = null;
                                I(200);
                                clearKeys();
                                Z.B();
                                getVisible++;
                                break;
                            }
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            // Steps 1 to 5 run only when a different level type is needed;
                            // otherwise sprite 12 is hidden and the counter jumps to 6.
                            if (fillRoundRect != KI) {
                                switch (getVisible) {
                                    case 1:
                                        // Step 1 removes the previous level's objects (none on the
                                        // first load) and calls cMIDlet.loadColors with
                                        // tiles.tiles for types 1 to 3 or tiles2.tiles otherwise,
                                        // which also loads pI: desc1.dat for type 4, desc2.dat for
                                        // 5 and 6.
                                        UI = null;
                                        I(60);
                                        if (fillRoundRect != -1) {
                                            removeLevelObjects();
                                        }
                                        if (KI <= 3) {
                                            cMIDlet.loadColors("tiles.tiles");
                                            I(200);
                                        } else {
                                            cMIDlet.loadColors("tiles2.tiles");
                                            I(200);
                                            if (KI != 5 && KI != 6) {
                                                pI = cMIDlet.loadTiledBackground("desc1.dat");
                                                pI.setVisible(false);
                                                I(200);
                                            } else {
                                                pI = cMIDlet.loadTiledBackground("desc2.dat");
                                                pI.setVisible(false);
                                                I(200);
                                            }
                                        }
                                        getVisible++;
                                        break;
                                    case 2:
                                        // Step 2 loads the oI map, which type 4 does not use.
                                        if (KI != 4) {
                                            loadLevelMap(KI);
                                        }
                                        getVisible++;
                                        break;
                                    case 3:
                                        loadSprites();
                                        getVisible++;
                                        break;
                                    case 4:
                                        addLevelObjects();
                                        getVisible++;
                                        break;
                                    case 5:
                                        {
                                            // Step 5 records the loaded type, so replaying the
                                            // same type skips steps 1 to 5.
                                            Z.I(KI);
                                            fillRoundRect = KI;
                                            getVisible++;
                                            break;
                                        }
                                    default:
                                        break;
                                }
                                break;
                            }
                            aI[12].sprite.setVisible(false);
                            getVisible = 6;
                            I(60);
                            break;
                        case 6:
                            // DI is parked at -1, a state neither run() nor paint() handles, while
                            // the next screen is set up.
                            DI = -1;
                            I(200);
                            // A contest opens the sponsor screen with a random sponsor text for
                            // the level; free tour starts play at once with drawImage -2 and the
                            // backgrounds shown.
                            if (!append) {
                                DI = 18;
                                i = false;
                                showBackgrounds(0);
                                startText(5, 15);
                                loadText(0, 0, 0, 3, "text.dat");
                                // In contest mode the sponsor screen shows the sponsor sprite and
                                // logo chosen by loadText
                                nI.addObject(aI[createImage[0]].sprite);
                                aI[createImage[0]].sprite.setFrame(createImage[1]);
                                Sprite sprite = aI[createImage[0]].sprite;
                                // Placed against the right edge using the current player sprite's
                                // width.
                                sprite.setPosition(103 - aI[Z.j].width, 1);
                                aI[createImage[0]].sprite.setVisible(true);
                                aI[33].sprite.setFrame(createImage[2]);
                                // With logo frame 6 the offset is 5 and the logo sits at x 0;
                                // frame 6 with any text but the first also shows sprite 34 27
                                // pixels to its right.
                                aI[33].sprite.setPosition(5 - logoOffsets[createImage[2]], 1);
                                aI[33].sprite.setVisible(true);
                                if (createImage[2] == 6 && createImage[3] != 0) {
                                    aI[34].sprite.setFrame(0);
                                    aI[34].sprite.setPosition(5 - logoOffsets[createImage[2]] + 27, 1);
                                    aI[34].sprite.setVisible(true);
                                }
                                // Slot 24 holds the player sprite, hidden while the sponsor screen
                                // is up.
                                nI.getObjectAt(24).setVisible(false);
                            } else {
                                drawImage = -2;
                                Z.b = 0;
                                Z.D();
                                showBackgrounds(1);
                            }
                            clearKeys();
                            getVisible = 0;
                            // getHeight 0 makes drawGlyph use the first voice bank until judgeRun
                            // picks another.
                            getHeight = 0;
                            break;
                        default:
                            break;
                    }
                    break;
                case 12:
                    // Briefing: slot 11 returns to the level list, slot 13 goes to DI 17, whose
                    // paint draws the bar frame and starts loading.
                    if (SI[11] >= 1) {
                        SI[11] = -1;
                        DI = 7;
                        blitToScreen = true;
                        I(60);
                        Z(Z.BZ);
                        break;
                    }
                    if (SI[13] >= 1) {
                        SI[13] = -1;
                        DI = 17;
                        Z(Z.CZ);
                        I(60);
                    }
                    break;
                case 13:
                    // Controls picture: leaving returns to pause or the main menu depending on
                    // clear.
                    if (SI[13] >= 1) {
                        SI[13] = -1;
                        if (clear) {
                            DI = 2;
                        } else {
                            DI = 14;
                            Z(Z.rI);
                        }
                        blitToScreen = true;
                        I(60);
                    }
                    break;
                case 14:
                    // Main menu: slot 13 runs entry getDisplay of setFont.
                    if (SI[13] >= 1) {
                        SI[13] = -1;
                        switch (getDisplay) {
                            case 0:
                            case 1:
                                // New game with saved progress asks about a reset first (DI 19
                                // with ZI set); otherwise the saved level and kind are set up and
                                // DI 15 leads on to DI 9.
                                if (!I() && getDisplay == 0) {
                                    DI = 19;
                                    ZI = true;
                                } else if (ZI) {
                                    DI = 19;
                                } else {
                                    DI = 15;
                                    HI = (byte) (qI[1] + 1);
                                    FI[2] = qI[1];
                                    FI[3] = qI[0];
                                    KI = insert[HI - 1];
                                }
                                Melody.stop();
                                append = false;
                                getVisible = 0;
                                I(60);
                                break;
                            case 2:
                                // Free tour starts on level 1 with the cursor on the contest row.
                                DI = 7;
                                HI = 1;
                                KI = insert[HI - 1];
                                Melody.stop();
                                append = true;
                                getWidth = 23;
                                getVisible = 0;
                                I(60);
                                break;
                            case 3:
                                DI = 13;
                                if (jI[10] == null) {
                                    loadImage(10, "/control.png", jI);
                                }
                                Melody.stop();
                                clear = false;
                                break;
                            case 4:
                                if (AI == 8) {
                                    AI = 9;
                                    Z(Z.rI);
                                    break;
                                }
                                AI = 8;
                                Melody.stop();
                                break;
                            case 5:
                                if (EI == 8) {
                                    EI = 9;
                                    Vibrator.triggerVibrator(200);
                                    break;
                                }
                                EI = 8;
                                break;
                            case 6:
                                DI = 23;
                                if (jI[11] == null) {
                                    loadImage(11, "/credits.png", jI);
                                }
                                Melody.stop();
                                break;
                            case 7:
                                clearKeys();
                                DI = 8;
                                if (AI == 9) {
                                    Melody.stop();
                                }
                                break;
                            default:
                                break;
                        }
                        blitToScreen = true;
                        break;
                    }
                    // Moving skips entry 1 (continue) while there is no progress: back from 2
                    // lands on 0 and forward from 0 lands on 2; the range 0 to 7 wraps.
                    if (SI[3] < 1 && SI[1] < 1) {
                        if (SI[2] < 1 && SI[0] < 1) {
                            break;
                        }
                        SI[2] = -1;
                        SI[0] = -1;
                        getDisplay--;
                        if (I() && getDisplay == 1) {
                            getDisplay = 0;
                        }
                        if (getDisplay < 0) {
                            getDisplay = 7;
                        }
                        break;
                    }
                    SI[3] = -1;
                    SI[1] = -1;
                    getDisplay = (byte) ((getDisplay + 1) % 8);
                    if (I() && getDisplay == 1) {
                        getDisplay = 2;
                    }
                    break;
                case 18:
                    // Sponsor screen: slot 11 abandons the contest and removes the sponsor
                    // sprites.
                    if (SI[11] >= 1) {
                        SI[11] = -1;
                        DI = 14;
                        Z(Z.rI);
                        nI.deleteObject(aI[createImage[0]].sprite);
                        aI[33].sprite.setVisible(false);
                        aI[34].sprite.setVisible(false);
                        blitToScreen = true;
                        I(60);
                        break;
                    }
                    if (SI[13] >= 1) {
                        SI[13] = -1;
                        // A kind 1 contest after the picture has been seen starts play here with
                        // the intro bubble; otherwise the level picture /v<level>.png is shown
                        // first.
                        if (!close && FI[3] != 0) {
                            nI.deleteObject(aI[createImage[0]].sprite);
                            aI[33].sprite.setVisible(false);
                            aI[34].sprite.setVisible(false);
                            Z.b = 0;
                            Z.D();
                            // Intro text kind 0 with portrait nana.png; drawImage 0 makes paint
                            // open the bubble box.
                            loadText(1, 0, 0, 0, "text.dat");
                            loadImage(8, "/nana.png", jI);
                            startText(7, 14);
                            drawImage = 0;
                            II = true;
                            showBackgrounds(1);
                        } else {
                            close = false;
                            DI = 25;
                            pictureShownAt = System.currentTimeMillis();
                            loadImage(13, new StringBuffer().append("/v").append(HI).append(".png").toString(), jI);
                        }
                        blitToScreen = true;
                    }
                    break;
                case 19:
                    // After-run screen: the '>' at row 24 picks the first option and row 36 the
                    // second.
                    if (SI[13] >= 1) {
                        SI[13] = -1;
                        if (drawString == 24) {
                            // With the reset question the first option is "no": back to the menu,
                            // ZI staying set only while level 6's second contest has three wins;
                            // without it the option retries or continues from saved progress.
                            if (ZI) {
                                DI = 14;
                                if (rI[5][1] != 3) {
                                    ZI = false;
                                }
                                Z(Z.rI);
                            } else {
                                DI = 15;
                                HI = (byte) (qI[1] + 1);
                                FI[2] = qI[1];
                                FI[3] = qI[0];
                                KI = insert[HI - 1];
                                Melody.stop();
                                append = false;
                            }
                        } else if (ZI) {
                            ZI = false;
                            resetProgress();
                            DI = 14;
                            Z(Z.rI);
                        } else {
                            DI = 14;
                            if (rI[5][1] != 3) {
                                ZI = false;
                            }
                            Z(Z.rI);
                            getDisplay = 1;
                        }
                        drawString = 24;
                        blitToScreen = true;
                        I(60);
                        break;
                    }
                    if (SI[0] >= 1) {
                        SI[0] = -1;
                        if (drawString != 24) {
                            drawString = 24;
                            blitToScreen = true;
                        }
                        break;
                    }
                    if (SI[1] >= 1) {
                        SI[1] = -1;
                        if (drawString != 36) {
                            drawString = 36;
                            blitToScreen = true;
                        }
                    }
                    break;
                case 23:
                    // Credits: slot 13 returns to the menu.
                    if (SI[13] >= 1) {
                        SI[13] = -1;
                        DI = 14;
                        Z(Z.rI);
                        blitToScreen = true;
                    }
                    break;
                case 25:
                    {
                        // The level picture stays until one of these six key slots is pressed or 4
                        // s have passed; then play begins just as from the sponsor screen.
                        if (SI[11] < 1 && SI[13] < 1 && SI[1] < 1 && SI[0] < 1 && SI[2] < 1 && SI[3] < 1
                                && System.currentTimeMillis() - pictureShownAt < 4000L) {
                            break;
                        }
                        SI[11] = -1;
                        SI[13] = -1;
                        SI[1] = -1;
                        SI[0] = -1;
                        SI[2] = -1;
                        SI[3] = -1;
                        nI.deleteObject(aI[createImage[0]].sprite);
                        aI[33].sprite.setVisible(false);
                        aI[34].sprite.setVisible(false);
                        Z.b = 0;
                        Z.D();
                        loadText(1, 0, 0, 0, "text.dat");
                        loadImage(8, "/nana.png", jI);
                        startText(7, 14);
                        drawImage = 0;
                        II = true;
                        showBackgrounds(1);
                        blitToScreen = true;
                        I(120);
                        break;
                    }
                default:
                    break;
            }
            // Outside play the frame start is taken after the logic; play frames set it inside DI
            // 1.
            if (DI != 1) {
                frameStart = System.currentTimeMillis();
            }
            // Ages the four direction slots: 1 (just pressed) becomes 2 (held) and -1 (released or
            // used) becomes 0; other slots keep their value until a handler marks them -1.
            read = 0;
            while (read < 4) {
                if (SI[read] == -1) {
                    SI[read] = 0;
                }
                if (SI[read] == 1) {
                    SI[read] = 2;
                }
                read++;
            }
            repaint();
            // Keeps a frame time of about 62 ms
            frameMillis = (short) (System.currentTimeMillis() - frameStart);
            if (frameMillis < 62) {
                try {
                    Thread.sleep(62 - frameMillis);
                    frameMillis = 62;
                } catch (Exception e) {}
            } else {
                try {
                    Thread.sleep(2L);
                } catch (Exception e) {}
            }
        }
        // After the loop the images are dropped and the MIDlet shuts down.
        freeImages();
        fI.destroyApp(false);
        fI.notifyDestroyed();
    }

    /**
     * Drops all 16 image slots, then pauses for collection.
     */
    final void freeImages() {
        for (byte index = 0; index < 16; index++) {
            jI[index] = null;
        }
        I(60);
    }

    /**
     * Sets all 14 key slots to 0, forgetting presses and holds alike.
     */
    static final void clearKeys() {
        read = 0;
        while (read < 14) {
            SI[read] = 0;
            read++;
        }
    }

    /**
     * Shared menu backdrop: the background picture with a black panel over x 52 to 100.
     */
    static final void drawBackground(Graphics graphics) {
        graphics.drawImage(jI[4], 0, 0, 20);
        graphics.setColor(0);
        graphics.fillRect(52, 0, 49, 64);
    }

    /**
     * The DI 1 scene goes through the off-screen image; the other screens draw straight to the
     * canvas, most only while blitToScreen is set, and a few cases also change DI.
     */
    protected final void paint(Graphics graphics) {
        switch (DI) {
            case 1:
                // With drawImage 0 or below the scene is drawn, along with the bubble box or
                // ending animation.
                if (drawImage <= 0) {
                    // Slot 24 is replaced with the current player sprite whenever Z.j changes.
                    if (Z.j != getImage) {
                        nI.deleteObject(24);
                        nI.insertObject(aI[Z.j].sprite, 24);
                        getImage = Z.j;
                    }
                    positioned: {
                        // The player is centred on x BI + 19 with its bottom at 106 - TI - Z.VI;
                        // sprite 0 sits 3 lower, 5 lower in frames 2 and 3, and sprite 3 uses a
                        // fixed 10-pixel offset instead of half its width.
                        if (Z.j == 0) {
                            if (Z.a >= 2) {
                                if (Z.a <= 3) {
                                    Sprite sprite = aI[Z.j].sprite;
                                    sprite.setPosition(BI + 19 - aI[Z.j].width / 2,
                                            48 - TI + 58 + 2 + 3 - Z.VI - aI[Z.j].height);
                                    break positioned;
                                }
                            }
                            Sprite sprite = aI[Z.j].sprite;
                            sprite.setPosition(BI + 19 - aI[Z.j].width / 2, 48 - TI + 58 + 3 - Z.VI - aI[Z.j].height);
                        } else {
                            if (Z.j == 3) {
                                Sprite sprite = aI[Z.j].sprite;
                                sprite.setPosition(BI + 19 - 10, 48 - TI + 58 - Z.VI - aI[Z.j].height);
                            } else {
                                Sprite sprite = aI[Z.j].sprite;
                                sprite.setPosition(BI + 19 - aI[Z.j].width / 2, 48 - TI + 58 - Z.VI - aI[Z.j].height);
                            }
                            // Sprite 35 follows the player while Z.iI is 8, cycling frames 0 to 3,
                            // one step per 2 units of Z.WI.
                            if (Z.iI == 8) {
                                if (!aI[35].sprite.getVisible()) {
                                    aI[35].sprite.setVisible(true);
                                }
                                Sprite sprite = aI[35].sprite;
                                sprite.setFrame(Z.WI % 8 / 2);
                                Sprite sprite1 = aI[35].sprite;
                                sprite1.setPosition(BI + 19 - 16 - 10, 48 - TI + 58 - Z.VI - 12);
                            } else {
                                aI[35].sprite.setVisible(false);
                            }
                        }
                    }
                    Sprite sprite = aI[Z.j].sprite;
                    sprite.setFrame(Z.a);
                    if (Z.W) {
                        // Blinks the player while invulnerable
                        if (aI[Z.j].sprite.getVisible()) {
                            aI[Z.j].sprite.setVisible(false);
                        } else {
                            aI[Z.j].sprite.setVisible(true);
                        }
                    } else {
                        if (!aI[Z.j].sprite.getVisible()) {
                            aI[Z.j].sprite.setVisible(true);
                        }
                    }
                    // Types above 3 choose the background in slot 0 by the NI flag of the current
                    // segment: 0 for oI, 1 for pI.
                    if (KI > 3) {
                        if (NI[1][JI] == 0) {
                            if (pI == nI.getObjectAt(0)) {
                                nI.deleteObject(0);
                                nI.insertObject(oI, 0);
                                oI.setVisible(true);
                            }
                            // Z.YI follows Z.WI on oI sections, so the NI search in run() tracks
                            // the scroll there.
                            Z.YI = Z.WI;
                            if (KI > 3) {
                                if (NI[1][JI] == 1) {
                                    TI += 10;
                                } else {
                                    // In the first 86 pixels of a later oI section TI is lowered
                                    // by 15 at the start, easing to 0 by pixel 85.
                                    if (Z.WI - 19 < NI[0][JI] + 86 && JI > 0) {
                                        TI = (short) (TI - (-6 + (21 - (Z.WI - 19 - NI[0][JI]) * 16 / 86)));
                                    }
                                }
                            }
                            oI.setPositionInMap(Z.WI - 19, TI);
                        } else {
                            if (oI == nI.getObjectAt(0)) {
                                nI.deleteObject(0);
                                nI.insertObject(pI, 0);
                                pI.setVisible(true);
                                // Entering a pI section resets Z.XI to 19 and sets C.
                                Z.XI = 19;
                                C = true;
                            }
                            // PI adds up pI's own scroll from Z.XI, and OI = PI / 4 drifts the map
                            // vertically: at PI 288 the drift is 72 and the section wraps.
                            PI = (short) (PI + (short) (Z.XI - 19 - QI));
                            QI = (short) (Z.XI - 19);
                            OI = (short) (PI / 4);
                            if (PI >= 288) {
                                QI = 0;
                                PI = 0;
                                // On type 4 the wrap restarts the whole track, resetting positions
                                // and the obstacle and RI cursors; other types jump to the next NI
                                // segment.
                                if (KI == 4) {
                                    OI = 0;
                                    Z.WI = 19;
                                    Z.XI = 19;
                                    Z.zI = 0;
                                    gI = 0;
                                    hI = 0;
                                } else {
                                    JI++;
                                    Z.WI = NI[0][JI] + 19;
                                }
                            }
                            pI.setPositionInMap(PI, -18 + TI + OI);
                        }
                    } else {
                        // Types 1 to 3 only scroll oI, offset by BI so the background stops while
                        // the player rolls on after the end.
                        oI.setPositionInMap(-BI + Z.WI - 19, TI);
                    }
                    // nextInt counts the copies of sprite 30 placed this frame, and
                    // openInputStream the stack sprites from 26 already used.
                    nextInt = 0;
                    openInputStream = 0;
                    insertObject = gI;
                    while (insertObject < UI.length) {
                        // Rows are placed up to 101 pixels ahead of the view, the screen width.
                        if (UI[insertObject][0] > Z.WI - 19 + 101) {
                            break;
                        }
                        if (Z.WI - 19 + 101 >= UI[gI][0] && (KI == 4 || !C)) {
                            notifyDestroyed = (byte) UI[insertObject][1];
                            // Screen x is the row's track x minus Z.WI plus 19, and y the sprite's
                            // base from uI minus TI minus the row's height.
                            if (notifyDestroyed < 25 && notifyDestroyed != 12) {
                                Sprite sprite1 = aI[notifyDestroyed].sprite;
                                sprite1.setPosition(UI[insertObject][0] - Z.WI + 19,
                                        uI[notifyDestroyed - 10] - TI - UI[insertObject][2]);
                                if (!aI[notifyDestroyed].sprite.getVisible()) {
                                    aI[notifyDestroyed].sprite.setVisible(true);
                                }
                            } else if (notifyDestroyed == 12) {
                                // Sprite 12 sits 6 pixels further left and sinks by a quarter of
                                // its screen x, following the slope.
                                Sprite sprite1 = aI[notifyDestroyed].sprite;
                                int spriteX = UI[insertObject][0] - Z.WI + 19 - 6;
                                int spriteY = uI[notifyDestroyed - 10] - TI - UI[insertObject][2];
                                sprite1.setPosition(spriteX, spriteY + (UI[insertObject][0] - Z.WI + 19) / 4);
                                if (!aI[notifyDestroyed].sprite.getVisible()) {
                                    aI[notifyDestroyed].sprite.setVisible(true);
                                }
                            } else if (notifyDestroyed == 30) {
                                Sprite sprite1 = aI[30 + nextInt].sprite;
                                sprite1.setPosition(UI[insertObject][0] - Z.WI + 19,
                                        uI[notifyDestroyed - 10] - TI - UI[insertObject][2]);
                                if (!aI[30 + nextInt].sprite.getVisible()) {
                                    aI[30 + nextInt].sprite.setVisible(true);
                                }
                                nextInt++;
                            } else if (notifyDestroyed != 25) {
                                length = 0;
                                while (length < notifyDestroyed - 26 + 1) {
                                    fillRect = (byte) (26 + length + openInputStream);
                                    Sprite sprite1 = aI[fillRect].sprite;
                                    sprite1.setPosition(UI[insertObject][0] - Z.WI + 19,
                                            uI[notifyDestroyed - 10] - TI - UI[insertObject][2] - length * 6);
                                    if (!aI[fillRect].sprite.getVisible()) {
                                        aI[fillRect].sprite.setVisible(true);
                                    }
                                    length++;
                                }
                                openInputStream = length;
                            } else {
                                // A row of sprite 25 shows sprite 25 with sprite 24 16 pixels
                                // below it.
                                Sprite sprite1 = aI[24].sprite;
                                sprite1.setPosition(UI[insertObject][0] - Z.WI + 19,
                                        uI[notifyDestroyed - 10] - TI - UI[insertObject][2] + 16);
                                if (!aI[24].sprite.getVisible()) {
                                    aI[24].sprite.setVisible(true);
                                }
                                Sprite sprite2 = aI[25].sprite;
                                sprite2.setPosition(UI[insertObject][0] - Z.WI + 19,
                                        uI[notifyDestroyed - 10] - TI - UI[insertObject][2]);
                                if (!aI[25].sprite.getVisible()) {
                                    aI[25].sprite.setVisible(true);
                                }
                            }
                        }
                        insertObject++;
                    }
                    // A banner from Z.t stays for 1 s after Z.kI, frames 0 and 1 at the top left
                    // and others at (37, 51), with an optional second frame Z.u at (69, 51);
                    // lastBannerAt is refreshed while it shows, then both hide and reset to -1.
                    if (Z.t >= 0) {
                        if (System.currentTimeMillis() - Z.kI < 1000L) {
                            Sprite sprite1 = aI[33].sprite;
                            sprite1.setFrame(Z.t);
                            if (Z.t != 0) {
                                if (Z.t != 1) {
                                    aI[33].sprite.setPosition(37, 51);
                                } else {
                                    aI[33].sprite.setPosition(0, 1);
                                }
                            } else {
                                aI[33].sprite.setPosition(0, 1);
                            }
                            aI[33].sprite.setVisible(true);
                            if (Z.u >= 0) {
                                Sprite sprite2 = aI[34].sprite;
                                sprite2.setFrame(Z.u);
                                aI[34].sprite.setPosition(69, 51);
                                aI[34].sprite.setVisible(true);
                            } else if (aI[34].sprite.getVisible()) {
                                aI[34].sprite.setVisible(false);
                            }
                            lastBannerAt = System.currentTimeMillis();
                        } else {
                            aI[33].sprite.setVisible(false);
                            aI[34].sprite.setVisible(false);
                            Z.t = -1;
                            Z.u = -1;
                        }
                    }
                    // After the manager paints, the points are drawn right-aligned at x 100 minus
                    // 6 per character, so "250" starts at x 82.
                    nI.paint(lI, 0, 0);
                    clear(WI, 100 - 6 * WI.length(), 1, false, bI);
                    if (Z.LI > 0) {
                        clear(XI, 100 - 6 * XI.length(), 12, false, bI);
                        stop = 0L;
                    } else {
                        if (Z.S) {
                            if (Z.OI > 1) {
                                // Scrolls the trick points up into the score
                                Z.OI--;
                                clear(YI, 100 - 6 * YI.length(), Z.OI, false, bI);
                                stop = 0L;
                            } else {
                                Z.OI = 12;
                                if (Z.NI < 0) {
                                    GI = 0;
                                }
                                Z.MI = Z.MI + Z.NI;
                                if (Z.MI < 0) {
                                    Z.MI = 0;
                                }
                                WI = Integer.toString(Z.MI);
                                Z.S = false;
                                Z.NI = 0;
                                stop = System.currentTimeMillis();
                            }
                        } else {
                            // Otherwise jI[12] is shown for 2 s after the last change, cut to a
                            // 26x11 window and shifted up by GI.
                            if (Z.LI < 0) {
                                Z.LI = 0;
                                Z.S = false;
                                stop = System.currentTimeMillis();
                                GI = 0;
                            } else if (System.currentTimeMillis() - stop < 2000L) {
                                bI.setClip(74, 11, 26, 11);
                                bI.drawImage(jI[12], 100, 11 - GI, 24);
                            }
                        }
                    }
                    bI.setClip(0, 0, 101, 64);
                    // The ending picture jI[15] speeds up by 1 pixel per frame until past half its
                    // size plus 30 (50 for a win), waits 2 s, then leaves faster: downwards for a
                    // loss until y 104, sideways for a win until x 161, shaking by up to 3 pixels
                    // in the first 1.5 s of its wait.
                    if (drawImage == 0 || drawImage == -1) {
                        if (VI < 104 && drawImage == -1 && MI == 2) {
                            if (VI < jI[15].getHeight() / 2 + 30) {
                                play++;
                                VI += play;
                                triggerVibrator = System.currentTimeMillis();
                            } else if (System.currentTimeMillis() - triggerVibrator < 2000L) {
                                play = 10;
                            } else {
                                play += 2;
                                VI += play;
                            }
                            bI.drawImage(jI[15], 28, VI, 36);
                        } else if (VI < 161 && drawImage == -1 && MI == 1) {
                            if (VI < jI[15].getWidth() / 2 + 50) {
                                play++;
                                VI += play;
                                triggerVibrator = System.currentTimeMillis();
                                bI.drawImage(jI[15], VI, 19, 24);
                            } else if (System.currentTimeMillis() - triggerVibrator < 2000L) {
                                play = 10;
                                if (System.currentTimeMillis() - triggerVibrator < 1500L) {
                                    bI.drawImage(jI[15], VI + abs(-3, 3), 19, 24);
                                } else {
                                    bI.drawImage(jI[15], VI, 19, 24);
                                }
                            } else {
                                play += 2;
                                VI += play;
                                bI.drawImage(jI[15], VI, 19, 24);
                            }
                        } else {
                            LI += 6;
                            bI.setClip(98 - LI, 10, LI, 47 * LI / 95);
                            drawBox(3, 10, 95, 47, bI);
                            if (LI >= 95) {
                                LI = 0;
                                if (drawImage == 0) {
                                    bI.setClip(0, 0, 101, 64);
                                    bI.drawImage(jI[8], 100, 1, 24);
                                } else {
                                    bI.setClip(0, 0, 101, 64);
                                    bI.drawImage(jI[8], 66, 33, 36);
                                    bI.drawImage(jI[14], 101, 64, 40);
                                }
                                if (drawImage == 0) {
                                    drawImage = 1;
                                    VI = 0;
                                    iI = System.currentTimeMillis();
                                } else {
                                    drawImage = 6;
                                }
                            }
                        }
                    }
                    lI.blitToScreen(0, 0);
                    break;
                }
                // Only drawImage 1, 2, 6 and 7 reach the typing below, which draws on the canvas
                // graphics rather than the off-screen image and relies on the glyph index
                // surviving between paints.
                if (drawImage != 1 && drawImage != 2 && drawImage != 7 && drawImage != 6) {
                    break;
                }
                // Types the speech bubble text one character per frame
                repaint = setColor.charAt(destroyApp);
                drawGlyph(graphics, repaint, 7, destroyApp);
                destroyApp++;
                if (destroyApp > setColor.length() - 1) {
                    // After the last character an intro (1 or 2) waits at 3 for a key; an ending
                    // (6 or 7) moves to 8 and, on a win, advances the saved progress.
                    if (drawImage != 2 && drawImage != 1) {
                        if (drawImage != 7 && drawImage != 6) {
                            break;
                        }
                        drawImage = 8;
                        if (judgeRun()) {
                            // A kind 0 win moves on to kind 1 of the same level; a kind 1 win
                            // moves to the next level, and after level 6 either sets ZI once its
                            // third win is in or wraps back to level 1.
                            if (qI[0] == 0) {
                                qI[0] = 1;
                                rI[qI[1]][0]++;
                            } else {
                                qI[0] = 0;
                                rI[qI[1]][1]++;
                                if (qI[1] < 5) {
                                    qI[1]++;
                                } else if (rI[5][1] == 3) {
                                    ZI = true;
                                } else {
                                    qI[1] = 0;
                                }
                            }
                            Z.C();
                        }
                        break;
                    }
                    drawImage = 3;
                }
                break;
            case 2:
                // Pause screen: the current target and, for kind 1, the required trick; the sound
                // and vibration entries get " on" or " off" from setFrame through AI - 2 and EI -
                // 2.
                if (blitToScreen) {
                    drawBackground(graphics);
                    clear("pause", 33, 5, false, graphics);
                    if (!append) {
                        graphics.setClip(0, 0, 101, 64);
                        drawBox(3, 18, 95, 30, graphics);
                        StringBuffer buffer = new StringBuffer().append("Make ");
                        drawText(10, 25,
                                buffer.append(Z.nI[HI - 1][3 * FI[3] + rI[FI[2]][FI[3]]]).append(" points").toString(),
                                graphics);
                        if (FI[3] == 1) {
                            drawText(10, 33, new StringBuffer().append("with ").append(trickNames[FI[2]]).toString(),
                                    graphics);
                        }
                    }
                    if (gc >= 3 && gc <= 4) {
                        if (gc == 3) {
                            setPosition = new StringBuffer().append(setFrame[gc]).append(setFrame[AI - 2]).toString();
                        } else {
                            setPosition = new StringBuffer().append(setFrame[gc]).append(setFrame[EI - 2]).toString();
                        }
                    } else {
                        setPosition = setFrame[gc];
                    }
                    // Centred at (101 - 7 per character) / 2, so "resume" starts at x 29 with the
                    // left arrow at 13; the arrow image is drawn twice, its left part clipped left
                    // of the text and its right part right of it.
                    clear(setPosition, (101 - setPosition.length() * 7) / 2, 52, false, graphics);
                    graphics.setClip((69 - setPosition.length() * 7) / 2, 52, 10, 9);
                    graphics.drawImage(jI[5], (69 - setPosition.length() * 7) / 2, 52, 20);
                    graphics.setClip(91 - (69 - setPosition.length() * 7) / 2, 52, 10, 9);
                    graphics.drawImage(jI[5], 82 - (69 - setPosition.length() * 7) / 2, 52, 20);
                    graphics.setClip(0, 0, 101, 64);
                    blitToScreen = false;
                    I(60);
                }
                break;
            case 4:
                drawBackground(graphics);
                graphics.drawImage(jI[6], 34, 5, 20);
                graphics.drawImage(jI[7], 41, 53, 20);
                graphics.setColor(0);
                graphics.drawRect(3, 55, 35, 5);
                // The bar grows 7 pixels per step of getObjectAt.
                graphics.fillRect(3, 55, getObjectAt * 7, 5);
                break;
            case 5:
                if (blitToScreen) {
                    drawBackground(graphics);
                    clear("run finished", 10, 3, false, graphics);
                    clear("try again", 22, 47, false, graphics);
                    clear("score hit", 34, 19, false, graphics);
                    StringBuffer buffer = new StringBuffer();
                    // Points are right-aligned to x 98 at 8 pixels per character, so "120 pts" (7
                    // characters) starts at x 42.
                    setPosition = buffer.append(Z.MI).append(" pts").toString();
                    clear(setPosition, 98 - 8 * setPosition.length(), 30, false, graphics);
                    clear("next", 73, 56, false, graphics);
                    blitToScreen = false;
                }
                // The result screen goes back to the level list by itself after 50 s.
                if (System.currentTimeMillis() - finishedAt > 50000L) {
                    DI = 7;
                    blitToScreen = true;
                    I(60);
                }
                break;
            case 7:
                if (blitToScreen) {
                    drawBackground(graphics);
                    clear("free tour", 19, 5, false, graphics);
                    clear(new StringBuffer().append("level").append(HI).toString(), 30, 18, false, graphics);
                    // Arrows show only where a neighbouring level exists; a locked level shows
                    // image 0 in place of the rows.
                    if (HI > 1) {
                        graphics.setClip(14, 18, 10, 9);
                        graphics.drawImage(jI[5], 14, 18, 20);
                    }
                    if (HI < 6) {
                        graphics.setClip(78, 18, 10, 9);
                        graphics.drawImage(jI[5], 68, 18, 20);
                    }
                    clear("contest", 12, 31, false, graphics);
                    clear("sponsor", 12, 43, false, graphics);
                    if (HI <= qI[1] + 1) {
                        clear("select", 59, 56, false, graphics);
                        clear(">", 3, getWidth + 8, false, graphics);
                        graphics.setClip(0, 0, 101, 64);
                        graphics.setColor(16777215);
                        nextInt = 0;
                        // Three boxes per row, one filled with jI[1] per win, for the contest row
                        // at y 31 and the sponsor row at y 43.
                        while (nextInt < 3) {
                            graphics.drawRect(63 + nextInt * 11, 31, 8, 8);
                            graphics.drawRect(63 + nextInt * 11, 43, 8, 8);
                            nextInt++;
                        }
                        graphics.setColor(0);
                        nextInt = 0;
                        while (nextInt < rI[HI - 1][0]) {
                            graphics.drawImage(jI[1], 62 + nextInt * 11, 31, 20);
                            nextInt++;
                        }
                        nextInt = 0;
                        while (nextInt < rI[HI - 1][1]) {
                            graphics.drawImage(jI[1], 62 + nextInt * 11, 43, 20);
                            nextInt++;
                        }
                    } else {
                        graphics.setClip(0, 0, 101, 64);
                        graphics.drawImage(jI[0], 72, 36, 20);
                    }
                    clear("back", 0, 56, false, graphics);
                    blitToScreen = false;
                    I(60);
                }
                break;
            case 8:
                if (blitToScreen) {
                    drawBackground(graphics);
                    clear("do you want to", 2, 20, false, graphics);
                    clear("quit the game", 3, 35, false, graphics);
                    clear("yes", 0, 56, false, graphics);
                    clear("no", 87, 56, false, graphics);
                    blitToScreen = false;
                }
                break;
            case 9:
                // The bar grows 5 pixels per loading step.
                graphics.fillRect(3, 55, getVisible * 5, 5);
                break;
            case 12:
                if (blitToScreen) {
                    drawBackground(graphics);
                    drawBox(1, 22, 99, 31, graphics);
                    clear("free tour", 19, 2, false, graphics);
                    clear(new StringBuffer().append("level").append(HI).toString(), 30, 12, false, graphics);
                    clear("back", 0, 56, false, graphics);
                    clear("go", 87, 56, false, graphics);
                    drawText(6, 25, "Do your best on this run", graphics);
                    if (FI[3] == 1) {
                        drawText(6, 33, new StringBuffer().append("with ").append(trickNames[FI[2]]).toString(), graphics);
                    }
                    // The best score line appears only once points have been recorded for this
                    // level and kind.
                    if (tI[FI[2]][FI[3]] > 0) {
                        drawText(6, 43,
                                new StringBuffer().append("Best score is ").append(tI[FI[2]][FI[3]]).append(" pts")
                                .toString(), graphics);
                    }
                    blitToScreen = false;
                    I(60);
                }
                break;
            case 13:
                if (blitToScreen) {
                    graphics.drawImage(jI[10], 0, 0, 20);
                }
                break;
            case 14:
                // Redrawn only when the cursor moved or something marked the screen dirty.
                if (getDisplay == getFont && !blitToScreen) {
                    break;
                }
                drawBackground(graphics);
                graphics.drawImage(jI[6], 34, 5, 20);
                if (getDisplay >= 4 && getDisplay <= 5) {
                    if (getDisplay == 4) {
                        setPosition = new StringBuffer().append(setFont[getDisplay]).append(setFont[AI]).toString();
                    } else {
                        setPosition = new StringBuffer().append(setFont[getDisplay]).append(setFont[EI]).toString();
                    }
                } else {
                    setPosition = setFont[getDisplay];
                }
                clear(setPosition, (101 - setPosition.length() * 7) / 2, 52, false, graphics);
                graphics.setClip((69 - setPosition.length() * 7) / 2, 52, 10, 9);
                graphics.drawImage(jI[5], (69 - setPosition.length() * 7) / 2, 52, 20);
                graphics.setClip(91 - (69 - setPosition.length() * 7) / 2, 52, 10, 9);
                graphics.drawImage(jI[5], 82 - (69 - setPosition.length() * 7) / 2, 52, 20);
                graphics.setClip(0, 0, 101, 64);
                getFont = getDisplay;
                blitToScreen = false;
                I(60);
                break;
            case 15:
                drawBackground(graphics);
                graphics.drawImage(jI[6], 34, 5, 20);
                graphics.drawImage(jI[7], 41, 53, 20);
                graphics.setColor(0);
                graphics.drawRect(3, 55, 35, 5);
                // getObjectAt 0 means the menu images are not loaded yet, so that comes first;
                // later visits go straight to level loading in DI 9.
                if (getObjectAt == 0) {
                    Z.Z();
                    DI = 4;
                    break;
                }
                DI = 9;
                i = true;
                break;
            case 17:
                // Draws the bar's background halves and frame, then starts level loading.
                graphics.setColor(16777215);
                graphics.fillRect(0, 55, 51, 9);
                graphics.setColor(0);
                graphics.fillRect(51, 55, 50, 9);
                graphics.drawImage(jI[7], 41, 53, 20);
                graphics.drawRect(3, 55, 35, 5);
                DI = 9;
                i = true;
                break;
            case 18:
                if (blitToScreen) {
                    // The sponsor text is drawn into the off-screen image from the glyph index
                    // left by startText, and the manager paints the sponsor sprites over it.
                    lI.clear((byte) 0);
                    bI.setColor(0);
                    bI.fillRect(0, 0, 101, 64);
                    bI.setColor(16777215);
                    bI.fillRoundRect(1, 1, 99, 54, 4, 4);
                    clear("back", 0, 56, false, bI);
                    clear("go", 87, 56, false, bI);
                    // DI is 18 here, so drawGlyph draws no mouth and plays no voice.
                    while (destroyApp < setColor.length()) {
                        repaint = setColor.charAt(destroyApp);
                        drawGlyph(bI, repaint, 5, destroyApp);
                        destroyApp++;
                    }
                    bI.setClip(0, 0, 101, 64);
                    nI.paint(lI, 0, 0);
                    lI.blitToScreen(0, 0);
                    blitToScreen = false;
                    I(60);
                }
                break;
            case 19:
                if (blitToScreen) {
                    graphics.setClip(0, 0, 101, 64);
                    drawBackground(graphics);
                    clear(">", 12, drawString, false, graphics);
                    // Three layouts: the reset question, retry when the run was the saved next
                    // contest, and continue otherwise.
                    if (ZI) {
                        clear("do you want to", 1, 2, false, graphics);
                        clear("reset data ?", 8, 12, false, graphics);
                        clear("no", 43, 24, false, graphics);
                        clear("yes", 40, 36, false, graphics);
                    } else if (FI[2] == qI[1] && FI[3] == qI[0]) {
                        clear(new StringBuffer().append("level").append(HI).toString(), 30, 4, false, graphics);
                        clear("retry", 33, 24, false, graphics);
                        clear("menu", 36, 36, false, graphics);
                    } else {
                        clear(new StringBuffer().append("level").append(HI).toString(), 30, 4, false, graphics);
                        clear("continue", 22, 24, false, graphics);
                        clear("menu", 36, 36, false, graphics);
                    }
                    blitToScreen = false;
                    I(60);
                }
                break;
            case 22:
                // A fixed multi-line message in the system font with a small arrow; any key in
                // this state closes the MIDlet.
                if (blitToScreen) {
                    graphics.setFont(sI);
                    graphics.drawString("This game is not\nregistred for your\nphone. Please visit\nwww.bitforge.example\nto buy your own\ncopy.",
                            0, 1, 20);
                    graphics.setColor(0);
                    graphics.drawLine(90, 54, 98, 54);
                    graphics.drawLine(90, 54, 94, 60);
                    graphics.drawLine(94, 60, 98, 54);
                }
                break;
            case 23:
                if (blitToScreen) {
                    graphics.drawImage(jI[11], 0, 0, 20);
                }
                break;
            case 25:
                if (blitToScreen) {
                    graphics.drawImage(jI[13], 0, 0, 20);
                }
                break;
            default:
                break;
        }
    }

    // Releases the held direction keys other than the given one
    static final void releaseOtherKeys(byte keep) {
        // Setting -1 lets the end of run()'s frame turn the slot to 0, so a new direction cancels
        // a held one.
        insertObject = 0;
        while (insertObject < 4) {
            if (SI[insertObject] == 2 && insertObject != keep) {
                SI[insertObject] = -1;
            }
            insertObject++;
        }
    }

    /**
     * Maps keys to SI slots: 50 and -59 to slot 0, 56 and -60 to 1, 52 to 2, 54 to 3, 48 and -4 to
     * 13, -1 to 11, and 49, 51, 55 and 57 to 4, 6, 8 and 10.
     */
    protected final void keyPressed(int keyCode) {
        // All keys are ignored while i is set; a handled key sets its slot to 1, or to 2 if it was
        // still 1, which run() otherwise ages.
        if (!i) {
            switch (keyCode) {
                case -60:
                    if (SI[1] == 1) {
                        SI[1] = 2;
                        break;
                    }
                    SI[1] = 1;
                    break;
                case -59:
                    releaseOtherKeys((byte) 0);
                    if (SI[0] == 1) {
                        SI[0] = 2;
                        break;
                    }
                    SI[0] = 1;
                    break;
                case -12:
                    // Key -12 exits at once by ending run()'s loop.
                    DI = 3;
                    break;
                case -4:
                    if (SI[13] == 1) {
                        SI[13] = 2;
                        break;
                    }
                    SI[13] = 1;
                    break;
                case -1:
                    if (SI[11] == 1) {
                        SI[11] = 2;
                        break;
                    }
                    SI[11] = 1;
                    break;
                case 48:
                    if (SI[13] == 1) {
                        SI[13] = 2;
                        break;
                    }
                    SI[13] = 1;
                    break;
                case 49:
                    if (SI[4] == 1) {
                        SI[4] = 2;
                        break;
                    }
                    SI[4] = 1;
                    break;
                case 50:
                    releaseOtherKeys((byte) 0);
                    if (SI[0] == 1) {
                        SI[0] = 2;
                        break;
                    }
                    SI[0] = 1;
                    break;
                case 51:
                    if (SI[6] == 1) {
                        SI[6] = 2;
                        break;
                    }
                    SI[6] = 1;
                    break;
                case 52:
                    releaseOtherKeys((byte) 2);
                    if (SI[2] == 1) {
                        SI[2] = 2;
                        break;
                    }
                    SI[2] = 1;
                    break;
                case 53:
                    // Key 53 is direction slot 1 during play and select (slot 13) everywhere else.
                    if (DI == 1) {
                        releaseOtherKeys((byte) 1);
                        if (SI[1] == 1) {
                            SI[1] = 2;
                            break;
                        }
                        SI[1] = 1;
                        break;
                    }
                    if (SI[13] == 1) {
                        SI[13] = 2;
                        break;
                    }
                    SI[13] = 1;
                    break;
                case 54:
                    releaseOtherKeys((byte) 3);
                    if (SI[3] == 1) {
                        SI[3] = 2;
                        break;
                    }
                    SI[3] = 1;
                    break;
                case 55:
                    if (SI[8] == 1) {
                        SI[8] = 2;
                        break;
                    }
                    SI[8] = 1;
                    break;
                case 56:
                    releaseOtherKeys((byte) 1);
                    if (SI[1] == 1) {
                        SI[1] = 2;
                        break;
                    }
                    SI[1] = 1;
                    break;
                case 57:
                    if (SI[10] == 1) {
                        SI[10] = 2;
                        break;
                    }
                    SI[10] = 1;
                    break;
                default:
                    break;
            }
            // Whatever the key, a waiting intro (3) starts play, a finished ending (8) opens the
            // after-run screen, and DI 22 closes the MIDlet.
            if (drawImage == 3) {
                drawImage = -2;
                clearKeys();
            } else if (drawImage == 8) {
                II = true;
                drawImage = 10;
                clearKeys();
                DI = 19;
                blitToScreen = true;
            } else if (DI == 22) {
                fI.destroyApp(false);
                fI.notifyDestroyed();
            }
        }
    }

    /**
     * Only direction keys are tracked on release: the slot becomes -1, or 0 if it was already -1;
     * the select and back slots are cleared by whichever handler uses them.
     */
    protected final void keyReleased(int keyCode) {
        switch (keyCode) {
            case -60:
                if (SI[1] == -1) {
                    SI[1] = 0;
                    break;
                }
                SI[1] = -1;
                break;
            case -59:
                if (SI[0] == -1) {
                    SI[0] = 0;
                    break;
                }
                SI[0] = -1;
                break;
            case 50:
                if (SI[0] == -1) {
                    SI[0] = 0;
                    break;
                }
                SI[0] = -1;
                break;
            case 52:
                if (SI[2] == -1) {
                    SI[2] = 0;
                    break;
                }
                SI[2] = -1;
                break;
            case 53:
                if (SI[1] == -1) {
                    SI[1] = 0;
                    break;
                }
                SI[1] = -1;
                break;
            case 54:
                if (SI[3] == -1) {
                    SI[3] = 0;
                    break;
                }
                SI[3] = -1;
                break;
            case 56:
                if (SI[1] == -1) {
                    SI[1] = 0;
                    break;
                }
                SI[1] = -1;
                break;
            default:
                break;
        }
    }
}
