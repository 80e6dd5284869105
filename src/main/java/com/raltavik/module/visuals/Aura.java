/*
 * Draws sparks around the local player and, optionally, around other players or only the friends
 * among them, arranged by a selectable pattern. onTick advances a shared rotation phase, and each
 * 3D render call extends it by the partial tick, builds each player's spark positions around their
 * feet into one reused list, and hands them to Render3D as billboards, plus an optional ground
 * ring. All drawing for a frame happens between one Render3D push and pop.
 */
package com.raltavik.module.visuals;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.event.WorldRenderEvent;
import com.raltavik.ui.render.Render3D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.Friends;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_742;

public final class Aura extends Module {
    private final ModeSetting pattern = add(new ModeSetting("Узор", "Как летают искры", "Orbit", "Orbit", "Helix", "Sphere", "Halo", "Tornado"));
    private final SliderSetting count = add(new SliderSetting("Количество", "Сколько искр в ауре", 26, 4, 120, 1, true));
    private final SliderSetting radius = add(new SliderSetting("Радиус", "Насколько широкая аура", 0.75, 0.2, 3.0, 0.05));
    private final SliderSetting heightRange = add(new SliderSetting("Высота", "На какую высоту растянута аура", 1.4, 0.2, 3.0, 0.1));
    private final SliderSetting speed = add(new SliderSetting("Скорость", "Скорость вращения", 1.0, 0.0, 4.0, 0.05));
    private final SliderSetting sparkSize = add(new SliderSetting("Размер искры", "Размер отдельной искры", 0.07, 0.02, 0.3, 0.01));
    private final ColorSetting colorFrom = add(new ColorSetting("Цвет 1", "Цвет первой половины искр", 0xFF2EE57A));
    private final ColorSetting colorTo = add(new ColorSetting("Цвет 2", "Цвет второй половины искр", 0x8012B85C));
    private final BooleanSetting groundRing = add(new BooleanSetting("Кольцо на земле", "Рисовать круг под ногами", true));
    private final BooleanSetting others = add(new BooleanSetting("Другим игрокам", "Показывать ауру и на остальных", false));
    private final BooleanSetting onlyFriends = add((BooleanSetting) new BooleanSetting("Только друзьям", "Из остальных — лишь друзьям", true).visibleWhen(others::get));
    private final BooleanSetting throughWalls = add(new BooleanSetting("Сквозь стены", "Рисовать поверх блоков", true));

    /**
     * Scratch buffer reused for every player each frame; it is cleared before each fill, so no
     * positions carry over between calls.
     */
    private final List<class_243> sparks = new ArrayList<>(128);
    private float phase;

    public Aura() {
        super("Aura", "Искры, кружащие вокруг персонажа", Category.VISUALS);
    }

    @Override
    public void onTick() {
        // At speed 1 the phase grows 0.08 per tick, about 78.5 ticks per full turn of the base
        // pattern.
        phase += speed.getFloat() * 0.08f;
        // Wrap after 20 full turns to keep the float precise; 20 keeps the Helix (x1.4) and Orbit
        // (x1.7) multiples whole turns too, so no spark jumps at the wrap
        if (phase > 125.66371f) phase -= 125.66371f;
    }

    @Override
    public void onRender3D(WorldRenderEvent event) {
        if (!inGame()) return;
        boolean depth = !throughWalls.get();
        Render3D.push(event);
        renderFor(event, mc.field_1724, depth, event.getTickDelta());
        if (others.get()) {
            for (class_742 player : mc.field_1687.method_18456()) {
                // The local player was already drawn above, so it is skipped here to avoid a
                // second aura.
                if (player == mc.field_1724 || player.method_5767()) continue;
                if (onlyFriends.get() && !Friends.isFriend(player)) continue;
                renderFor(event, player, depth, event.getTickDelta());
            }
        }
        Render3D.pop(event);
    }

    private void renderFor(WorldRenderEvent event, class_1657 player, boolean depth, float delta) {
        if (player == null) return;
        class_243 feet = player.method_30950(delta);
        int total = (int) count.get();
        // Adding the partial tick's share of the next step keeps rotation smooth between ticks,
        // matching the increment onTick applies.
        float spin = phase + delta * speed.getFloat() * 0.08f;
        float ringRadius = radius.getFloat();
        float span = heightRange.getFloat();
        sparks.clear();
        for (int i = 0; i < total; i++) {
            // t runs over [0, 1) in equal steps; with 4 sparks it takes 0, 0.25, 0.5 and 0.75.
            float t = i / (float) total;
            double angle;
            double height;
            double distance;
            switch (pattern.get()) {
                case "Helix" -> {
                    // Two full turns while climbing from the feet to the top of the height span.
                    angle = spin * 1.4 + t * 6.2831855f * 2.0;
                    height = t * span;
                    distance = ringRadius;
                }
                case "Sphere" -> {
                    // Fibonacci sphere: golden-angle steps spread the sparks evenly
                    double y = 1.0 - (2.0 * (i + 0.5) / total);
                    double ring = Math.sqrt(Math.max(0, 1.0 - y * y));
                    angle = spin + i * 2.399963;
                    // Maps y from [-1, 1] to [0, span], so the sphere rests on the feet.
                    height = span * 0.5 + y * span * 0.5;
                    distance = ringRadius * ring;
                }
                case "Halo" -> {
                    angle = spin + t * 6.2831855f;
                    // All sparks lie on one flat circle at the top of the span.
                    height = span;
                    distance = ringRadius;
                }
                case "Tornado" -> {
                    angle = spin * 2.0 + t * 6.2831855f * 3.0;
                    height = t * span;
                    // Three turns, widening from a quarter of the radius at the bottom to the full
                    // radius; halfway up, t=0.5 gives 0.625 of it.
                    distance = ringRadius * (0.25 + t * 0.75);
                }
                default -> {
                    angle = spin + t * 6.2831855f;
                    // Orbit: one circle centred at mid-height whose sparks bob by 0.35 of the
                    // span, with the wave offset by t so it travels around the ring.
                    height = span * 0.5 + Math.sin(spin * 1.7 + t * 6.2831855f) * span * 0.35;
                    distance = ringRadius;
                }
            }
            // cos and sin place the spark on a horizontal circle of the chosen distance around the
            // feet, with height as the vertical offset.
            sparks.add(feet.method_1031(Math.cos(angle) * distance, height, Math.sin(angle) * distance));
        }
        Render3D.billboard(event, sparks, sparkSize.getFloat(), colorFrom.getColor(), colorTo.getColor(), depth);
        if (groundRing.get()) {
            // The ring is lifted 0.02 above the feet, its thickness is 6% of the radius, and its
            // colour is the midpoint of the two spark colours.
            Render3D.ring(event, feet.method_1031(0, 0.02, 0), ringRadius, ringRadius * 0.06f, ColorUtil.mix(colorFrom.getColor(), colorTo.getColor(), 0.5f), depth);
        }
    }

    @Override
    public String getHudSuffix() {
        return pattern.get();
    }
}
