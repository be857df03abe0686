/*
 * Each test starts a client through Game in a fresh temporary game directory, sometimes writing
 * config lines first, then sends it commands such as spawn, tick, key, click and scroll and checks
 * the printed frame dump and the saved config file. A test that starts two clients gives each its
 * own subdirectory, so the second one does not read the first one's config. Spawn arguments are a
 * name, a position and then health and max health, as the "15 / 20" texts show. The zombie at z =
 * 3 sits on the crosshair, so it becomes the target.
 */
package com.velsavan.betterhealthbars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test per job of JOBS.md, each run through the stand-in client.
 */
class JobsTest {
    /**
     * Prefix of every quad the in-world bar prints; when a frame lacks it, no world bar was drawn.
     */
    private static final String WORLD_BAR = "quad betterhealthbars_quads";
    /**
     * Config line that limits drawing to the HUD bar, so no world quads appear.
     */
    private static final String HUD = "position.renderMode = \"HUD_ONLY\"";

    /**
     * JUnit gives each test its own empty directory, so no config file carries over from one test
     * to the next.
     */
    @TempDir
    Path dir;

    @Test
    void loadRegistersEverythingAndRepairsTheConfig() throws Exception {
        // Both values are invalid on purpose: 99 is out of range and "yes" is not a boolean.
        // Loading must rewrite them, as the asserts on the file show.
        Game game = new Game(dir, "display.maxDistance = 99", "general.showName = \"yes\"");
        String log = game.loaded;
        assertTrue(log.contains("Built com.velsavan.betterhealthbars.BetterHealthBars\n"));
        assertTrue(log.contains("Built com.velsavan.betterhealthbars.client.BetterHealthBarsClient\n"));
        assertTrue(log.contains("Config bound to " + game.file()));
        assertTrue(log.contains("Key mapping \"Toggle health bars\" on H in \"Health Bars\""));
        assertTrue(log.contains("Key mapping \"Open health bar settings\" on K in \"Health Bars\""));
        assertTrue(log.contains("Picture-in-picture renderer for FadingEntityRenderState: betterhealthbars fading entity"));
        // The phrase must appear exactly three times, once for each listener registered on the
        // game bus.
        assertEquals(3, log.split("Listening on the game bus").length - 1);
        String file = game.config();
        // maxDistance 99 was replaced by 20 and showName "yes" by false, and renderMode, which was
        // never written, was added with ABOVE_HEAD_ONLY.
        assertTrue(file.contains("maxDistance = 20"));
        assertTrue(file.contains("showName = false"));
        assertTrue(file.contains("renderMode = \"ABOVE_HEAD_ONLY\""));
    }

    @Test
    void targetUnderTheCrosshairFadesInAndEasesItsHealth() throws Exception {
        Game game = new Game(dir, "display.displayMode = \"BAR_AND_HEALTH\"");
        game.run("spawn Zombie 0 0 3 15 20", "tick");
        // After one tick the text alpha is #59 (89 of 255, about 0.35). The bar fades in rather
        // than appearing at once.
        assertTrue(game.frame().contains("world text \"15 / 20\" at (0.176, 0.808, 2.998) #59FFFFFF"));
        game.run("tick");
        // A second tick raises the alpha to #87 (135, about 0.53).
        assertTrue(game.frame().contains("world text \"15 / 20\" at (0.176, 0.808, 2.998) #87FFFFFF"));
        // Three more ticks make five ticks of fade, and the alpha is now full. Dropping health
        // from 15 to 5 shows 13 after one tick, so the shown value moves only part of the way per
        // tick.
        game.run("tick 3", "health Zombie 5", "tick");
        assertTrue(game.frame().contains("world text \"13 / 20\" at (0.176, 0.808, 2.998) #FFFFFFFF"));
    }

