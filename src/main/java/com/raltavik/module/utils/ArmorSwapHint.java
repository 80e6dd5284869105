/*
 * Warns when a worn armor piece is badly worn and a healthier copy of the same item is in the
 * inventory. On each tick, if the cooldown has passed, onTick walks the slots in
 * PlayerUtil.ARMOR_SLOTS and reports the first piece that qualifies. It writes warningText and
 * warningShownAt, and onRender2D reads them to draw a fading toast for four seconds. lastWarning
 * limits warnings to one per cooldown period.
 */
package com.raltavik.module.utils;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.anim.Easing;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.FluxSounds;
import com.raltavik.util.MathUtil;
import com.raltavik.util.PlayerUtil;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_332;

/**
 * Смотрит на прочность брони и предупреждает, когда пора сменить вещь. Работает
 * только когда в инвентаре есть замена, так что не спамит, когда менять всё равно нечем.
 */
public final class ArmorSwapHint extends Module {

    private final SliderSetting threshold = add(new SliderSetting("Порог", "При какой прочности предупреждать",
            0.15, 0.02, 0.5, 0.01));
    private final BooleanSetting sound    = add(new BooleanSetting("Звук", "Звуковое уведомление", false));
    private final SliderSetting cooldown  = add(new SliderSetting("Пауза", "Как часто повторять предупреждение",
            8.0, 1.0, 60.0, 1.0, true, "s"));

    private long lastWarning;
    private String warningText = "";
    private long warningShownAt;

    public ArmorSwapHint() {
        super("Armor Swap Hint", "Подсказка о смене изношенной брони", Category.UTILS);
    }

    @Override
    public void onTick() {
        if (!inGame()) return;
        long now = System.currentTimeMillis();
        // The cooldown is in seconds and is converted to milliseconds, so the default 8 gives
        // 8000. lastWarning starts at 0, so the first check passes, and it only moves forward when
        // a warning fires.
        if (now - lastWarning < cooldown.getInt() * 1000L) return;

        for (class_1304 slot : PlayerUtil.ARMOR_SLOTS) {
            class_1799 piece = mc.field_1724.method_6118(slot);
            if (piece.method_7960() || !piece.method_7963()) continue;   // пустой слот или неломающийся предмет
            float dur = PlayerUtil.durability(piece);
            // A durability at the threshold still warns, because only a strictly greater value is
            // skipped. With the default 0.15, a piece at exactly 15% is reported. The inventory is
            // scanned only for pieces already below the threshold.
            if (dur > threshold.get() || !hasSpare(piece)) continue;
            // The fraction becomes a rounded percent: a durability of 0.123 shows as "12%".
            warningText = piece.method_7964().getString() + " — " + Math.round(dur * 100) + "%, есть замена";
            warningShownAt = now;
            lastWarning = now;
            if (sound.get()) FluxSounds.play("beep", 0.6f, 1.4f);
            // Returning here reports at most one piece per warning. Other worn pieces wait until
            // the next cooldown expires.
            return;
        }
    }

    /** Есть ли в инвентаре такой же предмет, заметно более целый, чем надетый. */
    private boolean hasSpare(class_1799 worn) {
        for (int i = 0; i < mc.field_1724.method_31548().method_5439(); i++) {
            class_1799 s = mc.field_1724.method_31548().method_5438(i);
            // Skipping by reference identity stops the worn stack from counting as its own spare
            // if the inventory listing includes it.
            if (s.method_7960() || s == worn) continue;
            // A spare must be the same item and at least 0.1 more durable. For example, a worn
            // piece at 0.12 needs a spare above 0.22.
            if (s.method_7909() == worn.method_7909() && PlayerUtil.durability(s) > PlayerUtil.durability(worn) + 0.1f) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRender2D(class_332 g, float partialTicks) {
        long age = System.currentTimeMillis() - warningShownAt;
        // warningShownAt starts at 0, so the age is huge until the first warning, and an empty
        // text also suppresses drawing.
        if (warningText.isEmpty() || age > 4000) return;
        float t = MathUtil.clamp(age / 4000f, 0, 1);
        // The toast fades in over the first 200 ms and holds until 3200 ms (t = 0.8). It then
        // fades linearly to zero at 4000 ms. At 3600 ms, t = 0.9 and alpha = 0.5.
        float alpha = t < 0.8f ? Math.min(1f, age / 200f) : 1f - (t - 0.8f) / 0.2f;
        // Over the first 260 ms the toast slides down into place from 10 pixels above, easing out
        // cubically.
        float ease = Easing.outCubic(MathUtil.clamp(age / 260f, 0, 1));

        // The extra 30 covers the 24-pixel left inset for the icon plus right padding.
        float w = FluxFont.width(warningText, FluxFont.SMALL, true) + 30;
        float sx = (Render2D.scaledWidth() - w) * 0.5f;
        float sy = Render2D.scaledHeight() * 0.22f - (1 - ease) * 10;

        // A corner radius of 11 is half the 22 height, which gives fully round ends.
        Render2D.rounded(g, sx, sy, w, 22, 11, ColorUtil.withAlpha(Theme.panel(), Math.round(220 * alpha)));
        Render2D.outline(g, sx, sy, w, 22, 11, 1f, ColorUtil.withAlpha(0xFFFFB020, Math.round(120 * alpha)));
        Render2D.icon(g, Icons.ARMOR, sx + 9, sy + 6.5f, 10, ColorUtil.withAlpha(0xFFFFB020, Math.round(255 * alpha)));
        FluxFont.drawMedium(g, warningText, sx + 24, FluxFont.centerY(sy, 22, FluxFont.SMALL), FluxFont.SMALL,
                ColorUtil.withAlpha(Theme.text, Math.round(255 * alpha)));
    }
}
