/*
 * Runs the one mod on the classpath without a game, where the game's Main starts the full client:
 * it reads the mod id from META-INF/neoforge.mods.toml, constructs each class marked Mod for that
 * id and the client dist, registers client EventBusSubscriber classes on a game bus, binds configs
 * under the game directory, posts the key mapping and picture-in-picture registration events and
 * sets up a player in a 427x240 window. Then command handles one typed line at a time, and draws
 * print only inside a frame run by the frame command, not during ticks.
 */
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterPictureInPictureRenderersEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * Stand-in client: plays the game and the NeoForge loader for the one mod on the classpath, and
 * no more. It finds the mod through META-INF/neoforge.mods.toml, builds its client classes with
 * the real event bus, binds its configs under the game directory, posts the registration events,
 * makes a small world and then reads typed commands (see HOST.md), one a line.
 */
public final class Main {
    private static final int LEFT_BUTTON = 0;

    static {
        // The event bus logs through log4j's API; its simple logger is enough here.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    private static PrintStream out = System.out;
    private static boolean printing;

    private final IEventBus modBus = BusBuilder.builder().build();
    private final IEventBus gameBus = BusBuilder.builder().build();
    private final Map<Class<?>, PictureInPictureRenderer<?>> pictureInPictureRenderers = new HashMap<>();
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private final Map<String, LivingEntity> entities = new HashMap<>();
    private final ModContainer container;
    private final Minecraft minecraft;
    private double mouseX;
    private double mouseY;

    public Main(Path gameDir, PrintStream output) throws Exception {
        out = output;
        URL modsFile = Main.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        Config mod;
        try (Reader reader = new InputStreamReader(modsFile.openStream(), StandardCharsets.UTF_8)) {
            mod = new TomlParser().parse(reader).<List<Config>>get("mods").get(0);
        }
        String modId = mod.get("modId");
        out.println("Found mod " + modId + ": " + mod.get("displayName") + " " + mod.get("version"));
        Language.load("minecraft");
        Language.load(modId);
        container = new ModContainer(modId);

        List<Class<?>> classes = modClasses(Path.of(modsFile.toURI()).getParent().getParent());
        for (Class<?> type : classes) {
            Mod entry = type.getAnnotation(Mod.class);
            if (entry != null && entry.value().equals(modId) && Arrays.asList(entry.dist()).contains(Dist.CLIENT)) {
                build(type);
                out.println("Built " + type.getName());
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                gameBus.register(type);
                out.println("Listening on the game bus: " + type.getName());
            }
        }
        for (ModConfig config : container.getConfigs()) {
            Path file = gameDir.resolve("config").resolve(config.getFileName());
            config.getSpec().bind(file);
            out.println("Config bound to " + file);
        }

        keyMappings.addAll(modBus.post(new RegisterKeyMappingsEvent()).getMappings());
        for (KeyMapping mapping : keyMappings) {
            out.println("Key mapping \"" + Language.translate(mapping.getName()) + "\" on " + (char) mapping.getKey()
                    + " in \"" + Language.translate(mapping.getCategory().label()) + "\"");
        }
        modBus.post(new RegisterPictureInPictureRenderersEvent(pictureInPictureRenderers, new MultiBufferSource.BufferSource()));
        pictureInPictureRenderers.forEach((state, renderer) ->
                out.println("Picture-in-picture renderer for " + state.getSimpleName() + ": " + renderer.getTextureLabel()));

        minecraft = new Minecraft(new Window(427, 240));
        minecraft.level = new Level();
        minecraft.player = new Player(minecraft.level, "Player", 20.0F);
        minecraft.level.addEntity(minecraft.player);
        out.println("World ready: player at 0 0 0, window 427x240");
    }

    /**
     * Only --gameDir given as the first two arguments is read, else the directory run is used; the
     * game's Main takes many more options.
     */
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length >= 2 && args[0].equals("--gameDir") ? args[1] : "run");
        Main game = new Main(gameDir, System.out);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            game.command(line);
        }
    }

    /**
     * Prints one draw, while a printed frame is being drawn.
     */
    public static void draw(String line) {
        if (printing) {
            out.println("  " + line);
        }
    }

    public static String hex(int color) {
        return String.format("#%08X", color);
    }

    public void command(String line) {
        // Text after # is dropped and whitespace splits the words, so a blank or comment-only line
        // gives one empty word and does nothing; any RuntimeException from a bad line is printed
        // and the next line is read.
        String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
        Screen before = minecraft.gui.screen();
        try {
            switch (words[0]) {
                case "" -> {
                    return;
                }
                case "spawn" -> addEntity(words[1], new LivingEntity(minecraft.level, words[1], 0.6F, 1.95F,
                        Float.parseFloat(words[5]), Float.parseFloat(words[6])), words);
                case "player" -> addEntity(words[1], new Player(minecraft.level, words[1], Float.parseFloat(words[5])), words);
                case "block" -> minecraft.level.setBlock(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                case "look" -> minecraft.player.setRot(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                case "health" -> entity(words[1]).setHealth(Float.parseFloat(words[2]));
                case "remove" -> entity(words[1]).discard();
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "frame" -> frame(true);
                case "key" -> pressKey(words[1]);
                case "modlist" -> minecraft.gui.setScreen(container.getCustomExtension(IConfigScreenFactory.class)
                        .orElseThrow().createScreen(container, minecraft.gui.screen()));
                case "click" -> screen().mouseClicked(mouse(words), false);
                case "drag" -> {
                    double fromX = mouseX;
                    double fromY = mouseY;
                    MouseButtonEvent event = mouse(words);
                    screen().mouseDragged(event, event.x() - fromX, event.y() - fromY);
                }
                case "release" -> screen().mouseReleased(mouse(words));
                case "scroll" -> screen().mouseScrolled(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0.0D, Double.parseDouble(words[3]));
                case "resize" -> resize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                case "esc" -> screen().onClose();
                default -> throw new IllegalArgumentException("unknown command");
            }
        } catch (RuntimeException e) {
            out.println("error: cannot read \"" + line + "\": " + e.getMessage());
        }
        Screen after = minecraft.gui.screen();
        if (after != before) {
            out.println("Screen: " + (after == null ? "none" : after.getClass().getSimpleName()));
        }
    }

    private void addEntity(String name, LivingEntity entity, String[] words) {
        entity.setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        minecraft.level.addEntity(entity);
        entities.put(name, entity);
    }

    private LivingEntity entity(String name) {
        LivingEntity entity = entities.get(name);
        if (entity == null) {
            throw new IllegalArgumentException("no entity named " + name);
        }
        return entity;
    }

    private Screen screen() {
        Screen screen = minecraft.gui.screen();
        if (screen == null) {
            throw new IllegalStateException("no screen is open");
        }
        return screen;
    }

    private MouseButtonEvent mouse(String[] words) {
        mouseX = Double.parseDouble(words[1]);
        mouseY = Double.parseDouble(words[2]);
        return new MouseButtonEvent(mouseX, mouseY, new MouseButtonInfo(LEFT_BUTTON, 0));
    }

    private void pressKey(String name) {
        // GLFW numbers the letter and digit keys by their ASCII code.
        if (name.length() != 1) {
            throw new IllegalArgumentException("no key named " + name);
        }
        keyMappings.stream().filter(mapping -> mapping.getKey() == name.charAt(0)).forEach(KeyMapping::click);
    }

    private void resize(int width, int height) {
        minecraft.getWindow().setGuiScaledSize(width, height);
        if (minecraft.gui.screen() != null) {
            minecraft.gui.screen().init(minecraft, width, height);
        }
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            gameBus.post(new ClientTickEvent.Post());
            frame(false);
        }
    }

    /**
     * Draws the level (from the player's eyes), then each vanilla GUI layer, then the open screen.
     */
    private void frame(boolean print) {
        printing = print;
        Player player = minecraft.player;
        LevelRenderState levelState = new LevelRenderState();
        levelState.cameraRenderState.pos = player.getEyePosition();
        levelState.cameraRenderState.orientation.rotationYXZ((float) (Math.PI - Math.toRadians(player.getYRot(1.0F))),
                (float) -Math.toRadians(player.getXRot()), 0.0F);
        gameBus.post(new ExtractLevelRenderStateEvent(levelState, runsNormally -> 1.0F));
        gameBus.post(new SubmitCustomGeometryEvent(levelState, new PoseStack(), new SubmitNodeCollector()));

        GuiGraphicsExtractor guiGraphics = new GuiGraphicsExtractor(pictureInPictureRenderers);
        for (Identifier layer : VanillaGuiLayers.ORDER) {
            if (!gameBus.post(new RenderGuiLayerEvent.Pre(layer, guiGraphics)).isCanceled()) {
                draw("layer " + layer);
                gameBus.post(new RenderGuiLayerEvent.Post(layer, guiGraphics));
            }
        }
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            draw("screen " + screen.getClass().getSimpleName());
            screen.extractBackground(guiGraphics, (int) mouseX, (int) mouseY, 1.0F);
            screen.extractRenderState(guiGraphics, (int) mouseX, (int) mouseY, 1.0F);
        }
        printing = false;
    }

    private static List<Class<?>> modClasses(Path root) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Main.class.getClassLoader()));
            }
        }
        return classes;
    }

    private void build(Class<?> type) throws Exception {
        Constructor<?> constructor = type.getConstructors()[0];
        Map<Class<?>, Object> known = Map.of(IEventBus.class, modBus, ModContainer.class, container, Dist.class, Dist.CLIENT);
        constructor.newInstance(Arrays.stream(constructor.getParameterTypes()).map(known::get).toArray());
    }
}
