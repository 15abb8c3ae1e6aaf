package zalbeLia;

import com.siemens.mp.game.Melody;
import com.siemens.mp.game.MelodyComposer;
import com.siemens.mp.game.Vibrator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The game's own rules: the rider's step in a run, the melodies, the saved progress and the level
 * tables. All state is static; C reads and sets it between the steps.
 */
public class Z {
    /** Rider sprite (0-9) and its frame */
    static byte j;
    /**
     * Frame of sprite j. The steps below set it from 0 to 4, so sprites 2 to 9 need at least five
     * frames.
     */
    static int a;
    /** Steps since the run started; 0 starts the run scene */
    static int b;
    /** Run position: WI on the map, XI on a downhill section, YI the last map position */
    static int WI = 19, XI = 19, YI = 19;
    /** Ground under the rider, set by C before each step, and the rider's own height */
    static int TI, VI;
    /** Speed; C moves r * frameMillis >> 10 pixels a frame */
    static int r;
    /** Action: -1 riding, 0 in the air, 1 air trick, 3 crashed, 5 braking, 6 wheeling, 8 grinding */
    static int iI = -1;
    /** On the ground, so the rider can stop */
    static boolean c = true;
    /** Blinking after a crash until hI; no crash meanwhile */
    static boolean W;
    static long hI;
    static int MI;
    /** Banners: sprite 33 at frame t and sprite 34 at frame u, shown for 1 s after kI */
    static int t = -1, u = -1;
    static long kI;
    /** Trick points being made (> 0), or -1 when the trick is lost */
    static int LI;
    /** Points landed: S set, NI their value, scrolled up from OI */
    static boolean S;
    static int NI, OI = 12;
    /** First object of C.UI not yet passed */
    static int zI;
    /** Target score per level: [3 * kind + wins], kind 0 contest, 1 sponsor */
    static int[][] nI = {{150, 200, 250, 100, 140, 180, 220}, {200, 260, 320, 120, 160, 200, 240},
            {260, 330, 400, 150, 200, 250, 300}, {300, 380, 460, 180, 240, 300, 360},
            {360, 450, 540, 200, 270, 340, 410}, {420, 520, 620, 240, 320, 400, 480}};
    /** Speech blips, 6 a voice: start, lost, won */
    static Melody[] SZ = new Melody[18];
    /**
     * Jingles set by I(). Each one is null if tune could not compose it.
     */
    static Melody FZ, JZ, CZ, rI, ZZ, DZ, BZ;

    /** Height in quarter pixels, vertical speed, and the climb of the ground in the last step */
    static int height4, vy, climb4;
    /** Points of the tricks since the last landing, the current trick, its steps left */
    static int points, trick, trickSteps;
    /**
     * crashStep is the step b of the last crash, from which the 16 steps on the ground are
     * counted. grindEnd is the map position where the rail being ground ends.
     */
    static int crashStep, grindEnd;

    // Trick numbers are those of C.trickNames; 6 is the plain ollie
    static final int[] TRICK_SPRITE = {2, 4, 7, 5, 3, 6, 1};
    /**
     * Points per step while trick 0-5 lasts, indexed by trick number. The ollie (6) has no entry;
     * ride gives it a flat 10. A flip (0) held for its 10 steps makes 2 * 10 = 20.
     */
    static final int[] TRICK_RATE = {2, 1, 1, 3, 1, 4};
    /** Air tricks on keys 1, 3, 7 and 9 (C.SI 4, 6, 8 and 10) */
    static final int[] AIR_TRICK = {0, 1, 3, 5};

    /**
     * Name of the record store. Only record 1 is used, and it holds all the progress.
     */
    static final String STORE = "zalbeLia";

