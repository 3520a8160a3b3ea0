// Stand-in for Minecraft's MutableText (intermediary class_5250). Translatable texts resolve from
// assets/<namespace>/lang/en_us.json on the classpath (each dot-separated part of a key is tried as
// a namespace); "%s" and "%1$s" are filled in, and a missing key shows as the key itself.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

public final class class_5250 implements class_2561 {
    private static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();
    private static final Set<String> LOADED_NAMESPACES = ConcurrentHashMap.newKeySet();

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** append */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** styled */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public String method_10851() {
        StringBuilder out = new StringBuilder(literal != null ? literal : translate());
        for (class_2561 sibling : siblings) {
            out.append(sibling.method_10851());
        }
        return out.toString();
    }

    private String translate() {
        for (String namespace : key.split("\\.")) {
            // Only en_us is read, and each namespace is read once with no reload, whereas
            // Minecraft reads the selected language and reloads it with the resources.
            if (LOADED_NAMESPACES.add(namespace)) {
                loadLanguage(namespace);
            }
        }
        String pattern = LANGUAGE.getOrDefault(key, key);
        Object[] values = Arrays.stream(args)
                .map(arg -> arg instanceof class_2561 text ? text.method_10851() : String.valueOf(arg))
                .toArray();
        try {
            return String.format(Locale.ROOT, pattern, values);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    private static void loadLanguage(String namespace) {
        try {
            Enumeration<URL> files = class_5250.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    Map<String, String> entries = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
                    LANGUAGE.putAll(entries);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_5250 text && Objects.equals(literal, text.literal) && Objects.equals(key, text.key)
                && Arrays.equals(args, text.args) && style.equals(text.style) && siblings.equals(text.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        // Gives the plain string, whereas Minecraft's MutableText prints its content, siblings and
        // style.
        return method_10851();
    }
}
