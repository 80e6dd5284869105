/*
 * Lets the camera look around independently of the player's facing. onTick reads the bound key
 * each tick and turns it into an on/off decision, by held state or by press-to-toggle. Only on a
 * change does it call start or stop. start seeds freeYaw/freePitch from the player and may switch
 * perspective, and stop restores it. Between them, applyLook accumulates mouse motion, which other
 * code reads through isActive, getYaw and getPitch.
 */
package com.raltavik.module.combat;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.KeybindSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.util.MathUtil;

import net.minecraft.class_3675;
import net.minecraft.class_5498;
import org.lwjgl.glfw.GLFW;

/**
 * Свободный обзор вокруг персонажа. В режиме «Hold» камера вращается,
 * пока держишь клавишу; в «Toggle» нажатие включает и выключает режим.
 */
public final class FreeLook extends Module {

    private final ModeSetting mode = add(new ModeSetting(
            "Режим", "Как активируется обзор", "Hold", "Hold", "Toggle"));
    private final KeybindSetting key = add(new KeybindSetting(
            "Клавиша", "Клавиша свободного обзора", GLFW.GLFW_KEY_LEFT_ALT));
    private final ModeSetting view = add(new ModeSetting(
            "Вид", "С какой камеры смотреть", "Third person", "Third person", "First person"));
    private final SliderSetting sensitivity = add(new SliderSetting(
            "Чувствительность", "Множитель к скорости обзора", 1.0, 0.2, 2.0, 0.05));
    private final SliderSetting pitchLimit = add(new SliderSetting(
            "Лимит наклона", "Максимальный угол вверх и вниз", 90.0, 30.0, 90.0, 5.0, true, "°"));
    private final BooleanSetting resetOnRelease = add(new BooleanSetting(
            "Сброс при отпускании", "Возвращать камеру к направлению взгляда", true));

    /**
     * True between start and stop; guards both so that neither runs twice in a row.
     */
    private boolean active;
    private boolean toggled;
    /**
     * Held state from the previous tick, used to catch the press edge in Toggle mode.
     */
    private boolean keyDown;
    private float freeYaw;
    private float freePitch;
    /**
     * Perspective saved by start and put back by stop.
     */
    private class_5498 previousPerspective = class_5498.field_26664;

    public FreeLook() {
        super("FreeLook", "Свободный обзор вокруг персонажа", Category.COMBAT);
    }

    public boolean isActive() {
        // Requires both the module enabled and a started session.
        return isEnabled() && active;
    }

    public float getYaw() {
        return freeYaw;
    }

    public float getPitch() {
        return freePitch;
    }

    /** Применяет движение мыши к свободной камере. */
    public void applyLook(double dx, double dy) {
        // Mouse deltas are scaled by 0.15 times the sensitivity; e.g. dx 20 at sensitivity 1.0
        // turns yaw by 3 degrees.
        float speed = 0.15f * sensitivity.getFloat();
        freeYaw += (float) dx * speed;
        // Yaw is left unbounded, while pitch is clamped to plus or minus the limit; e.g. a limit
        // of 60 keeps pitch within -60..60.
        freePitch = MathUtil.clamp(freePitch + (float) dy * speed, -pitchLimit.getFloat(), pitchLimit.getFloat());
    }

    @Override
    public void onDisable() {
        stop();
    }

    @Override
    public void onTick() {
        if (!inGame()) {
            stop();
            return;
        }

        // The key only counts when no screen is open (mc.field_1755 is null), so typing in a menu
        // does not trigger free look.
        boolean held = key.isBound() && mc.field_1755 == null
                && class_3675.method_15987(mc.method_22683().method_4490(), key.getKey());

        boolean shouldBeActive;
        if (mode.is("Toggle")) {
            // Flips only on the tick the key goes from up to down, so holding it does not toggle
            // repeatedly.
            if (held && !keyDown) toggled = !toggled;
            shouldBeActive = toggled;
        } else {
            shouldBeActive = held;
        }
        keyDown = held;

        // start and stop run only on a change, so the seeded angles and the saved perspective are
        // not overwritten every tick.
        if (shouldBeActive && !active) start();
        else if (!shouldBeActive && active) stop();
    }

    private void start() {
        active = true;
        freeYaw = mc.field_1724.method_36454();
        freePitch = mc.field_1724.method_36455();
        previousPerspective = mc.field_1690.method_31044();
        // Switches perspective only if the current one is class_5498.field_26664; any other
        // current perspective is kept.
        if (view.is("Third person") && previousPerspective == class_5498.field_26664) {
            mc.field_1690.method_31043(class_5498.field_26665);
        }
    }

    private void stop() {
        if (!active) return;
        active = false;
        // Clearing toggled means Toggle mode starts off again after any stop, including one forced
        // by leaving the game.
        toggled = false;
        if (mc.field_1690 != null && view.is("Third person")) {
            mc.field_1690.method_31043(previousPerspective);
        }
        // With reset on, the free angles snap back to the player's current look. Otherwise they
        // keep the last free-look direction until the next start reseeds them.
        if (resetOnRelease.get() && mc.field_1724 != null) {
            freeYaw = mc.field_1724.method_36454();
            freePitch = mc.field_1724.method_36455();
        }
    }

    @Override
    public String getHudSuffix() {
        // Shows "on" while a session is active, and the mode name otherwise.
        return active ? "on" : mode.get();
    }
}
