package com.newland.me.lcd;

import com.newland.me.StandInTestBase;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.lcd.*;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class LcdModuleTest extends StandInTestBase {
    /**
     * The two menus are fields so that tests can check with assertSame that showMenu returns the
     * very Menu object that was picked.
     */
    private final Menu sale = new Menu("Sale", "SALE");
    private final Menu refund = new Menu("Refund", "REFUND");
    private final MenuRoot root = new MenuRoot("Main", Arrays.asList(sale, refund));

    /**
     * keys is the keypad input for this connection, and tests that never wait for a key pass an
     * empty string.
     */
    private LCD lcd(String keys) throws IOException { return (LCD) connect(keys).getStandardModule(ModuleType.COMMON_LCD); }

    private void assertShown(String... lines) {
        for (String line : lines) {
            // Each expected line must appear whole, with its "screen: " prefix and its newline. A
            // bare "flush" therefore does not match inside "flush type MANUAL".
            assertTrue(line + " not in:\n" + shown(), shown().contains("screen: " + line + "\n"));
        }
    }

    @Test
    public void setsUpTheScreen() throws IOException {
        LCD lcd = lcd("");
        lcd.clearScreen();
        lcd.setDisplayType(DispType.REVERSE);
        lcd.setFlushType(FlushType.MANUAL);
        lcd.flush();
        lcd.enableBackgroundLight();
        lcd.disableBackgroundLight();
        // All six lines are expected, because every one of these calls prints exactly one screen
        // line.
        assertShown("clear", "display type REVERSE", "flush type MANUAL", "flush", "backlight on", "backlight off");
    }

    @Test
    public void keepsTheCursorAndReportsClassAndFontSize() throws IOException {
        LCD lcd = lcd("");
        lcd.setCursorPosition(new Point(3, 5));
        assertEquals(3, lcd.getCursorPosition().getX());
        assertEquals(5, lcd.getCursorPosition().getY());
        assertEquals(LCDClass.COLOR, lcd.getLCDClass());
        assertEquals(FontSize.LARGE, lcd.getFontSize());
    }

    @Test
    public void drawsTextPicturesAndColours() throws IOException {
        LCD lcd = lcd("");
        lcd.draw("Welcome");
        lcd.drawWithinTime("Bye", 3);
        lcd.draw(new PicLine(new Point(0, 0), new Point(10, 2)));
        lcd.draw(new PicRectangle(new Point(1, 2), 30, 20));
        lcd.draw(new PicBitmap(new Point(4, 4), 8, 2, new byte[]{(byte) 0xF0, 0x0F}));
        lcd.setNormalWordsColor(Color.BLACK);
        lcd.setReversalWordsColor(Color.WHITE);
        lcd.setReversalBackgroundColor(Color.RED);
        // The text is expected at (0,0), since this test never moves the cursor. The bitmap's two
        // bytes are expected as their hex digits, F00F.
        assertShown("text at (0,0): Welcome", "text for 3 s: Bye", "line (0,0)-(10,2)", "rectangle 30x20 at (1,2)",
                "bitmap 8x2 at (4,4): F00F", "normal words color BLACK", "reversal words color WHITE", "reversal background color RED");
    }

    @Test
    public void showsAMenuAndReturnsThePickOrNullOnCancel() throws IOException {
        LCD lcd = lcd("2c");
        // The first key, 2, picks the second item, so the same Refund object must come back.
        assertSame(refund, lcd.showMenu(root, 5, SECONDS));
        // The next key, c, cancels the second menu, and the module returns null for a cancel.
        assertNull(lcd.showMenu(root, 5, SECONDS));
        // Each showing prints the title and every item, so one item's line is enough to show that
        // the menu was drawn.
        assertShown("menu Main", "  2. Refund");
    }

    @Test
    public void loadsAndLaunchesAMenu() throws IOException {
        LCD lcd = lcd("1c");
        try {
            // Launching before any menu is loaded must throw, and the test pins the error code
            // carried by the exception.
            lcd.launchMenu(5, SECONDS);
            fail("launched with no menu");
        } catch (DeviceRTException e) {
            assertEquals(-103, e.getCode());
        }
        assertEquals(LoadMenuResult.SUCCESS, lcd.loadMenu(root, 5, SECONDS));
        // The overload with a project number and two byte arrays also succeeds, and it replaces
        // the menu loaded by the line before.
        assertEquals(LoadMenuResult.SUCCESS, lcd.loadMenu(root, 7, new byte[]{1, 2}, new byte[]{3}, 5, SECONDS));
        // A menu with no items fails to load and leaves the earlier menu in place, which the
        // launches below rely on.
        assertEquals(LoadMenuResult.FAILED, lcd.loadMenu(new MenuRoot("Empty", Arrays.asList()), 5, SECONDS));
        // Key 1 picks Sale, whose result value SALE is returned. The next key, c, cancels the
        // second launch, which gives null.
        assertEquals("SALE", lcd.launchMenu(5, SECONDS));
        assertNull(lcd.launchMenu(5, SECONDS));
        // Only the overload with a project number adds the ", project 7" suffix. The failed load
        // prints no line at all.
        assertTrue(shown().contains("menu loaded: Main, project 7"));
    }
}