    /**
     * At UI scale 1 the preview is 58 px, the bar 120 x 10 at x + 62; opacity 0.5 gives alpha #80.
     */
    @Test
    void hudBarDrawsAfterTheCrosshairWithNameBarAndValue() throws Exception {
        Game game = new Game(dir.resolve("classic"), HUD, "general.showName = true",
                "display.displayMode = \"BAR_AND_HEALTH\"", "display.opacity = 0.5", "display.uiScale = 1.0");
        game.run("spawn Zombie 0 0 3 15 20", "tick 5");
        // The closing quotes set the indent that is stripped, so each line keeps the two spaces
        // the dump puts before each entry. The preview box follows right after the crosshair
        // layer.
        assertTrue(game.frame().contains("""
                  layer minecraft:crosshair
                  picture-in-picture betterhealthbars fading entity 20,20-78,78 scale 26.13
                """));
        String frame = game.frame();
        // The fill 82-172 is 90 px, which is 15 / 20 of the 120 px bar. Border and background
        // alpha #69 is about half of the #D1 the world bar uses at full opacity.
        assertTrue(frame.contains("""
                  text "Zombie" at 129.0,33.0 scale 0.72 #80FFFFFF
                  gradient 82,42-202,52 #692E2E2E to #690D0D0D
                  gradient 82,42-172,52 #80C3605A to #8090261F
                  fill 82,42-202,43 #69000000
                  fill 82,51-202,52 #69000000
                  fill 82,42-83,52 #69000000
                  fill 201,42-202,52 #69000000
                  text "15 / 20" at 121.0,55.0 scale 1.00 #80FFFFFF
                  layer minecraft:hotbar
                """));
        // HUD_ONLY draws no world quads.
        assertFalse(frame.contains(WORLD_BAR));
        game.run("modlist");
        // After the modlist command the HUD bar box is no longer in the frame.
        assertFalse(game.frame().contains("82,42-202,52"));

        // At the default UI scale 0.88 the 120 x 6 pixel frame is drawn 106 px wide (75-181). The
        // 89 px fill source scales to the 78 px from 76 to 154.
        game = new Game(dir.resolve("pixel"), "position.renderMode = \"BOTH\"", "display.barStyle = \"PIXEL\"",
                "general.rgbEnabled = true");
        game.run("spawn Zombie 0 0 3 15 20", "tick 5");
        frame = game.frame();
        // The fill tint must be opaque with one channel at FF and another at 00, that is a fully
        // saturated hue, whatever colour the RGB cycle is showing on this tick.
        assertTrue(frame.matches("(?s).*fill\\.png 76,44-154,47 from 1\\.0,1\\.0 89x4 of 120x6 #FF(FF00..|00FF..|FF..00|00..FF|..FF00|..00FF)\n.*"));
        assertTrue(frame.contains("blit betterhealthbars:textures/gui/health_bar/frame.png 75,43-181,48"));
        // The pixel style uses textures, so no gradients are drawn.
        assertFalse(frame.contains("gradient"));
        // showName is not set here, so the name is not drawn.
        assertFalse(frame.contains("Zombie"));
    }

    @Test
    void aboveHeadBarFacesTheCameraAboveTheHead() throws Exception {
        Game game = new Game(dir.resolve("classic"), "general.showName = true",
                "display.displayMode = \"BAR_AND_PERCENT\"", "position.headOffset = 1.0");
        game.run("spawn Zombie 0 0 3 15 20", "tick 5");
        String frame = game.frame();
        // The background runs from x 0.660 to -0.660, which is 1.32 wide, and from y 1.330 to
        // 1.198.
        assertTrue(frame.contains(WORLD_BAR + " (0.660, 1.330, 3.000) #D12E2E2E (0.660, 1.198, 3.000) #D10D0D0D"));
        // Counts the vertex colours in the border colour. All 16 come at the full-opacity alpha
        // #D1.
        assertEquals(16, frame.split("#D1000000").length - 1);
        // The fill sits at z 2.999, just in front of the background at 3.000. Its left edge, at
        // -0.330, is 0.99 from the right edge, which is 75% of 1.32.
        assertTrue(frame.contains(WORLD_BAR + " (0.660, 1.330, 2.999) #FFC3605A (0.660, 1.198, 2.999) #FF90261F (-0.330, 1.198, 2.999)"));
        assertTrue(frame.contains("world text \"75%\""));
        assertTrue(frame.contains("world text \"Zombie\""));
        assertFalse(frame.contains("picture-in-picture"));

        game = new Game(dir.resolve("pixel"), "display.barStyle = \"PIXEL\"", "position.renderMode = \"BOTH\"");
        game.run("spawn Zombie 0 0 3 15 20", "tick 5");
        // The pixel world bar draws a textured fill quad in its own red instead of the gradient
        // colours.
        assertTrue(game.frame().contains("quad text[betterhealthbars:textures/gui/health_bar/fill.png] (0.649, 0.808, 2.999) #FFB02E26"));
    }

