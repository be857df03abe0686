package com.velsavan.betterhealthbars;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;

/**
 * The stand-in client started in a game directory, with what it prints kept for the test.
 */
public final class Game {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Path dir;
    private final Main main;
    /** What the client printed while loading the mod. */
    public final String loaded;

    /**
     * Stores the given TOML lines (dotted keys) as the config file, starts the client and ticks
     * once, so a target left by an earlier test is dropped.
     */
    public Game(Path dir, String... settings) throws Exception {
        this.dir = dir;
        if (settings.length > 0) {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), String.join("\n", settings));
        }
        main = new Main(dir, new PrintStream(printed, true, StandardCharsets.UTF_8));
        loaded = printed.toString(StandardCharsets.UTF_8);
        run("tick");
    }

    /** Runs the command lines and returns what they printed. */
    public String run(String... lines) {
        String before = printed.toString(StandardCharsets.UTF_8);
        for (String line : lines) {
            main.command(line);
        }
        return printed.toString(StandardCharsets.UTF_8).substring(before.length());
    }

    public String frame() {
        return run("frame");
    }

    public Path file() {
        return dir.resolve("config/betterhealthbars-client.toml");
    }

    public String config() throws IOException {
        return Files.readString(file());
    }

    /** The full label of the shown widget whose label starts with the given text. */
    public String widget(String label) {
        return find(label).group(1);
    }

    /** Clicks the middle of the shown widget whose label starts with the given text. */
    public String click(String label) {
        Matcher widget = find(label);
        int x = (Integer.parseInt(widget.group(2)) + Integer.parseInt(widget.group(4))) / 2;
        int y = (Integer.parseInt(widget.group(3)) + Integer.parseInt(widget.group(5))) / 2;
        return run("click " + x + " " + y);
    }

    private Matcher find(String label) {
        Matcher widget = Pattern.compile("widget \\w+ \"(" + Pattern.quote(label) + "[^\"]*)\" (\\d+),(\\d+)-(\\d+),(\\d+)")
                .matcher(frame());
        assertTrue(widget.find(), "no widget " + label);
        return widget;
    }
}
