/*
 * Turns each AttackLandedEvent into effects at a point 0.6 of the target's method_17682 height
 * above its position: an optional damage number plus Count particles. It animates them on the 2D
 * overlay until Lifetime runs out. onHit is subscribed once in onPostInit and checks isEnabled
 * itself, so hits are recorded only while the module is on. onRender2D walks the shared effects
 * list backwards. It drops expired entries, projects the rest, and draws either a rising number or
 * a particle placed by its random seed. The list is capped at MAX_EFFECTS and emptied on disable
 * or when projection is invalid.
 */
package com.raltavik.module.combat;

import com.raltavik.RaltaVik;
import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.event.AttackLandedEvent;
import com.raltavik.ui.anim.Easing;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;
import com.raltavik.util.WorldToScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_243;
import net.minecraft.class_332;

/**
 * Particle burst and floating damage numbers where a hit lands. Everything is drawn on the 2D
 * overlay by projecting the impact point to the screen.
 */
public final class HitEffects extends Module {

    /**
     * When the list is full, spawn drops the oldest entry before adding, so one large hit can push
     * out earlier ones.
     */
    private static final int MAX_EFFECTS = 96;

    /**
     * born is a wall-clock time in milliseconds. seed, in [0, 1), sets both the direction and the
     * reach of a particle. number selects damage text instead of a particle.
     */
    private static final class Effect {
        class_243 position;
        float amount;
        long born;
        float seed;
        boolean number;
    }

    private final ModeSetting type = add(new ModeSetting("Тип",
            "Форма эффекта попадания", "Bubbles", "Bubbles", "Sparks", "Rings"));
    private final ColorSetting color = add(new ColorSetting("Цвет",
            "Цвет частиц", 0xFF2EE57A));
    private final SliderSetting size = add(new SliderSetting("Размер",
            "Размер частиц", 3.0, 1.0, 10.0, 0.5));
    private final SliderSetting count = add(new SliderSetting("Количество",
            "Сколько частиц на удар", 8, 2, 24, 1, true));
    private final SliderSetting lifetime = add(new SliderSetting("Время жизни",
            "Сколько эффект держится", 0.7, 0.2, 2.0, 0.1, false, "s"));
    private final BooleanSetting damageNumbers = add(new BooleanSetting("Число урона",
            "Всплывающее число нанесённого урона", true));

    private final List<Effect> effects = new ArrayList<>();
    private final float[] projection = new float[3];

    public HitEffects() {
        super("Hit Effects", "Пузыри, искры и всплывающий урон в точке попадания", Category.COMBAT);
    }

    @Override
    public void onPostInit() {
        // The subscription is made once and not removed on disable, which is why onHit tests
        // isEnabled.
        RaltaVik.getEventBus().subscribe(AttackLandedEvent.class, this::onHit);
    }

    private void onHit(AttackLandedEvent event) {
        // Hits of 0.05 damage or less add nothing.
        if (!isEnabled() || event.damage <= 0.05f) return;
        class_243 at = event.target.method_19538().method_1031(0, event.target.method_17682() * 0.6, 0);

        // With Count at 8 and numbers on, a single hit adds 9 entries.
        if (damageNumbers.get()) spawn(at, event.damage, true);
        int n = count.getInt();
        for (int i = 0; i < n; i++) spawn(at, event.damage, false);
    }

    private void spawn(class_243 at, float damage, boolean number) {
        // New entries are appended, so index 0 is always the oldest.
        if (effects.size() >= MAX_EFFECTS) effects.remove(0);
        Effect e = new Effect();
        e.position = at;
        e.amount = damage;
        e.born = System.currentTimeMillis();
        e.seed = (float) Math.random();
        e.number = number;
        effects.add(e);
    }

    @Override
    public void onRender2D(class_332 context, float tickDelta) {
        if (effects.isEmpty()) return;
        // An invalid projection discards every pending effect instead of keeping them for later
        // frames.
        if (!WorldToScreen.isValid()) {
            effects.clear();
            return;
        }

        long now = System.currentTimeMillis();
        // Seconds become milliseconds, so 0.7 becomes 700.
        long lifeMs = (long) (lifetime.get() * 1000.0);
        int base = color.getColor();

        // Iterating from the end lets remove(i) run without skipping the entry that follows.
        for (int i = effects.size() - 1; i >= 0; i--) {
            Effect e = effects.get(i);
            // Elapsed time over lifetime; an effect 350 ms into a 700 ms life has progress 0.5.
            float progress = MathUtil.clamp((now - e.born) / (float) lifeMs, 0f, 1f);
            if (progress >= 1f) {
                effects.remove(i);
                continue;
            }
            // An effect that fails to project is kept and keeps ageing, so it can reappear until
            // it expires.
            if (!WorldToScreen.project(e.position, projection)) continue;

            int fade = Math.round(255 * (1f - Easing.inOutQuad(progress)));

            if (e.number) {
                String text = String.format(Locale.ROOT, "-%.1f", e.amount);
                // The number rises up to 26 units over its life, and its font size grows by 0.2
                // per point of damage.
                float rise = Easing.outCubic(progress) * 26f;
                FluxFont.drawCentered(context, text, projection[0], projection[1] - rise,
                        FluxFont.NORMAL + e.amount * 0.2f, ColorUtil.withAlpha(0xFFFFFFFF, fade), true);
                continue;
            }

            // Particles scatter outward from the projected impact point, rising as they fade.
            float angle = (float) (e.seed * Math.PI * 2.0);
            // The final radius is 26 × (0.5 + seed), between 13 and 39 units. The same seed also
            // fixes the angle, so each particle follows a straight eased path.
            float radius = Easing.outCubic(progress) * 26f * (0.5f + e.seed);
            float dx = (float) Math.cos(angle) * radius;
            // Subtracting progress × 12 lifts the particle by up to 12 units as it fades.
            float dy = (float) Math.sin(angle) * radius - progress * 12f;
            float px = projection[0] + dx;
            float py = projection[1] + dy;
            int c = ColorUtil.withAlpha(base, fade);
            // Particles shrink to 55% of the Size setting by the end of their life.
            float s = size.getFloat() * (1f - progress * 0.45f);

            // The cases must match the ModeSetting option strings exactly. Any other value,
            // including "Bubbles", takes the default branch.
            switch (type.get()) {
                case "Sparks" -> Render2D.rect(context, px - s * 0.35f, py - s, s * 0.7f, s * 2f, c);
                case "Rings" -> Render2D.circleOutline(context, px, py, s, 1.2f, c);
                default -> {
                    Render2D.circle(context, px, py, s, ColorUtil.multAlpha(c, 0.5f));
                    Render2D.circleOutline(context, px, py, s, 1f, c);
                }
            }
        }

    }

    @Override
    public void onDisable() {
        // Clearing the list on disable stops stale effects from showing when the module is turned
        // back on.
        effects.clear();
    }
}
