/*
 * Lets the shared Friends list be edited from settings and a hotkey. Two boolean settings act as
 * press-once buttons: their change listeners reset them to false, then either add the typed name
 * or empty the list. onKey toggles the name of the class_1657 entity found in mc.field_1765 when
 * the bound key is pressed. The HUD suffix shows the list size. The module is hidden and enables
 * itself through setEnabledSilently in onPostInit.
 */
package com.raltavik.module.utils;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.KeybindSetting;
import com.raltavik.core.setting.StringSetting;
import com.raltavik.util.ChatUtil;
import com.raltavik.util.Friends;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_3966;

public final class FriendsModule extends Module {
    private final KeybindSetting toggleKey = add(new KeybindSetting("Клавиша", "Добавить/убрать игрока под прицелом", -1));
    private final StringSetting name = add(new StringSetting("Ник", "Ник для добавления вручную", "", 20));
    private final BooleanSetting addByName = add(new BooleanSetting("Добавить ник", "Нажмите, чтобы добавить ник из поля выше", false));
    private final BooleanSetting clearAll = add(new BooleanSetting("Очистить список", "Удалить всех друзей", false));

    public FriendsModule() {
        super("Friends", "Список друзей — их не подсвечивает как врагов", Category.UTILS);
        setHidden(true);

        // Setting the value back to false first makes the option behave like a button; the get()
        // check keeps the reset from running the body again. A blank or whitespace-only name does
        // nothing and stays in the field. Otherwise the trimmed name goes to Friends.add, its
        // result picks the chat message, and the field is cleared.
        addByName.onChange(() -> {
            if (addByName.get()) {
                addByName.setValue(false);
                if (!name.get().trim().isEmpty()) {
                    boolean added = Friends.add(name.get().trim());
                    ChatUtil.info(added ? "Друг добавлен: " + name.get() : "Такой друг уже есть");
                    name.setValue("");
                }
            }
        });
        clearAll.onChange(() -> {
            if (clearAll.get()) {
                clearAll.setValue(false);
                // Empties the list by removing each entry that Friends.getAll() returns.
                for (String entry : Friends.getAll()) Friends.remove(entry);
                ChatUtil.info("Список друзей очищен");
            }
        });
    }

    @Override
    public void onPostInit() {
        setEnabledSilently(true);
    }

    public void onKey(int key) {
        // An unbound key (default -1) never matches, so the hotkey is inert until one is assigned.
        if (!isEnabled() || !inGame() || !toggleKey.isBound() || key != toggleKey.getKey()) return;
        class_239 hit = mc.field_1765;
        // Only a class_3966 hit carries an entity. Any other hit result, or an entity that is not
        // a class_1657, ends with a chat error.
        if (hit instanceof class_3966 entityHit) {
            class_1297 entity = entityHit.method_17782();
            if (!(entity instanceof class_1657)) {
                ChatUtil.error("Это не игрок");
                return;
            }
            String entryName = entity.method_5477().getString();
            // The entity's name string is the friend key. Friends.toggle returning true means the
            // name was added, and false means it was removed.
            boolean added = Friends.toggle(entryName);
            ChatUtil.info(added ? entryName + " добавлен в друзья" : entryName + " удалён из друзей");
        } else {
            ChatUtil.error("Наведитесь на игрока");
        }
    }

    @Override
    public String getHudSuffix() {
        return Integer.toString(Friends.size());
    }
}
