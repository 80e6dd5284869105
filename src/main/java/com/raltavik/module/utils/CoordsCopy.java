/*
 * Copies the player's rounded coordinates to the clipboard when the bound key is pressed. onKey
 * formats them according to the chosen mode and reports success or failure in chat.
 */
package com.raltavik.module.utils;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.KeybindSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.util.ChatUtil;

/** Копирует координаты игрока в буфер обмена по клавише. */
public final class CoordsCopy extends Module {

    /**
     * The default key code is -1. Until isBound reports true, onKey ignores every key.
     */
    private final KeybindSetting key = add(new KeybindSetting("Клавиша", "Клавиша копирования координат", -1));
    private final ModeSetting format = add(new ModeSetting("Формат", "Как оформить строку",
            "X Y Z", "X Y Z", "x: X y: Y z: Z", "/tp X Y Z"));

    public CoordsCopy() {
        super("Coords Copy", "Копирование координат в буфер обмена", Category.UTILS);
    }

    /** Обрабатывает нажатие клавиши: при совпадении с назначенной копирует координаты. */
    public void onKey(int pressedKey) {
        // All four guards must pass, so an unbound key or any other key press does nothing.
        if (!isEnabled() || !inGame() || !key.isBound() || pressedKey != key.getKey()) return;

        // Math.round rounds halves upward, so 12.5 becomes 13 and -12.5 becomes -12.
        int x = (int) Math.round(mc.field_1724.method_23317());
        int y = (int) Math.round(mc.field_1724.method_23318());
        int z = (int) Math.round(mc.field_1724.method_23321());
        // With x=100, y=64 and z=-20, the "/tp X Y Z" mode yields "/tp 100 64 -20". Unknown modes
        // fall back to the plain form.
        String text = switch (format.get()) {
            case "x: X y: Y z: Z" -> "x: " + x + " y: " + y + " z: " + z;
            case "/tp X Y Z"      -> "/tp " + x + " " + y + " " + z;
            default               -> x + " " + y + " " + z;
        };
        // The success message follows the clipboard write inside the try, so it appears only if
        // the write does not throw. Any exception prints the error instead.
        try {
            mc.field_1774.method_1455(text);
            ChatUtil.info("Скопировано: " + text);
        } catch (Exception e) {
            ChatUtil.error("Не удалось скопировать координаты");
        }
    }
}