    // Level tables per map set: objects {x, sprite, elevation}, ground {from, height} and
    // sections {start, downhill}
    static final short[][][] OBJECTS = {
        {{200, 10, 0}, {330, 14, 0}, {480, 30, 0}, {700, 20, 0}, {860, 11, 0}, {1000, 27, 0},
            {1200, 30, 0}, {1400, 13, 0}},
        {{85, 30, 0}, {150, 14, 0}, {300, 30, 0}, {400, 11, 0}, {540, 13, 24}, {560, 30, 24}, {730, 30, 0},
            {800, 10, 0}, {950, 21, 0}, {1100, 30, 0}, {1300, 28, 0}, {1400, 30, 0}, {1540, 23, 0}, {1645, 30, 0}},
        {{200, 10, 0}, {400, 15, 0}, {600, 30, 0}, {850, 11, 0}, {1000, 26, 24}, {1300, 25, 0},
            {1600, 30, 0}, {1900, 18, 0}, {2200, 10, 0}, {2400, 29, 0}, {2700, 30, 0}, {3000, 19, 0}},
        {{40, 13, 0}, {100, 12, 0}, {200, 30, 0}},
        {{150, 10, 0}, {300, 15, 0}, {420, 30, 0}, {1050, 26, 0}, {1200, 11, 0}, {1350, 30, 0},
            {2050, 22, 0}, {2200, 29, 0}},
        {{120, 20, 0}, {260, 30, 0}, {400, 10, 0}, {1060, 16, 0}, {1200, 30, 0}, {1380, 27, 0},
            {2000, 11, 0}, {2150, 30, 0}}};
    /**
     * Set 2's ground is 24 high from 449 to 640, which is why its objects at 540 and 560 have
     * elevation 24.
     */
    static final short[][][] GROUND = {{{0, 2000}, {0, 0}}, {{0, 449, 640, 2000}, {0, 24, 0, 0}},
            {{0, 899, 1180, 3500}, {0, 24, 0, 0}}, {{0, 4000}, {0, 0}}, {{0, 3000}, {0, 0}},
            {{0, 3000}, {0, 0}}};
    /**
     * Set 4 is downhill throughout.
     */
    static final short[][] DOWNHILL = {{0, 4000}, {1, 1}};
    /**
     * Sets 5 and 6 go downhill from 500 to 900 and from 1500 to 1900.
     */
    static final short[][] SECTIONS = {{0, 500, 900, 1500, 1900, 2600}, {0, 1, 0, 1, 0, 0}};

    Z(C canvas) {
        int[] tones = {MelodyComposer.TONE_C2, MelodyComposer.TONE_D2, MelodyComposer.TONE_E2,
                MelodyComposer.TONE_F2, MelodyComposer.TONE_G2, MelodyComposer.TONE_A2, MelodyComposer.TONE_H2,
                MelodyComposer.TONE_C3, MelodyComposer.TONE_D3, MelodyComposer.TONE_E3, MelodyComposer.TONE_F3,
                MelodyComposer.TONE_G3, MelodyComposer.TONE_A3, MelodyComposer.TONE_H3};
        // Voice 0 in the middle, 1 (lost) low, 2 (won) high
        int[] voiceStart = {4, 0, 8};
        // Blip k of voice v plays tones[voiceStart[v] + k]. Voice 2 uses 8 to 13, the last of the
        // 14 tones, so a start above 8 would run off the array.
        for (int voice = 0; voice < 3; voice++) {
            for (int blip = 0; blip < 6; blip++) {
                SZ[6 * voice + blip] = tune(new int[] {tones[voiceStart[voice] + blip], MelodyComposer.NOTELENGTH_1_16});
            }
        }
    }

    // Builds the jingles
    static final void I() {
        FZ = tune(new int[] {MelodyComposer.TONE_C3, 8, MelodyComposer.TONE_E3, 8, MelodyComposer.TONE_G3, 8,
                MelodyComposer.TONE_C4, 4});
        JZ = tune(new int[] {MelodyComposer.TONE_G2, 8, MelodyComposer.TONE_F2, 8, MelodyComposer.TONE_E2, 8,
                MelodyComposer.TONE_C2, 4});
        CZ = tune(new int[] {MelodyComposer.TONE_G3, 16, MelodyComposer.TONE_C4, 16});
        rI = tune(new int[] {MelodyComposer.TONE_C3, 8, MelodyComposer.TONE_E3, 8, MelodyComposer.TONE_G3, 8,
                MelodyComposer.TONE_E3, 8, MelodyComposer.TONE_F3, 8, MelodyComposer.TONE_A3, 8,
                MelodyComposer.TONE_G3, 4, MelodyComposer.TONE_PAUSE, 8, MelodyComposer.TONE_G2, 8,
                MelodyComposer.TONE_C3, 4});
        ZZ = tune(new int[] {MelodyComposer.TONE_E3, 16});
        DZ = tune(new int[] {MelodyComposer.TONE_C2, 8, MelodyComposer.TONE_C2, 8});
        BZ = tune(new int[] {MelodyComposer.TONE_C3, 16, MelodyComposer.TONE_G2, 16});
    }

