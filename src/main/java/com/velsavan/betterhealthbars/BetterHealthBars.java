/*
 * Common mod entry point registered under MODID; its constructor does no setup.
 */
package com.velsavan.betterhealthbars;

import net.neoforged.fml.common.Mod;

@Mod(BetterHealthBars.MODID)
public final class BetterHealthBars {
    public static final String MODID = "betterhealthbars";

    public BetterHealthBars() {}
}
