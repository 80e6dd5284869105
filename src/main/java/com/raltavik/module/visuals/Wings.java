/*
 * Draws animated pairs of wings behind the local player and, if enabled, behind other players
 * during world rendering. onTick advances a shared phase angle, and onRender3D wraps all drawing
 * in Render3D.push/pop and calls renderFor once per player. renderFor derives an anchor point and
 * horizontal basis vectors from the interpolated body yaw. For each side it then calls buildWing
 * to refill the shared leading and trailing point lists before handing them to Render3D. Those
 * lists are reused for both sides and for every player, so each wing must be drawn before the next
 * buildWing call overwrites them.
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
import net.minecraft.class_3532;
import net.minecraft.class_742;

public final class Wings extends Module {

    /**
     * Each wing edge gets SEGMENTS + 1 = 15 points, with t stepping 0, 1/14, …, 1.
     */
    private static final int SEGMENTS = 14;

    private final ModeSetting shape = add(new ModeSetting("Форма",
            "Силуэт крыльев", "Angel", "Angel", "Dragon", "Elytra", "Butterfly"));
    private final SliderSetting size = add(new SliderSetting("Размер",
            "Размах крыльев", 1.1, 0.4, 2.5, 0.05));
    private final SliderSetting speed = add(new SliderSetting("Скорость взмаха",
            "Как быстро крылья машут", 1.0, 0.0, 3.0, 0.05));
    private final SliderSetting amplitude = add(new SliderSetting("Амплитуда",
            "Насколько широко крылья раскрываются", 0.5, 0.0, 1.0, 0.05));
    private final ColorSetting rootColor = add(new ColorSetting("Цвет у спины",
            "Цвет основания крыла", 0xCC2EE57A));
    private final ColorSetting tipColor = add(new ColorSetting("Цвет края",
            "Цвет кончика крыла", 0x3312B85C));
    private final BooleanSetting feathers = add(new BooleanSetting("Перья",
            "Рисовать прожилки по крылу", true));
    private final BooleanSetting others = add(new BooleanSetting("Другим игрокам",
            "Показывать крылья и на остальных", false));
    private final BooleanSetting onlyFriends = add((BooleanSetting) new BooleanSetting("Только друзьям",
            "Из остальных — лишь друзьям", true).visibleWhen(others::get));
    private final BooleanSetting faster = add(new BooleanSetting("Ускорять в полёте",
            "Махать быстрее, когда вы в воздухе", true));
    private final BooleanSetting throughWalls = add(new BooleanSetting("Сквозь стены",
            "Рисовать поверх блоков", false));

    /**
     * Scratch buffers that buildWing clears and refills for every wing, sized up front to SEGMENTS
     * + 1 points.
     */
    private final List<class_243> leading = new ArrayList<>(SEGMENTS + 1);
    private final List<class_243> trailing = new ArrayList<>(SEGMENTS + 1);
    /**
     * Two-point list reused for each feather vein line.
     */
    private final List<class_243> feather = new ArrayList<>(2);
    /**
     * Angle in radians, kept within [0, 2π) by onTick and read through its sine in renderFor.
     */
    private float phase;

    public Wings() {
        super("Wings", "Анимированные крылья за спиной", Category.VISUALS);
    }

    @Override
    public void onTick() {
        // At speed 1.0 the phase grows by 0.18 rad per tick, about 35 ticks per full flap. It
        // grows 2.2 times faster when faster is on, field_1724 exists and method_24828 returns
        // false. At speed 0 the wings stay frozen.
        float rate = speed.getFloat() * 0.18F;
        if (faster.get() && mc.field_1724 != null && !mc.field_1724.method_24828()) {
            rate *= 2.2F;
        }
        phase += rate;
        // A single subtraction is enough because the largest step, 3.0 × 0.18 × 2.2 = 1.188, is
        // below 2π.
        if (phase > (float) (Math.PI * 2.0)) {
            phase -= (float) (Math.PI * 2.0);
        }
    }

    @Override
    public void onRender3D(WorldRenderEvent event) {
        if (!inGame()) {
            return;
        }
        boolean depth = !throughWalls.get();
        Render3D.push(event);
        // The local player is always drawn first; renderFor returns on a null player.
        renderFor(event, mc.field_1724, depth, event.getTickDelta());
        if (others.get()) {
            for (class_742 player : mc.field_1687.method_18456()) {
                // Skips the local player, already drawn above, and any player for which
                // method_5767 is true.
                if (player == mc.field_1724 || player.method_5767()) {
                    continue;
                }
                if (onlyFriends.get() && !Friends.isFriend(player)) {
                    continue;
                }
                renderFor(event, player, depth, event.getTickDelta());
            }
        }
        Render3D.pop(event);
    }

    private void renderFor(WorldRenderEvent event, class_1657 player, boolean depth, float delta) {
        if (player == null) {
            return;
        }
        // Anchor on the player's back: the delta-interpolated position raised by 1.05 when
        // method_5715 is true, otherwise by 1.2.
        class_243 back = player.method_30950(delta)
                .method_1031(0.0, player.method_5715() ? 1.05 : 1.2, 0.0);
        // Yaw is interpolated from field_6220 to field_6283 by delta. forward and right are
        // horizontal unit vectors and rear is forward negated; at yaw 0 these are (0,0,1), (1,0,0)
        // and (0,0,-1).
        float yaw = class_3532.method_17821(delta, player.field_6220, player.field_6283);
        double rad = Math.toRadians(yaw);
        class_243 forward = new class_243(-Math.sin(rad), 0.0, Math.cos(rad));
        class_243 right = new class_243(Math.cos(rad), 0.0, Math.sin(rad));
        class_243 rear = forward.method_1021(-1.0);

        // wave lies in [-amplitude, amplitude] and follows the sign of sin(phase).
        float wave = class_3532.method_15374(phase) * amplitude.getFloat();

        // side runs -1 then +1, mirroring one wing shape across the right axis.
        for (int side = -1; side <= 1; side += 2) {
            buildWing(back, right, rear, side, wave);
            Render3D.quadStrip(event, leading, trailing, rootColor.getColor(), tipColor.getColor(), depth);
            if (feathers.get()) {
                // Vein colour is ColorUtil.mix of the root and tip colours with factor 0.35.
                int vein = ColorUtil.mix(rootColor.getColor(), tipColor.getColor(), 0.35F);
                // Uses every third point from index 2, so indices 2, 5, 8, 11 and 14 give five
                // veins per wing.
                for (int i = 2; i < leading.size(); i += 3) {
                    feather.clear();
                    feather.add(leading.get(i));
                    feather.add(trailing.get(i));
                    Render3D.polyline(event, feather, vein, 1.6F, depth);
                }
                Render3D.polyline(event, leading, rootColor.getColor(), 2.2F, depth);
            }
        }
    }

    /** Строит передний и задний край одного крыла для формы из {@link #shape}. */
    private void buildWing(class_243 back, class_243 right, class_243 rear, int side, float wave) {
        // Clearing first makes each call hold only the wing being built.
        leading.clear();
        trailing.clear();
        float span = size.getFloat();
        String silhouette = shape.get();

        for (int i = 0; i <= SEGMENTS; i++) {
            float t = i / (float) SEGMENTS;
            // Outward distance along right. It is 0.18 at the root and grows with t; with span 1.1
            // and wave 0 the tip reaches 0.18 + 1.1 × 0.75 = 1.005.
            float sway = 0.18F + t * span * (0.75F + wave * 0.35F);

            float rise;
            // Height profile per silhouette; Angel and any unmatched string take the default
            // branch.
            switch (silhouette) {
                case "Dragon" -> rise = class_3532.method_15374(t * (float) Math.PI * 0.6F) * span * 0.55F - t * t * span * 0.5F;
                case "Elytra" -> rise = -t * span * 0.35F;
                case "Butterfly" -> rise = class_3532.method_15374(t * (float) Math.PI) * span * 0.75F;
                default -> rise = class_3532.method_15374(t * (float) Math.PI * 0.75F) * span * 0.6F;
            }
            // The flap lifts the tip but not the root, since the term is zero at t = 0.
            rise += wave * t * span * 0.45F;

            // Backward offset along rear, growing with t; Elytra uses a smaller 0.15 factor for a
            // flatter sweep.
            float sweep = 0.1F + t * span * (silhouette.equals("Elytra") ? 0.15F : 0.35F);

            // Point = back + right × (side × sway) + rise upward + rear × sweep.
            class_243 point = back.method_1019(right.method_1021(side * sway))
                    .method_1031(0.0, rise, 0.0)
                    .method_1019(rear.method_1021(sweep));
            leading.add(point);

            // Vertical drop from the leading to the trailing edge. For the default shape with span
            // 1.1 at t = 0: 1.1 × sin(0.18π) ≈ 1.1 × 0.536 ≈ 0.59.
            float width;
            switch (silhouette) {
                case "Dragon" -> width = span * 1.1F * (1.0F - t * 0.45F);
                case "Elytra" -> width = span * 0.55F * (1.0F - t * 0.25F);
                case "Butterfly" -> width = span * class_3532.method_15374((float) Math.PI * (0.2F + t * 0.7F)) * 1.25F;
                default -> width = span * class_3532.method_15374((float) Math.PI * (0.18F + t * 0.78F)) * 1.0F;
            }
            // The trailing point is also pushed back by 0.28 × width, which slants the wing
            // surface.
            trailing.add(point.method_1031(0.0, -width, 0.0).method_1019(rear.method_1021(width * 0.28F)));
        }
    }

    /**
     * The HUD suffix is the selected shape name.
     */
    @Override
    public String getHudSuffix() {
        return shape.get();
    }
}
