/*
 * Prefixes incoming chat messages with the current local time. decorate formats the time with one
 * of two fixed patterns and wraps it in the chosen brackets. It colors the result and then appends
 * the original message after it.
 */
package com.raltavik.module.utils;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.ModeSetting;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.class_2561;
import net.minecraft.class_2583;

/**
 * Ставит текущее время перед каждым сообщением в чате.
 */
public final class ChatTimestamps extends Module {
    /**
     * DateTimeFormatter is immutable and thread-safe, so both patterns are built once and shared.
     */
    private static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter LONG  = DateTimeFormatter.ofPattern("HH:mm:ss");

    private final ModeSetting format  = add(new ModeSetting("Формат", "Точность метки", "HH:mm", "HH:mm", "HH:mm:ss"));
    private final ModeSetting brackets = add(new ModeSetting("Скобки", "Оформление метки", "Square", "Square", "Round", "None"));
    private final ColorSetting color   = add(new ColorSetting("Цвет", "Цвет метки времени", 0xFF8B909B));

    public ChatTimestamps() {
        super("Chat Timestamps", "Время перед сообщениями в чате", Category.UTILS);
    }

    /** Оборачивает входящее сообщение текущим временем. */
    public class_2561 decorate(class_2561 original) {
        // Only the exact "HH:mm:ss" mode selects seconds; any other value uses the short pattern.
        String time = LocalTime.now().format(format.is("HH:mm:ss") ? LONG : SHORT);
        String stamp;
        // "Square" and any unknown value use square brackets, and each form ends with a space. At
        // 14:05 the Round form gives "(14:05) ".
        switch (brackets.get()) {
            case "Round" -> stamp = "(" + time + ") ";
            case "None"  -> stamp = time + " ";
            default      -> stamp = "[" + time + "] ";
        }
        // The 0xFFFFFF mask keeps only the RGB bits, so 0xFF8B909B becomes 0x8B909B.
        return class_2561.method_43470(stamp)
                .method_10862(class_2583.field_24360.method_36139(color.getColor() & 0xFFFFFF))
                .method_10852(original);
    }
}
