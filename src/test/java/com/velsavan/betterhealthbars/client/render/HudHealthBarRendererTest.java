/*
 * Checks where the HUD bar and its text are drawn for each position preset and for a free position
 * given as ratios.
 */
package com.velsavan.betterhealthbars.client.render;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsavan.betterhealthbars.Game;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HudHealthBarRendererTest {
    private static final String PREVIEW = "picture-in-picture betterhealthbars fading entity ";

    /**
     * At UI scale 0.88 the HUD is 161 x 51, so in the 427 x 240 window maxX is 266 and maxY 189.
     */
    @Test
    void presetsAndFreePositionPlaceTheBarAndItsValue(@TempDir Path dir) throws Exception {
        String frame = hud(dir.resolve("left"), "TOP_LEFT", "BAR_AND_HEALTH").frame();
        assertTrue(frame.contains(PREVIEW + "20,20-71,71 "));
        assertTrue(frame.contains("text \"15 / 20\""));

        frame = hud(dir.resolve("right"), "TOP_RIGHT", "BAR_AND_PERCENT").frame();
        // Top right keeps a 20 px margin from the right edge: 427 - 161 - 20 = 246, and the 51 px
        // preview ends at 297.
        assertTrue(frame.contains(PREVIEW + (427 - 161 - 20) + ",20-297,71 "));
        assertTrue(frame.contains("text \"75%\""));

        Game game = hud(dir.resolve("free"), "FREE", "BAR_ONLY", "position.freeXRatio = 0.5", "position.freeYRatio = 0.5");
        // A ratio of 0.5 gives half of the free room: 266 * 0.5 = 133, and 189 * 0.5 = 94.5,
        // rounded to 95.
        assertTrue(game.frame().contains(PREVIEW + "133,95-184,146 "));
        game.run("resize 627 240");
        // The ratio holds when the window is resized: at 627 wide the room is 466, and half of it
        // is 233. y does not change.
        assertTrue(game.frame().contains(PREVIEW + "233,95-284,146 "));
    }

    /**
     * Adds three fixed config lines ahead of the extra ones, then spawns the zombie and ticks five
     * times so the fade-in is over.
     */
    private static Game hud(Path dir, String position, String display, String... more) throws Exception {
        String[] settings = new String[more.length + 3];
        settings[0] = "position.renderMode = \"HUD_ONLY\"";
        settings[1] = "position.positionPreset = \"" + position + "\"";
        settings[2] = "display.displayMode = \"" + display + "\"";
        System.arraycopy(more, 0, settings, 3, more.length);
        Game game = new Game(dir, settings);
        game.run("spawn Zombie 0 0 3 15 20", "tick 5");
        return game;
    }
}
