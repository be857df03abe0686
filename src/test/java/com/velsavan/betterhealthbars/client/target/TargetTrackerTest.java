/*
 * Checks when the target tracker picks up an entity. Blocks in the way, distance and the Show
 * players setting can each prevent it.
 */
package com.velsavan.betterhealthbars.client.target;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsavan.betterhealthbars.Game;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TargetTrackerTest {
    private static final String BAR = "quad betterhealthbars_quads";

    @TempDir
    Path dir;

    @Test
    void blocksAndMaxDistanceCutTheView() throws Exception {
        Game game = new Game(dir);
        // Two blocks fill z 3..4 across the ray at x = 0, in front of the mob at z = 5.
        game.run("spawn Walled 0 0 5 15 20", "block -1 1 3", "block 0 1 3", "tick 3");
        assertFalse(game.frame().contains(BAR));
        // At yaw 180 the view faces negative z. Far is 22 blocks away and gets no bar, while Near
        // below, 19 away, does.
        game.run("look 180 0", "spawn Far 0 0 -22 15 20", "tick 3");
        assertFalse(game.frame().contains(BAR));
        game.run("spawn Near 0 0 -19 15 20", "tick");
        assertTrue(game.frame().contains(BAR));
    }

    @Test
    void otherPlayersAreShownOnlyWhileShowPlayersIsOn() throws Exception {
        Game game = new Game(dir);
        // Yaw 90 faces negative x, so Steve at x = -3 is on the crosshair.
        game.run("look 90 0", "player Steve -3 0 0 20", "tick 3");
        assertTrue(game.frame().contains(BAR));
        game.run("key K", "tick");
        game.click("Show players");
        // With Show players off, the bar is gone after Esc and one tick, and it does not come back
        // later.
        game.run("esc", "tick");
        assertFalse(game.frame().contains(BAR));
        game.run("tick 3");
        assertFalse(game.frame().contains(BAR));
    }
}
