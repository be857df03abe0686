/*
 * Drives the settings screen through the client and checks the widget labels and their boxes. One
 * test scrolls the list of controls and the other cycles the render mode and position buttons.
 */
package com.velsavan.betterhealthbars.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsavan.betterhealthbars.Game;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BetterHealthBarsConfigScreenTest {
    @TempDir
    Path dir;

    /**
     * The control viewport spans y 106-200 over 212 px of rows, so the scroll runs from 0 to 118.
     */
    @Test
    void wheelScrollsARowANotchWithinTheContent() throws Exception {
        Game game = new Game(dir);
        game.run("key K", "tick");
        String frame = game.frame();
        assertTrue(frame.contains("\"Enabled: ON\" 53,106-204,126"));
        assertFalse(frame.contains("RGB"));
        // The wheel has no effect outside the control viewport.
        game.run("scroll 10 10 -1");
        assertEquals(frame, game.frame());
        // One notch moves the list by 24 px: RGB is at 178 at scroll 24, and at 108 once the
        // scroll is 118 - 24 = 94.
        game.run("scroll 200 150 -1");
        frame = game.frame();
        assertFalse(frame.contains("Enabled"));
        assertTrue(frame.contains("\"RGB: OFF\" 53,178-204,198"));
        // Ten notches stop at the largest scroll, 118, where the last row ends at the bottom of
        // the viewport, at 200.
        game.run("scroll 200 150 -10");
        frame = game.frame();
        assertTrue(frame.contains("\"Bar style: Classic\" 53,180-204,200"));
        assertTrue(frame.contains("fill 370,158-374,200 #B0D8D8D8"));
        game.run("scroll 200 150 1");
        frame = game.frame();
        assertTrue(frame.contains("\"RGB: OFF\" 53,108-204,128"));
        assertFalse(frame.contains("Bar style"));
    }

    @Test
    void renderModeAndPositionButtonsCycleInOrder() throws Exception {
        Game game = new Game(dir, "position.positionPreset = \"FREE\"");
        game.run("key K", "tick");
        // Render mode cycles Above head, Both, HUD only, and then starts over.
        for (String mode : new String[] {"Above head", "Both", "HUD only", "Above head"}) {
            assertEquals("Render mode: " + mode, game.widget("Render mode"));
            game.click("Render mode");
        }
        // Once the position leaves Free, it only switches between Top left and Top right.
        for (String position : new String[] {"Free", "Top left", "Top right", "Top left"}) {
            assertEquals("Position: " + position, game.widget("Position"));
            game.click("Position");
        }
    }
}
