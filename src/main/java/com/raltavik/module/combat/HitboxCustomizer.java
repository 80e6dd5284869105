/*
 * Outlines entities during the world render pass, in one of three styles picked by the Style mode.
 * onRender3D reads the crosshair entity from mc.field_1765 when it is a class_3966. It filters
 * entities, picks a colour, inflates the box by Expand and hands it to Render3D between one push
 * and pop. The Through walls toggle becomes the depth-test flag for every draw, and the selected
 * style doubles as the HUD suffix.
 */
package com.raltavik.module.combat;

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

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3966;

/**
 * Draws an outline of entity hitboxes in the world. The style is configurable and the
 * crosshair target can be highlighted in a separate accent colour.
 */
public final class HitboxCustomizer extends Module {

    private final ModeSetting style = add(new ModeSetting("Стиль",
            "Как рисовать рамку", "Corners", "Corners", "Full box", "Flat"));
    /**
     * Shown only while Style is Corners. Its upper bound of 0.49 keeps the value below one half.
     */
    private final SliderSetting cornerSize = add((SliderSetting) new SliderSetting("Длина углов",
            "Какая часть ребра остаётся в углу", 0.22, 0.05, 0.49, 0.01)
            .visibleWhen(() -> style.is("Corners")));
    private final SliderSetting thickness = add(new SliderSetting("Толщина",
            "Толщина линии", 2.0, 1.0, 5.0, 0.5));
    private final SliderSetting expand = add(new SliderSetting("Отступ",
            "Насколько раздуть рамку вокруг хитбокса", 0.02, 0.0, 0.2, 0.01));
    private final SliderSetting distance = add(new SliderSetting("Дистанция",
            "Дальность отрисовки", 24, 4, 96, 1, true, "m"));
    private final ColorSetting color = add(new ColorSetting("Цвет",
            "Цвет рамки", 0xFF2EE57A));
    private final ColorSetting targetColor = add(new ColorSetting("Цвет цели",
            "Цвет рамки того, на кого наведён прицел", 0xFFFF6B6B));
    private final BooleanSetting onlyTarget = add(new BooleanSetting("Только цель",
            "Показывать рамку лишь у того, на кого смотришь", false));
    private final BooleanSetting includeMobs = add(new BooleanSetting("Мобы",
            "Рисовать рамку и у существ", false));
    private final BooleanSetting throughWalls = add(new BooleanSetting("Сквозь стены",
            "Рисовать поверх блоков", false));

    public HitboxCustomizer() {
        super("Hitbox", "Аккуратная рамка хитбокса для точного прицеливания", Category.COMBAT);
    }

    @Override
    public void onRender3D(WorldRenderEvent event) {
        if (!inGame()) return;
        // When the crosshair result is not a class_3966, aim is null and no entity counts as the
        // target. With Only target on, nothing is drawn then.
        class_1297 aim = mc.field_1765 instanceof class_3966 hit ? hit.method_17782() : null;
        boolean depthTest = !throughWalls.get();

        // The loop only uses continue, so the pop after it always runs once push has.
        Render3D.push(event);
        for (class_1297 entity : mc.field_1687.method_18112()) {
            if (entity == mc.field_1724 || !entity.method_5805() || entity.method_5767()) continue;
            boolean isPlayer = entity instanceof class_1657;
            // Players always pass this check, but other entities need Mobs on and must be
            // class_1309.
            if (!isPlayer && !(includeMobs.get() && entity instanceof class_1309)) continue;
            if (mc.field_1724.method_5739(entity) > distance.get()) continue;

            boolean isTarget = entity == aim;
            if (onlyTarget.get() && !isTarget) continue;

            int c = isTarget ? targetColor.getColor() : color.getColor();
            // Friend tinting is applied after the target colour is chosen, so an aimed friend gets
            // a mix of the target colour as well.
            if (isPlayer && Friends.isFriend(entity)) c = ColorUtil.mix(c, 0xFF3FA9FF, 0.65f);

            class_238 box = entity.method_5829().method_1014(expand.get());
            switch (style.get()) {
                case "Full box" -> Render3D.outlinedBox(event, box, c, depthTest, thickness.getFloat());
                case "Flat" -> {
                    // The radius is half the larger of the two box extents plus 0.05. A 0.6 by 0.6
                    // box expanded by 0.02 gives 0.64 × 0.5 + 0.05 = 0.37. The line width is
                    // Thickness × 0.03, so 2 gives 0.06.
                    double radius = Math.max(box.field_1320 - box.field_1323, box.field_1324 - box.field_1321) * 0.5 + 0.05;
                    // The ring is centred on the entity position, lifted 0.02.
                    class_243 under = entity.method_19538().method_1031(0, 0.02, 0);
                    Render3D.ring(event, under, (float) radius, thickness.getFloat() * 0.03f, c, depthTest);
                }
                // Corners and any unmatched style value fall through to the bracket box.
                default -> Render3D.bracketBox(event, box, c, cornerSize.getFloat(),
                        thickness.getFloat(), depthTest);
            }
        }
        Render3D.pop(event);
    }

    @Override
    public String getHudSuffix() {
        // The HUD suffix follows the Style mode, so it changes as soon as the mode does.
        return style.get();
    }
}
