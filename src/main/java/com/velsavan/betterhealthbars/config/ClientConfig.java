/*
 * Defines the client settings of the health bar as a NeoForge ModConfigSpec. The spec is built
 * once in a static initializer and grouped into general, position, display and color sections.
 * Static getters and setters read and write the single shared instance. The setters do not save
 * anything; saveAll writes the spec. The free position is stored both as absolute pixels and as
 * ratios of the available space. The resolveFree methods use the ratio when one is set, so the
 * position scales with the available space, and fall back to the pixel values otherwise.
 */
package com.velsavan.betterhealthbars.config;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.DoubleValue;
import net.neoforged.neoforge.common.ModConfigSpec.EnumValue;
import net.neoforged.neoforge.common.ModConfigSpec.IntValue;

import org.apache.commons.lang3.tuple.Pair;

public final class ClientConfig {
    public static final int DEFAULT_MAX_DISTANCE = 20;
    public static final double MIN_HEAD_OFFSET = 0.1D;
    public static final double DEFAULT_HEAD_OFFSET = 0.5D;
    public static final double MAX_HEAD_OFFSET = 1.0D;
    public static final double MIN_UI_SCALE = 0.5D;
    public static final double DEFAULT_UI_SCALE = 0.88D;
    public static final double MAX_UI_SCALE = 1.0D;
    public static final double DEFAULT_OPACITY = 1.0D;
    public static final double MIN_RGB_SPEED = 0.1D;
    public static final double DEFAULT_RGB_SPEED = 0.21D;
    public static final double MAX_RGB_SPEED = 0.5D;
    /**
     * This value is both the default and the lower bound of the ratio ranges. A freshly created
     * config therefore reads as unset, and resolveFreeX and resolveFreeY use freeX and freeY
     * instead.
     */
    private static final double UNSET_FREE_POSITION_RATIO = -1.0D;

    public enum PositionPreset {
        TOP_LEFT,
        TOP_RIGHT,
        FREE
    }

    public enum DisplayMode {
        BAR_ONLY,
        BAR_AND_HEALTH,
        BAR_AND_PERCENT
    }

    public enum RenderMode {
        HUD_ONLY,
        ABOVE_HEAD_ONLY,
        BOTH
    }

    public enum BarStyle {
        CLASSIC,
        PIXEL,
        LIFEBAR
    }

    /**
     * Each preset carries a 0xRRGGBB value, returned by rgb(). ColorHelper uses it as the bar
     * color whenever RGB cycling is off.
     */
    public enum PresetColor {
        WHITE(0xF9FFFE),
        LIGHT_GRAY(0x9D9D97),
        GRAY(0x474F52),
        BLACK(0x1D1D21),
        BROWN(0x835432),
        RED(0xB02E26),
        ORANGE(0xF9801D),
        YELLOW(0xFED83D),
        LIME(0x80C71F),
        GREEN(0x5E7C16),
        CYAN(0x169C9C),
        LIGHT_BLUE(0x3AB3DA),
        BLUE(0x3C44AA),
        PURPLE(0x8932B8),
        MAGENTA(0xC74EBD),
        PINK(0xF38BAA);

        private final int rgb;

        PresetColor(int rgb) {
            this.rgb = rgb;
        }

        public int rgb() {
            return this.rgb;
        }
    }

    public static final ClientConfig INSTANCE;
    public static final ModConfigSpec SPEC;

    static {
        // configure runs the private constructor against a new builder and returns that instance
        // paired with the built spec. This happens once, when the class is first initialized, so
        // the first call to any static accessor triggers it.
        Pair<ClientConfig, ModConfigSpec> pair = new ModConfigSpec.Builder().configure(ClientConfig::new);
        INSTANCE = pair.getLeft();
        SPEC = pair.getRight();
    }

    public final BooleanValue enabled;
    public final BooleanValue showName;
    public final BooleanValue showOutline;
    public final BooleanValue showPlayers;
    public final BooleanValue hideVanillaBossBar;
    public final BooleanValue rgbEnabled;
    public final EnumValue<PositionPreset> positionPreset;
    public final EnumValue<DisplayMode> displayMode;
    public final EnumValue<RenderMode> renderMode;
    public final EnumValue<BarStyle> barStyle;
    public final EnumValue<PresetColor> presetColor;
    public final IntValue freeX;
    public final IntValue freeY;
    public final IntValue maxDistance;
    public final DoubleValue headOffset;
    public final DoubleValue uiScale;
    public final DoubleValue opacity;
    public final DoubleValue rgbSpeed;
    public final DoubleValue freeXRatio;
    public final DoubleValue freeYRatio;