    @Test
    void entityPreviewDrawsTheModelFadedByOpacity() throws Exception {
        Game game = new Game(dir, HUD, "display.opacity = 0.5");
        game.run("spawn Zombie 0 0 3 15 20", "tick 5");
        String frame = game.frame();
        // Opacity does not change the box. At UI scale 0.88 the 58 px preview becomes 51 px
        // (20-71).
        assertTrue(frame.contains("picture-in-picture betterhealthbars fading entity 20,20-71,71 scale 22.87\n"));
        // The model prints six entity_box quads.
        assertEquals(6, frame.split("quad entity_box").length - 1);
        // 24 vertices are 6 quads of 4 each. Each is white multiplied by a tint of 127 (0x7F) in
        // every channel, so 255 * 127 / 255 gives 127.
        assertEquals(24, frame.split("#7F7F7F7F").length - 1);
        game.run("modlist");
        frame = game.frame();
        // While modlist is shown, the preview is still drawn at 132,36 through the registered
        // renderer and still holds the model quads.
        assertTrue(frame.contains("picture-in-picture betterhealthbars fading entity 132,36-183,87 scale 22.87\n  quad entity_box"));
        assertFalse(frame.contains("has no renderer"));
    }

    @Test
    void bossOverlayIsHiddenOnlyWhenAsked() throws Exception {
        // Vanilla order of the HUD layers when nothing is hidden.
        String layers = "layer minecraft:crosshair\n  layer minecraft:hotbar\n  layer minecraft:boss_overlay\n  layer minecraft:chat\n";
        assertTrue(new Game(dir.resolve("off")).frame().contains(layers));
        String frame = new Game(dir.resolve("on"), "general.hideVanillaBossBar = true").frame();
        // With the setting on, only the boss overlay layer is removed, and the others keep their
        // order.
        assertTrue(frame.contains(layers.replace("  layer minecraft:boss_overlay\n", "")));
        assertFalse(frame.contains("boss_overlay"));
    }

    @Test
    void keysToggleTheModAndOpenTheSettings() throws Exception {
        Game game = new Game(dir);
        // H turns the mod off. The bar is gone after the next tick, and the change is written to
        // the config file at once.
        game.run("spawn Zombie 0 0 3 15 20", "tick 5", "key H", "tick");
        assertFalse(game.frame().contains(WORLD_BAR));
        assertTrue(game.config().contains("enabled = false"));
        game.run("key H", "tick");
        assertTrue(game.config().contains("enabled = true"));
        assertTrue(game.frame().contains(WORLD_BAR));
        // K opens the settings screen.
        assertTrue(game.run("key K", "tick").contains("Screen: BetterHealthBarsConfigScreen"));
        // While that screen is open, a second K prints nothing, so it neither opens nor closes a
        // screen.
        assertEquals("", game.run("key K", "tick"));
    }