    // Notes as pairs of tone and length
    static final Melody tune(int[] notes) {
        MelodyComposer composer = new MelodyComposer();
        try {
            // notes must have an even length. An odd length reads past the end, and that
            // exception, like any composer failure, is caught and returns null instead of a
            // partial melody.
            for (int n = 0; n < notes.length; n += 2) {
                composer.appendNote(notes[n], notes[n + 1]);
            }
            return composer.getMelody();
        } catch (Exception e) {
            return null;
        }
    }

    // Loads the saved progress; with no store yet nothing is won
    static final void Z() {
        try {
            // Opening with false fails when nothing has been saved yet. The catch then leaves
            // every array as it was.
            RecordStore store = RecordStore.openRecordStore(STORE, false);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            // getRecord returns the bytes as an array of their own, so the store can be closed
            // before parsing.
            store.closeRecordStore();
            // Reads in the order C() writes: qI, then for each level its rI bytes and two ints.
            // The arrays' lengths decide how many bytes each readFully takes, so resizing one
            // breaks existing saves.
            in.readFully(C.qI);
            for (int level = 0; level < 6; level++) {
                in.readFully(C.rI[level]);
                C.tI[level][0] = in.readInt();
                C.tI[level][1] = in.readInt();
            }
        } catch (Exception e) {}
    }