    /**
     * Each define is placed under the section pushed before it. Moving a define to a different
     * push/pop pair changes its path in the config file.
     */
    private ClientConfig(ModConfigSpec.Builder builder) {
        builder.push("general");
        this.enabled = builder.define("enabled", true);
        this.showName = builder.define("showName", false);
        this.showOutline = builder.define("showOutline", true);
        this.showPlayers = builder.define("showPlayers", true);
        this.hideVanillaBossBar = builder.define("hideVanillaBossBar", false);
        this.rgbEnabled = builder.define("rgbEnabled", false);
        builder.pop();

        builder.push("position");
        this.positionPreset = builder.defineEnum("positionPreset", PositionPreset.TOP_LEFT);
        this.renderMode = builder.defineEnum("renderMode", RenderMode.ABOVE_HEAD_ONLY);
        // This absolute pixel position is used only while the matching ratio is unset.
        this.freeX = builder.defineInRange("freeX", 20, 0, 10000);
        this.freeY = builder.defineInRange("freeY", 20, 0, 10000);
        // A value from 0 to 1 is a fraction of the available range; -1 marks the ratio as unset.
        this.freeXRatio = builder.defineInRange("freeXRatio", UNSET_FREE_POSITION_RATIO, UNSET_FREE_POSITION_RATIO, 1.0D);
        this.freeYRatio = builder.defineInRange("freeYRatio", UNSET_FREE_POSITION_RATIO, UNSET_FREE_POSITION_RATIO, 1.0D);
        this.headOffset = builder.defineInRange("headOffset", DEFAULT_HEAD_OFFSET, MIN_HEAD_OFFSET, MAX_HEAD_OFFSET);
        builder.pop();

        builder.push("display");
        this.displayMode = builder.defineEnum("displayMode", DisplayMode.BAR_ONLY);
        this.barStyle = builder.defineEnum("barStyle", BarStyle.CLASSIC);
        this.maxDistance = builder.defineInRange("maxDistance", DEFAULT_MAX_DISTANCE, 1, 30);
        this.uiScale = builder.defineInRange("uiScale", DEFAULT_UI_SCALE, MIN_UI_SCALE, MAX_UI_SCALE);
        this.opacity = builder.defineInRange("opacity", DEFAULT_OPACITY, 0.1D, 1.0D);
        builder.pop();

        builder.push("color");
        this.presetColor = builder.defineEnum("presetColor", PresetColor.RED);
        this.rgbSpeed = builder.defineInRange("rgbSpeed", DEFAULT_RGB_SPEED, MIN_RGB_SPEED, MAX_RGB_SPEED);
        builder.pop();
    }

    public static boolean enabled() {
        return INSTANCE.enabled.get();
    }

    public static void setEnabled(boolean value) {
        INSTANCE.enabled.set(value);
    }

    public static boolean showName() {
        return INSTANCE.showName.get();
    }

    public static void setShowName(boolean value) {
        INSTANCE.showName.set(value);
    }

    public static boolean showOutline() {
        return INSTANCE.showOutline.get();
    }

    public static void setShowOutline(boolean value) {
        INSTANCE.showOutline.set(value);
    }

    public static boolean showPlayers() {
        return INSTANCE.showPlayers.get();
    }

    public static void setShowPlayers(boolean value) {
        INSTANCE.showPlayers.set(value);
    }

    public static boolean hideVanillaBossBar() {
        return INSTANCE.hideVanillaBossBar.get();
    }

    public static void setHideVanillaBossBar(boolean value) {
        INSTANCE.hideVanillaBossBar.set(value);
    }

    public static boolean rgbEnabled() {
        return INSTANCE.rgbEnabled.get();
    }

    public static void setRgbEnabled(boolean value) {
        INSTANCE.rgbEnabled.set(value);
    }

    public static PositionPreset positionPreset() {
        return INSTANCE.positionPreset.get();
    }

    public static void setPositionPreset(PositionPreset value) {
        INSTANCE.positionPreset.set(value);
    }

    public static RenderMode renderMode() {
        return INSTANCE.renderMode.get();
    }

    public static void setRenderMode(RenderMode value) {
        INSTANCE.renderMode.set(value);
    }

