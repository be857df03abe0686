/*
 * Values are held in memory, and the file is touched only by bind and save.
 */
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Stand-in for NeoForge's config spec: typed values in sections, kept in a TOML file through
 * night-config once the loader binds the spec. Binding reads the file and puts a missing,
 * mistyped or out-of-range value back to its default; save writes every value.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private FileConfig file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void bind(Path path) {
        try {
            Files.createDirectories(path.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        file = FileConfig.builder(path, TomlFormat.instance()).preserveInsertionOrder().sync().build();
        file.load();
        for (ConfigValue<?> value : values) {
            value.load(file.get(value.path));
        }
        save();
    }

    /**
     * Writes every value to the bound file; before binding there is no file to write.
     */
    public void save() {
        if (file == null) {
            return;
        }
        for (ConfigValue<?> value : values) {
            Object current = value.get();
            file.set(value.path, current instanceof Enum<?> constant ? constant.name() : current);
        }
        file.save();
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Function<Object, T> reader;
        private T value;

        ConfigValue(List<String> path, T defaultValue, Function<Object, T> reader) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.reader = reader;
            this.value = defaultValue;
        }

        /**
         * Before bind this returns the default, where NeoForge's value throws because its config
         * is not loaded yet.
         */
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        private void load(Object stored) {
            T read = stored == null ? null : reader.apply(stored);
            value = read != null ? read : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, stored -> stored instanceof Boolean flag ? flag : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, stored -> (stored instanceof Integer || stored instanceof Long)
                    && ((Number) stored).longValue() >= min && ((Number) stored).longValue() <= max ? ((Number) stored).intValue() : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, stored -> stored instanceof Number number
                    && number.doubleValue() >= min && number.doubleValue() <= max ? number.doubleValue() : null);
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(List<String> path, E defaultValue) {
            super(path, defaultValue, stored -> Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                    .filter(constant -> constant.name().equals(stored)).findFirst().orElse(null));
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
            return add(new EnumValue<>(path(name), defaultValue));
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T configObject = consumer.apply(this);
            return Pair.of(configObject, new ModConfigSpec(List.copyOf(values)));
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }
}