    // Saves the progress, the wins and the best scores
    static final void C() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(C.qI);
            for (int level = 0; level < 6; level++) {
                out.write(C.rI[level]);
                out.writeInt(C.tI[level][0]);
                out.writeInt(C.tI[level][1]);
            }
            byte[] record = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // The first record added to a new store gets ID 1, which is what Z() reads. Later
            // saves overwrite it.
            if (store.getNumRecords() == 0) {
                store.addRecord(record, 0, record.length);
            } else {
                store.setRecord(1, record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {}
    }

    // Level tables of a map set (1-6)
    static final void I(int mapSet) {
        // mapSet counts from 1. A value outside 1-6 throws out of these arrays.
        C.eI = C.kI[mapSet - 1];
        C.UI = OBJECTS[mapSet - 1];
        C.RI = GROUND[mapSet - 1];
        // Sets 1-3 get no downhill table (null). Sets 4-6 each get one.
        C.NI = mapSet == 4 ? DOWNHILL : mapSet > 4 ? SECTIONS : null;
    }

    // Back to the start of a run
    static final void B() {
        WI = XI = YI = 19;
        TI = VI = height4 = vy = climb4 = 0;
        r = MI = LI = NI = points = 0;
        iI = -1;
        c = true;
        W = S = false;
        t = u = -1;
        OI = 12;
        j = 0;
        a = zI = 0;
        C.gI = 0;
        C.hI = 0;
        C.JI = 0;
        C.BI = 0;
        C.PI = 0;
        C.QI = 0;
        C.OI = 0;
        C.WI = "0";
        // Only the all-downhill map set starts in a downhill section (C.addLevelObjects sets it
        // when it loads that set)
        C.C = C.KI == 4;
    }

    // One step of the run; with b == 0 it starts the run scene
    static final void D() {
        // The first call of a run only sets up the scene and the start time. Stepping begins with
        // the next call.
        if (b == 0) {
            C.DI = 1;
            C.i = false;
            C.iI = System.currentTimeMillis();
            j = 0;
            a = 0;
            iI = -1;
            place(TI);
            vy = 0;
            c = true;
            b = 1;
            return;
        }
        // C ends the frame that opens the pause with a step; hI then holds the time left
        if (C.DI != 1) {
            return;
        }
        b++;
        // Blinking lasts until hI, and while W is set hit() ignores bumps.
        if (W && System.currentTimeMillis() >= hI) {
            W = false;
        }
        if (iI == 3) {
            // Lies on the ground for 16 steps, then rides on
            if (b - crashStep >= 16) {
                iI = -1;
                j = 0;
                c = true;
            }
            place(TI);
            return;
        }
        // The grind is checked first. On a rail VI is above the ground TI, so fly() would
        // otherwise take the rider off it.
        if (iI == 8) {
            grind();
        } else if (VI > TI || vy > 0) {
            fly();
        } else {
            ride();
        }
        // Collisions are checked after the move, against the new position and height.
        hit();
    }

    static final void ride() {
        byte[] keys = C.SI;
        // A rising ground (a ramp) lifts the rider; its climb throws the rider when it ends
        climb4 = (TI - VI) << 2;
        place(TI);
        c = true;
        // Clears air-trick keys pressed on the ground so they do not start a trick after the next
        // takeoff.
        airKey();
        if (keys[0] >= 1) {
            // Consumes the press, so one press makes one jump.
            keys[0] = -1;
            iI = 0;
            j = (byte) TRICK_SPRITE[6];
            a = 0;
            // A jump off a rising ground adds the climb: a 2 px rise in the last step gives climb4
            // 8 and vy 22 instead of 14.
            vy = 14 + climb4;
            c = false;
            trick = 6;
            gain(6, 10);
            return;
        }
        // Wheeling needs speed. At 0 the key is ignored and the other controls are read.
        if (keys[1] >= 1 && r > 0) {
            if (iI != 6) {
                iI = 6;
                j = (byte) TRICK_SPRITE[4];
                trick = 4;
            }
            // Frames 0 to 4, advancing every second step.
            a = b / 2 % 5;
            gain(4, TRICK_RATE[4]);
            return;
        }
        a = 0;
        if (keys[2] >= 1) {
            // Brakes by 6 per step. From 64 that takes 11 steps; the last one goes below 0 and is
            // clamped, and the rider is left riding (-1), not braking.
            r -= 6;
            if (r > 0) {
                iI = 5;
                j = 9;
                return;
            }
            r = 0;
        } else if (keys[3] >= 1 && r < 64) {
            // Pushes up to the speed that C moves at most outside a downhill
            r = Math.min(r + 4, 64);
            a = 1;
        }
        iI = -1;
        j = 0;
        // Points from a wheelie land on the first step with neither the wheelie key nor braking at
        // speed.
        land();
    }

    static final void fly() {
        // Reached without an ollie when the ground drops away or a ramp ends. vy starts at the
        // ramp's last climb, so the rider keeps rising.
        if (iI != 0 && iI != 1) {
            // Leaves the ground at a ramp's end or a drop
            iI = 0;
            j = 1;
            a = 0;
            vy = climb4;
            c = false;
        }
        // Gravity takes 1 quarter pixel per step off vy. On flat ground an ollie (vy 14) peaks at
        // 91 quarter pixels (22 px) and lands on the 27th step, so a 10-step trick must start by
        // the 17th step or it ends in a crash.
        vy--;
        height4 += vy;
        VI = height4 >> 2;
        if (iI == 1) {
            gain(trick, TRICK_RATE[trick]);
            trickSteps--;
            if (trickSteps == 0) {
                iI = 0;
                j = 1;
                a = 0;
            } else {
                // trickSteps 9 down to 1 gives frames 0 to 4.
                a = (10 - trickSteps) / 2;
            }
        } else {
            int airTrick = airKey();
            // A trick starts only from the plain air state, never during another trick.
            if (airTrick >= 0) {
                iI = 1;
                trick = airTrick;
                trickSteps = 10;
                j = (byte) TRICK_SPRITE[airTrick];
                a = 0;
            }
        }
        if (VI <= TI) {
            place(TI);
            vy = 0;
            // Landing in the middle of a trick is a crash
            if (iI == 1) {
                crash();
                return;
            }
            iI = -1;
            j = 0;
            a = 2;
            c = true;
            land();
        }
    }

    static final void grind() {
        gain(2, TRICK_RATE[2]);
        a = b % 5;
        // Past the rail's end the rider drops from the rail's height with vy 0. Setting iI to 0
        // sends the next step to fly().
        if (WI > grindEnd) {
            Vibrator.stopVibrator();
            iI = 0;
            j = 1;
            a = 0;
            vy = 0;
        }
    }

    // Crashes into the objects at the rider's place; lands on a rail from above to grind it. Once
    // the run is over and C has turned the keys off, nothing is hit
    static final void hit() {
        if (C.i || C.C && C.KI != 4) {
            return;
        }
        short[][] objects = C.UI;
        // Skips objects whose right edge is behind the rider. zI only grows, so each table must be
        // sorted by x.
        while (zI < objects.length && objects[zI][0] + C.aI[objects[zI][1]].width < WI) {
            zI++;
        }
        for (int n = zI; n < objects.length && objects[n][0] <= WI; n++) {
            int type = objects[n][1];
            // uI[type - 10] is 106 minus the sprite's height, so top is the object's height plus
            // its elevation. Only types 10-30 fit uI.
            int top = 106 - C.uI[type - 10] + objects[n][2];
            // Types 26-29 are 0, 6, 12 and 18 px taller than their sprite.
            if (type >= 26 && type <= 29) {
                top += 6 * (type - 26);
            }
            // A rail catches a falling rider whose height is within 6 px below its top. During a
            // trick this is a crash, with no penalty.
            if (type == 30 && iI != 8 && vy < 0 && VI <= top && VI > top - 6) {
                if (iI == 1) {
                    crash();
                } else {
                    iI = 8;
                    j = (byte) TRICK_SPRITE[2];
                    a = 0;
                    place(top);
                    vy = 0;
                    trick = 2;
                    grindEnd = objects[n][0] + C.aI[30].width;
                    if (C.EI == 9) {
                        Vibrator.startVibrator();
                    }
                }
            } else if (type > 12 && (type != 30 || c) && !W && iI != 3 && VI < top
                    && VI + C.aI[j].height > objects[n][2]) {
                // A rail is ridden into only from the ground
                crash();
                award(-10);
            }
        }
    }

    static final void crash() {
        if (iI == 8) {
            Vibrator.stopVibrator();
        }
        // -1 marks the trick points as lost. They are dropped without landing.
        LI = -1;
        points = 0;
        iI = 3;
        j = 8;
        a = 0;
        c = false;
        vy = 0;
        place(TI);
        // Speed is halved, for example 64 to 32.
        r = r / 2;
        crashStep = b;
        W = true;
        hI = System.currentTimeMillis() + 3000;
        // Shows frame 0 of sprite 33, and no multiplier banner.
        t = 0;
        u = -1;
        kI = System.currentTimeMillis();
    }

    // Puts the rider at a height
    static final void place(int height) {
        VI = height;
        // height4 must stay at 4 * VI whenever VI is set, or fly() would start from a stale
        // height.
        height4 = height << 2;
    }

    // Reads the air trick keys 1, 3, 7 and 9 and clears them; -1 when none is pressed
    static final int airKey() {
        int airTrick = -1;
        for (int n = 0; n < 4; n++) {
            // Keys 1, 3, 7 and 9 sit at C.SI 4, 6, 8 and 10. If several are down, the last one
            // wins. All four are cleared on every call.
            if (C.SI[4 + 2 * n] >= 1) {
                airTrick = AIR_TRICK[n];
            }
            C.SI[4 + 2 * n] = 0;
        }
        return airTrick;
    }

    // Adds trick points; a sponsor run counts only its sponsor's trick
    static final void gain(int trickNumber, int value) {
        // A contest (FI[3] 0) counts every trick. A sponsor run counts only trick FI[2].
        if (C.FI[3] == 0 || trickNumber == C.FI[2]) {
            points += value;
            LI = points;
            C.XI = Integer.toString(points);
        }
    }

    // Lands the trick points, times the level's multiplier, into the score
    static final void land() {
        if (points > 0) {
            // The multiplier depends on trick FI[2] and kind FI[3].
            int multiplier = C.vI[C.FI[2]][C.FI[3]];
            award(points * multiplier);
            points = 0;
            LI = 0;
            // For example, multiplier 2 gives 22.
            C.GI = (byte) (11 * multiplier);
            // Frames 2 to 8 for the last trick, 0 to 6. Frame 0 is the crash's.
            t = 2 + trick;
            // Multiplier 2 shows frame 0. Multiplier 1 shows no banner.
            u = multiplier > 1 ? multiplier - 2 : -1;
        }
    }

    // Points for C to scroll into the score; a negative value is a penalty
    static final void award(int value) {
        // A new batch starts from 0. While S is still set, the value adds to the one not yet
        // taken: 60 pending and a -10 crash give 50.
        if (!S) {
            NI = 0;
        }
        NI += value;
        C.YI = Integer.toString(NI);
        S = true;
        kI = System.currentTimeMillis();
    }
}