    public static DisplayMode displayMode() {
        return INSTANCE.displayMode.get();
    }

    public static void setDisplayMode(DisplayMode value) {
        INSTANCE.displayMode.set(value);
    }

    public static BarStyle barStyle() {
        BarStyle style = INSTANCE.barStyle.get();
        // A stored LIFEBAR value is replaced by PIXEL
        if (style == BarStyle.LIFEBAR) {
            // The replacement is written back, so later reads get PIXEL directly. It reaches the
            // file only when saveAll is called.
            INSTANCE.barStyle.set(BarStyle.PIXEL);
            return BarStyle.PIXEL;
        }
        return style;
    }

    public static void setBarStyle(BarStyle value) {
        INSTANCE.barStyle.set(value);
    }

    public static PresetColor presetColor() {
        return INSTANCE.presetColor.get();
    }

    public static void setPresetColor(PresetColor value) {
        INSTANCE.presetColor.set(value);
    }

    public static int freeX() {
        return INSTANCE.freeX.get();
    }

    public static int freeY() {
        return INSTANCE.freeY.get();
    }

    public static int resolveFreeX(int maxX) {
        // maxX is the upper bound of the result. For example, a ratio of 0.25 with maxX 400
        // returns 100.
        return resolveFreePosition(INSTANCE.freeXRatio.get(), freeX(), maxX);
    }

    public static int resolveFreeY(int maxY) {
        return resolveFreePosition(INSTANCE.freeYRatio.get(), freeY(), maxY);
    }

    /**
     * Both forms are stored: the pixels clamped to [0, max], and the ratio against max. For
     * example, x 150 with maxX 300 stores 150 and 0.5. A negative max is treated as 0, which
     * stores pixel 0 and ratio 0.
     */
    public static void setFreePosition(int x, int y, int maxX, int maxY) {
        int clampedX = clamp(x, 0, Math.max(0, maxX));
        int clampedY = clamp(y, 0, Math.max(0, maxY));

        INSTANCE.freeX.set(clampedX);
        INSTANCE.freeY.set(clampedY);
        INSTANCE.freeXRatio.set(toPositionRatio(clampedX, maxX));
        INSTANCE.freeYRatio.set(toPositionRatio(clampedY, maxY));
    }

    public static int maxDistance() {
        return INSTANCE.maxDistance.get();
    }

    public static void setMaxDistance(int value) {
        INSTANCE.maxDistance.set(value);
    }

    public static double headOffset() {
        return INSTANCE.headOffset.get();
    }

    public static void setHeadOffset(double value) {
        INSTANCE.headOffset.set(value);
    }

    public static double uiScale() {
        return INSTANCE.uiScale.get();
    }

    public static void setUiScale(double value) {
        INSTANCE.uiScale.set(value);
    }

    public static double opacity() {
        return INSTANCE.opacity.get();
    }

    public static void setOpacity(double value) {
        INSTANCE.opacity.set(value);
    }

    public static double rgbSpeed() {
        return INSTANCE.rgbSpeed.get();
    }

    public static void setRgbSpeed(double value) {
        INSTANCE.rgbSpeed.set(value);
    }

    // A ratio outside [0, 1] means unset; the absolute fallback position is used then
    static int resolveFreePosition(double ratio, int fallback, int max) {
        // A negative max becomes 0 so that the clamp bounds stay ordered.
        int safeMax = Math.max(0, max);
        if (ratio >= 0D && ratio <= 1D) {
            return clamp((int) Math.round(ratio * safeMax), 0, safeMax);
        }
        // A stored pixel value larger than the current max is pulled back to max, and a negative
        // one to 0.
        return clamp(fallback, 0, safeMax);
    }

    static double toPositionRatio(int position, int max) {
        int safeMax = Math.max(0, max);
        // A zero max would make the division 0/0, which gives NaN. Returning 0 keeps the ratio
        // inside [0, 1], so it still counts as set.
        if (safeMax == 0) {
            return 0D;
        }
        // The position is clamped first so the ratio stays within [0, 1]. For example, 250 with
        // max 200 gives 1.0.
        return (double) clamp(position, 0, safeMax) / safeMax;
    }

    /**
     * This relies on min <= max; every caller passes 0 as min and a max that is never negative.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static void saveAll() {
        // Writes the current value of every setting to the config file. None of the setters above
        // do this themselves.
        SPEC.save();
    }
}
