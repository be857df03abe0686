/*
 * Checks how long a lost target keeps its bar. Turning away leads to a delay and then a fade,
 * while death or removal clears the bar within one tick.
 */
package com.velsavan.betterhealthbars.client.render;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsavan.betterhealthbars.Game;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HealthBarRenderControllerTest {
    private static final String BAR = "quad betterhealthbars_quads";

    @TempDir
    Path dir;

    /**
     * Ten grace ticks at full alpha, then 0.14 less a tick: 0.86 (#DB) down to 0.02 (#05), then
     * cleared.
     */
    @Test
    void lostTargetLingersForTheGraceTicksThenFadesOut() throws Exception {
        Game game = new Game(dir);
        // Turning 180 degrees loses the target. After 10 ticks the bar is still at full alpha.
        game.run("spawn Zombie 0 0 3 15 20", "tick 5", "look 180 0", "tick 10");
        assertTrue(game.frame().contains("#FFC3605A"));
        game.run("tick");
        assertTrue(game.frame().contains("#DBC3605A"));
        game.run("tick 6");
        // Six more steps of 0.14 take 0.86 down to 0.02, which is alpha 5 (#05).
        assertTrue(game.frame().contains("#05C3605A"));
        game.run("tick");
        // The next step would go below zero, so the bar is cleared.
        assertFalse(game.frame().contains(BAR));
        game.run("look 0 0", "tick");
        // Looking back finds the target again within one tick.
        assertTrue(game.frame().contains(BAR));
    }

    @Test
    void deathAndRemovalDropTheTargetAtOnce() throws Exception {
        Game game = new Game(dir);
        // Health 0 removes the bar on the next tick, with no fade.
        game.run("spawn Zombie 0 0 3 15 20", "tick 5", "health Zombie 0", "tick");
        assertFalse(game.frame().contains(BAR));
        game.run("spawn Skeleton 0 0 3 15 20", "tick 5");
        assertTrue(game.frame().contains(BAR));
        game.run("remove Skeleton", "tick");
        assertFalse(game.frame().contains(BAR));
    }
}
