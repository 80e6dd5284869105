/*
 * Keeps a bounded list of short-lived shards that spawn fills with random positions and velocities
 * inside a block. onTick moves every shard and damps its velocity, adding a downward pull when
 * gravity is on. onRender3D ages each shard by wall-clock time, fades and shrinks it, draws it in
 * the chosen shape, and drops it once its lifetime is over. The shards list is the state shared by
 * these paths, and onDisable empties it.
 */
package com.raltavik.module.visuals;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.event.WorldRenderEvent;
import com.raltavik.ui.anim.Easing;
import com.raltavik.ui.render.Render3D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;

/**
 * Block-break particles: a burst of shrinking shards spawned at a broken block.
 */
public final class BreakParticles extends Module {

    /**
     * Hard cap on live shards; spawn evicts the oldest instead of refusing new ones, and since
     * count tops out at 40 a whole burst always fits.
     */
    private static final int MAX_PARTICLES = 220;

    /**
     * Mutable per-shard state: position and velocity are replaced each tick, born is a
     * System.currentTimeMillis stamp used for ageing, and size is the full edge length before
     * shrinking.
     */
    private static final class Shard {
        class_243 position;
        class_243 velocity;
        long born;
        float size;
        float spin;
    }

    private final ModeSetting shape = add(new ModeSetting("Форма", "Геометрия частиц", "Square", "Square", "Circle", "Diamond"));
    private final ColorSetting color = add(new ColorSetting("Цвет", "Цвет частиц", 0xFF2EE57A));
    private final SliderSetting size = add(new SliderSetting("Размер", "Размер частиц", 0.09, 0.02, 0.30, 0.01));
    private final SliderSetting count = add(new SliderSetting("Количество", "Сколько частиц на блок", 14, 2, 40, 1, true));
    private final SliderSetting lifetime = add(new SliderSetting("Время жизни", "Сколько частицы живут", 0.8, 0.2, 3.0, 0.1, false, "s"));
    private final BooleanSetting gravity = add(new BooleanSetting("Гравитация", "Притягивать частицы к земле", true));

    /**
     * Ordered oldest first, because spawn appends at the end and evicts from index 0.
     */
    private final List<Shard> shards = new ArrayList<>();
    private final Random random = new Random();

    public BreakParticles() {
        super("Break Particles", "Минималистичные частицы при ломании блоков", Category.VISUALS);
    }

    /** Spawns a burst of shards inside the given block. */
    public void spawn(class_2338 pos) {
        // Does nothing while the module is disabled, so no shards build up between enable cycles.
        if (!isEnabled()) return;
        int amount = count.getInt();
        for (int i = 0; i < amount; i++) {
            // Evicting index 0 holds the list at MAX_PARTICLES; with 220 shards present, a burst
            // of 14 removes the 14 oldest.
            if (shards.size() >= MAX_PARTICLES) shards.remove(0);
            Shard shard = new Shard();
            // Uniform point inside the unit cube whose lowest corner is the block's coordinates.
            shard.position = new class_243(pos.method_10263() + random.nextDouble(), pos.method_10264() + random.nextDouble(), pos.method_10260() + random.nextDouble());
            // Horizontal speed lies within ±0.08 per axis and vertical speed between 0 and 0.18,
            // so shards start level or rising.
            shard.velocity = new class_243((random.nextDouble() - 0.5) * 0.16, random.nextDouble() * 0.18, (random.nextDouble() - 0.5) * 0.16);
            shard.born = System.currentTimeMillis();
            // Random factor of 0.6 to 1.4 times the size setting; the default 0.09 yields 0.054 to
            // 0.126.
            shard.size = size.getFloat() * (0.6f + random.nextFloat() * 0.8f);
            shard.spin = random.nextFloat();
            shards.add(shard);
        }
    }

    @Override
    public void onTick() {
        if (shards.isEmpty()) return;
        for (Shard shard : shards) {
            shard.position = shard.position.method_1019(shard.velocity);
            // Velocity keeps 86% per tick, so an initial 0.18 falls to about 0.18 × 0.86^10 ≈ 0.04
            // after ten ticks, before gravity.
            shard.velocity = shard.velocity.method_1021(0.86);
            // Gravity subtracts 0.015 from vertical velocity after damping, so repeated ticks
            // build it into a fall.
            if (gravity.get()) shard.velocity = shard.velocity.method_1023(0.0, 0.015, 0.0);
        }
    }

    @Override
    public void onRender3D(WorldRenderEvent event) {
        if (shards.isEmpty()) return;
        // The lifetime setting is in seconds; the default 0.8 becomes 800 ms.
        long life = (long) (lifetime.get() * 1000);
        long now = System.currentTimeMillis();
        int base = color.getColor();
        Render3D.push(event);
        // Iterating backwards lets expired shards be removed by index without skipping the next
        // one.
        for (int i = shards.size() - 1; i >= 0; i--) {
            Shard shard = shards.get(i);
            // Age comes from wall-clock time while motion advances per tick, so fading follows
            // real time rather than tick count.
            float progress = MathUtil.clamp((float) (now - shard.born) / life, 0f, 1f);
            if (progress >= 1f) {
                shards.remove(i);
                continue;
            }
            // Opacity falls from full to zero along the inOutQuad curve as progress goes from 0 to
            // 1.
            float alpha = 1f - Easing.inOutQuad(progress);
            int tint = ColorUtil.withAlpha(base, Math.round(alpha * 255));
            // Half-extent shrinks linearly to 60% of its start: size 0.1 at progress 0.5 gives 0.1
            // × 0.8 × 0.5 = 0.04.
            float half = shard.size * (1f - progress * 0.4f) * 0.5f;
            switch (shape.get()) {
                case "Circle" -> Render3D.ring(event, shard.position, half * 1.4f, half * 1.4f, tint, true);
                // Diamond is two crossed bars, one long on x and one long on y, each with its
                // other two half-extents cut to a quarter of half.
                case "Diamond" -> {
                    Render3D.filledBox(event, new class_238(shard.position.field_1352 - half, shard.position.field_1351 - half * 0.25,
                            shard.position.field_1350 - half * 0.25, shard.position.field_1352 + half, shard.position.field_1351 + half * 0.25,
                            shard.position.field_1350 + half * 0.25), tint, true);
                    Render3D.filledBox(event, new class_238(shard.position.field_1352 - half * 0.25, shard.position.field_1351 - half,
                            shard.position.field_1350 - half * 0.25, shard.position.field_1352 + half * 0.25, shard.position.field_1351 + half,
                            shard.position.field_1350 + half * 0.25), tint, true);
                }
                // Square, and any unrecognised mode, draws a cube of edge 2 × half centred on the
                // shard.
                default -> Render3D.filledBox(event, new class_238(shard.position.field_1352 - half, shard.position.field_1351 - half,
                        shard.position.field_1350 - half, shard.position.field_1352 + half, shard.position.field_1351 + half,
                        shard.position.field_1350 + half), tint, true);
            }
        }
        Render3D.pop(event);
    }

    @Override
    public void onDisable() {
        shards.clear();
    }
}
