/*
 * Places stationary client-side copies of the player and removes them again. spawn builds a player
 * entity from the local player's profile, copies pose and optionally equipment, and gives it a
 * negative id from a counter. It then adds it to the client world and records the id in spawned.
 * removeAll walks that list to take the entities out of the world. It runs on disable and from the
 * one-shot "clear" setting.
 */
package com.raltavik.module.combat;

import com.raltavik.RaltaVik;
import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.KeybindSetting;
import com.raltavik.util.ChatUtil;
import com.raltavik.util.PlayerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_745;

/**
 * Спавнит на клиенте неподвижную копию игрока в текущей точке для тестов
 * визуальных модулей.
 * Сервер копию не видит — это чистая клиентская иллюзия.
 */
public final class FakePlayer extends Module {

    /** Отрицательные id, чтобы не пересечься ни с одним настоящим сущностным id. */
    private static final int BASE_ID = -1500000;

    private final KeybindSetting spawnKey = add(new KeybindSetting(
            "Клавиша спавна", "Поставить копию в текущей точке", -1));
    private final BooleanSetting copyEquipment = add(new BooleanSetting(
            "Копировать экипировку", "Надеть на копию вашу броню и предметы", true));
    private final BooleanSetting spawnOnEnable = add(new BooleanSetting(
            "Спавн при включении", "Ставить копию сразу при включении модуля", true));
    private final BooleanSetting clearAll = add(new BooleanSetting(
            "Убрать копии", "Удалить все поставленные копии", false));

    /**
     * Ids of copies currently placed; the only record used to find them again for removal.
     */
    private final List<Integer> spawned = new ArrayList<>();
    /**
     * Never reset, so ids keep descending (-1500000, -1500001, ...) and stay distinct even after a
     * clear.
     */
    private int counter;

    public FakePlayer() {
        super("Fake Player", "Неподвижная копия персонажа для тестов эффектов", Category.COMBAT);
        // The clear toggle works as a button: it flips itself back to false before clearing. When
        // that reset fires onChange again, the get() check is false, so the second call does
        // nothing.
        clearAll.onChange(() -> {
            if (clearAll.get()) {
                clearAll.setValue(false);
                removeAll();
            }
        });
    }

    @Override
    public void onEnable() {
        if (spawnOnEnable.get() && inGame()) spawn();
    }

    @Override
    public void onDisable() {
        removeAll();
    }

    /** Ставит копию, если нажата назначенная клавиша спавна. */
    public void onKey(int key) {
        // Spawning by key needs the module enabled, a world, and a bound key.
        if (!isEnabled() || !inGame() || !spawnKey.isBound()) return;
        if (key != spawnKey.getKey()) return;
        spawn();
    }

    private void spawn() {
        try {
            class_745 fake = new class_745(mc.field_1687, mc.field_1724.method_7334());
            // The world refuses a second entity with the player's UUID, so the copy gets its own.
            fake.method_5826(UUID.randomUUID());

            // Position and rotation are taken from the local player, then yaw, pitch and the two
            // remaining angle fields are set explicitly to match.
            fake.method_5719(mc.field_1724);
            fake.method_36456(mc.field_1724.method_36454());
            fake.method_36457(mc.field_1724.method_36455());
            fake.field_6241 = mc.field_1724.field_6241;
            fake.field_6283 = mc.field_1724.field_6283;

            if (copyEquipment.get()) {
                // Armour slots come from PlayerUtil.ARMOR_SLOTS; the two hand slots are set
                // separately below.
                for (class_1304 slot : PlayerUtil.ARMOR_SLOTS) {
                    fake.method_5673(slot, mc.field_1724.method_6118(slot).method_7972());
                }
                fake.method_5673(class_1304.field_6173, mc.field_1724.method_6047().method_7972());
                fake.method_5673(class_1304.field_6171, mc.field_1724.method_6079().method_7972());
            }

            // The counter increments even if a later step throws, so a failed spawn consumes an
            // id.
            int id = BASE_ID - counter++;
            fake.method_5838(id);
            mc.field_1687.method_53875(fake);
            // The id is recorded only after the entity is added to the world. On any exception
            // nothing is added to spawned; the error is logged and reported in chat.
            spawned.add(id);
            ChatUtil.info("Копия поставлена (" + spawned.size() + ")");
        } catch (Exception e) {
            RaltaVik.LOGGER.warn("Could not spawn the fake player", e);
            ChatUtil.error("Не удалось поставить копию");
        }
    }

    private void removeAll() {
        // Without a world there is nothing to remove from, so only the list is emptied.
        if (mc.field_1687 == null) {
            spawned.clear();
            return;
        }
        for (int id : spawned) {
            // Each removal has its own try, so one failing id does not stop the others; the list
            // is cleared afterwards regardless.
            try {
                mc.field_1687.method_2945(id, class_1297.class_5529.field_26999);
            } catch (Exception ignored) {
            }
        }
        spawned.clear();
    }

    @Override
    public String getHudSuffix() {
        // Returns null while no copies exist, and the copy count otherwise.
        return spawned.isEmpty() ? null : Integer.toString(spawned.size());
    }
}