    @Test
    void configScreenChangesSettingsAndDoneSaves() throws Exception {
        Game game = new Game(dir);
        game.run("key K", "tick");
        game.click("Show name");
        // One click moves Display on to "Bar + health", which is saved below as BAR_AND_HEALTH.
        game.click("Display");
        assertEquals("Display: Bar + health", game.widget("Display"));
        assertEquals("Hide vanilla boss bar: OFF", game.widget("Hide vanilla boss bar"));
        game.click("Hide vanilla boss bar");
        assertEquals("Hide vanilla boss bar: ON", game.widget("Hide vanilla boss bar"));
        String preview = game.frame();
        // The screen draws its own preview with a sample "Player" at 34 / 50 health.
        assertTrue(preview.contains("text \"Player\""));
        assertTrue(preview.contains("text \"34 / 50\""));
        // Drags the scrollbar thumb past the end, then sets Max distance at the slider's left edge.
        game.run("click 372 110", "drag 372 300", "release 372 300");
        // The thumb is at the end of the track. The viewport is 94 px tall (106-200) over 212 px
        // of rows, so the thumb is 94 * 94 / 212, about 42 px, from 158 to 200.
        assertTrue(game.frame().contains("fill 370,158-374,200 #B0D8D8D8"));
        // After the scroll, x 214 is the left edge of the Max distance slider, which gives its
        // lowest value, 1.
        game.run("click 214 110");
        assertEquals("Max distance: 1", game.widget("Max distance"));
        // Done closes the screen and writes every change to the file.
        assertTrue(game.click("Done").contains("Screen: none"));
        String file = game.config();
        assertTrue(file.contains("showName = true"));
        assertTrue(file.contains("hideVanillaBossBar = true"));
        assertTrue(file.contains("displayMode = \"BAR_AND_HEALTH\""));
        assertTrue(file.contains("maxDistance = 1"));
    }

    @Test
    void freePositionEditorAppliesOrDiscardsTheDraggedPosition() throws Exception {
        Game game = new Game(dir);
        // Scrolls down far enough to show the editor button.
        game.run("key K", "tick", "scroll 200 150 -5");
        assertTrue(game.click("Free position editor").contains("Screen: FreePositionEditorScreen"));
        // Dragging 100 right and 50 down moves the preview from its default 20,20 to 120,70.
        game.run("click 30 30", "drag 130 80", "release 130 80");
        assertTrue(game.frame().contains("fading entity 120,70-171,121"));
        assertTrue(game.click("Back without saving").contains("Screen: BetterHealthBarsConfigScreen"));
        game.click("Free position editor");
        // The editor opens again at 20,20, so "Back without saving" threw the drag away.
        assertTrue(game.frame().contains("fading entity 20,20-71,71"));
        game.run("click 30 30", "drag 130 80", "release 130 80");
        assertTrue(game.click("Apply").contains("Screen: BetterHealthBarsConfigScreen"));
        game.run("scroll 200 150 5");
        assertEquals("Position: Free", game.widget("Position"));
        String file = game.config();
        assertTrue(file.contains("positionPreset = \"FREE\""));
        // The ratios divide by the room left for the 161 x 51 HUD in a 427 x 240 window: 427 - 161
        // = 266 and 240 - 51 = 189.
        assertTrue(file.contains("freeX = 120"));
        assertTrue(file.contains("freeY = 70"));
        assertTrue(file.contains("freeXRatio = " + 120.0 / 266));
        assertTrue(file.contains("freeYRatio = " + 70.0 / 189));
    }

    @Test
    void settingsAreReadBackOnTheNextStart() throws Exception {
        // LIFEBAR is shown as Pixel on the screen.
        Game game = new Game(dir, "display.barStyle = \"LIFEBAR\"");
        // H turns the mod off and K opens the settings. Clicking Show name and then Done below
        // saves both changes.
        game.run("key H", "tick", "key K", "tick", "scroll 200 150 -5");
        assertEquals("Bar style: Pixel", game.widget("Bar style"));
        game.run("scroll 200 150 5");
        game.click("Show name");
        game.click("Done");

        // With no settings the constructor leaves the file alone, so this client reads what the
        // first one saved.
        game = new Game(dir);
        game.run("spawn Zombie 0 0 3 15 20", "tick 5");
        // The mod is still off from the first run, so nothing is drawn until H turns it back on.
        assertFalse(game.frame().contains("quad"));
        game.run("key H", "tick");
        String frame = game.frame();
        assertTrue(frame.contains("quad text[betterhealthbars:textures/gui/health_bar/fill.png]"));
        assertTrue(frame.contains("world text \"Zombie\""));
        assertTrue(game.config().contains("barStyle = \"PIXEL\""));
    }
}
