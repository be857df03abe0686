/*
 * Opens the free position editor and checks that the preview stays inside the window while it is
 * dragged and when the window is resized.
 */
package com.velsavan.betterhealthbars.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsavan.betterhealthbars.Game;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FreePositionEditorScreenTest {
    private static final String PREVIEW = "picture-in-picture betterhealthbars fading entity ";

    /**
     * The preview is 161 x 51 and starts at the default free position 20, 20.
     */
    @Test
    void draggedAndResizedPreviewStaysOnScreen(@TempDir Path dir) throws Exception {
        Game game = new Game(dir);
        game.run("key K", "tick", "scroll 200 150 -5");
        game.click("Free position editor");
        game.run("click 30 30", "drag -100 -100");
        // Dragging past the top-left corner stops the preview at 0,0.
        assertTrue(game.frame().contains(PREVIEW + "0,0-51,51 "));
        game.run("drag 1000 1000", "release 1000 1000");
        // The lowest right position is 427 - 161 = 266 by 240 - 51 = 189.
        assertTrue(game.frame().contains(PREVIEW + "266,189-317,240 "));
        game.run("resize 300 200");
        // After the resize the preview is moved back inside the window, to 300 - 161 = 139 by 200
        // - 51 = 149.
        assertTrue(game.frame().contains(PREVIEW + "139,149-190,200 "));
    }
}
