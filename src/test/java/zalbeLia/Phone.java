package zalbeLia;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

/**
 * Starts cMIDlet in MicroEmulator inside the test's JVM, with saved data in files under a fresh
 * home folder, and presses the phone's keys as a player would.
 */
final class Phone {
    static C canvas;

    static void start() throws Exception {
        // The home folder is set only on the first start, so later starts in the same JVM read the
        // data the earlier ones saved.
        if (canvas == null) {
            File home = Files.createTempDirectory("phone").toFile();
            System.setProperty("user.home", home.getPath());
        }
        // Cleared so the wait below cannot match a 14 left over from an earlier start.
        C.DI = 0;
        // The file record store lives under user.home, so saves survive exit() and a new start.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "zalbeLia.cMIDlet"});
        waitFor("the main menu", () -> C.DI == 14);
        canvas = (C) C.cI.getCurrent();
    }

    /** Presses and releases a key (a Siemens key code) as a thumb does, over about a frame. */
    static void press(int key) {
        canvas.keyPressed(key);
        sleep(100);
        canvas.keyReleased(key);
        sleep(150);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Every wait gives up after 30 s and reports the screen state.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (DI " + C.DI + ")");
            }
            sleep(5);
        }
    }

    /** Moves the main menu's cursor down to an entry. */
    static void cursor(int entry) {
        waitFor("the main menu", () -> C.DI == 14);
        // At most 8 presses, one full round of the menu. An unreachable entry, such as continue
        // with nothing won, leaves the cursor wherever it stopped.
        for (int n = 0; n < 8 && C.getDisplay != entry; n++) {
            press(56);
        }
    }

    /** Moves the main menu's cursor to an entry and selects it. */
    static void menu(int entry) {
        cursor(entry);
        press(53);
    }

    /** Ends the MIDlet through the menu's "exit", answering yes. */
    static void exit() {
        menu(7);
        press(-1);
        waitFor("the MIDlet to end", () -> C.DI == 3 && C.jI[6] == null);
    }

    /** Starts a free tour run of a level (1-6), contest or sponsor kind, from the main menu. */
    static void freeTour(int level, boolean sponsor) {
        menu(2);
        waitFor("the free tour screen", () -> C.DI == 7);
        // Key 6 steps to the next level, and key 8 picks the sponsor kind.
        for (int n = 1; n < level; n++) {
            press(54);
        }
        if (sponsor) {
            press(56);
        }
        press(53);
        waitFor("the run's screen", () -> C.DI == 12);
        press(53);
        waitFor("the run", () -> C.DI == 1 && C.drawImage == -2);
    }

    /** Leaves a run through the pause menu's "menu" entry. */
    static void quitRun() {
        // Key 0 pauses, and key 6 then moves to the menu entry.
        press(48);
        waitFor("the pause", () -> C.DI == 2);
        press(54);
        press(53);
        waitFor("the main menu", () -> C.DI == 14);
    }
}
