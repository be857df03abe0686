/*
 * Checks the free position math with fixed numbers.
 */
package com.velsavan.betterhealthbars.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ClientConfigTest {
    @Test
    void freePositionUsesTheRatioElseTheClampedFallback() {
        // A ratio from 0 to 1 is multiplied by the maximum and rounded: 0.5 * 801 = 400.5, which
        // gives 401.
        assertEquals(401, ClientConfig.resolveFreePosition(0.5D, 20, 801));
        assertEquals(0, ClientConfig.resolveFreePosition(0.0D, 20, 100));
        assertEquals(100, ClientConfig.resolveFreePosition(1.0D, 20, 100));
        // A ratio outside 0..1 uses the fallback instead, capped to the maximum (300 gives 50) and
        // never below 0.
        assertEquals(20, ClientConfig.resolveFreePosition(-1.0D, 20, 100));
        assertEquals(20, ClientConfig.resolveFreePosition(1.5D, 20, 100));
        assertEquals(50, ClientConfig.resolveFreePosition(-1.0D, 300, 50));
        assertEquals(0, ClientConfig.resolveFreePosition(0.5D, 20, -5));

        // The position over the maximum is capped to 0..1. A zero maximum gives 0.
        assertEquals(0.5D, ClientConfig.toPositionRatio(300, 600));
        assertEquals(1.0D, ClientConfig.toPositionRatio(700, 600));
        assertEquals(0.0D, ClientConfig.toPositionRatio(-5, 600));
        assertEquals(0.0D, ClientConfig.toPositionRatio(10, 0));
    }
}
