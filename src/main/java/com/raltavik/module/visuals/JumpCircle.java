/*
 * Draws a ring on the ground at each jump that expands and fades out. The JumpEvent handler
 * appends a Ring with the jump position and start time, capped at MAX_RINGS. onRender3D turns
 * elapsed time into progress, draws each ring between Render3D.push and pop, and removes finished
 * rings. The rings list is shared by both callbacks and is cleared on disable.
 */
package com.raltavik.module.visuals;

import com.raltavik.RaltaVik;
import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.event.JumpEvent;
import com.raltavik.event.WorldRenderEvent;
import com.raltavik.ui.anim.Easing;
import com.raltavik.ui.render.Render3D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;

public final class JumpCircle extends Module {

    /**
     * When a thirteenth ring arrives, the oldest one at index 0 is removed first.
     */
    private static final int MAX_RINGS = 12;

    private final SliderSetting radius = add(new SliderSetting("Радиус", "Конечный радиус кольца", 1.2, 0.3, 4.0, 0.1));
    private final SliderSetting speed = add(new SliderSetting("Скорость", "Как быстро кольцо расходится", 0.9, 0.2, 3.0, 0.1, false, "s"));
    private final SliderSetting thickness = add(new SliderSetting("Толщина", "Толщина кольца", 0.09, 0.02, 0.4, 0.01));
    private final ColorSetting color = add(new ColorSetting("Цвет", "Цвет кольца", 0xFF2EE57A));

    private static final class Ring {
        class_243 position;
        long born;
    }

    private final List<Ring> rings = new ArrayList<>();

    public JumpCircle() {
        super("Jump Circle", "Кольцо на земле при прыжке", Category.VISUALS);
    }

    @Override
    public void onPostInit() {
        RaltaVik.getEventBus().subscribe(JumpEvent.class, event -> {
            if (!isEnabled()) return;
            if (rings.size() >= MAX_RINGS) rings.remove(0);
            Ring ring = new Ring();
            ring.position = event.position;
            ring.born = System.currentTimeMillis();
            rings.add(ring);
        });
    }

    @Override
    public void onRender3D(WorldRenderEvent event) {
        if (rings.isEmpty()) return;

        // Slider seconds become milliseconds, e.g. 0.9 gives a 900 ms lifetime; the 0.2 minimum
        // keeps the divisor below above zero.
        long duration = (long) (speed.get() * 1000);
        long now = System.currentTimeMillis();

        Render3D.push(event);
        // обратный обход, чтобы удалять отжившие кольца на месте
        for (int i = rings.size() - 1; i >= 0; i--) {
            Ring ring = rings.get(i);
            // Example: 450 ms into a 900 ms life gives progress 0.5; the clamp also turns a
            // negative elapsed time into 0.
            float progress = MathUtil.clamp((float) (now - ring.born) / duration, 0f, 1f);
            if (progress >= 1f) {
                rings.remove(i);
                continue;
            }
            float eased = Easing.outCubic(progress);
            // Radius grows from 0.15 to 0.15 plus the slider value while alpha falls from 255 to
            // 0, both on the same eased curve.
            float currentRadius = 0.15f + radius.getFloat() * eased;
            int alpha = Math.round(255 * (1f - eased));
            int tint = ColorUtil.withAlpha(color.getColor(), alpha);
            // The ring is drawn 0.015 above the stored position.
            Render3D.ring(event, ring.position.method_1031(0, 0.015, 0), currentRadius, thickness.getFloat(), tint, true);
        }
        Render3D.pop(event);
    }

    @Override
    public void onDisable() {
        // Rings still in flight are dropped, so re-enabling starts empty; no rings are added while
        // disabled because the handler checks isEnabled.
        rings.clear();
    }
}
