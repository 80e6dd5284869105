package com.raltavik.module.visuals;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.event.WorldRenderEvent;
import com.raltavik.ui.render.Render2D;
import com.raltavik.ui.render.Render3D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.Friends;
import com.raltavik.util.WorldToScreen;

import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_332;

public final class Esp extends Module {
    private final ModeSetting mode = add(new ModeSetting("Режим", "Форма подсветки", "Box 2D", "Box 2D", "Box 3D", "Chams"));
    private final BooleanSetting players = add(new BooleanSetting("Игроки", "Подсвечивать игроков", true));
    private final BooleanSetting hostiles = add(new BooleanSetting("Мобы", "Подсвечивать враждебных мобов", false));
    private final BooleanSetting passives = add(new BooleanSetting("Животные", "Подсвечивать мирных существ", false));
    private final BooleanSetting items = add(new BooleanSetting("Предметы", "Подсвечивать выпавшие предметы", false));
    private final BooleanSetting fill = add(new BooleanSetting("Заливка", "Полупрозрачная заливка бокса", true));
    private final SliderSetting fillAlpha = add(new SliderSetting("Прозрачность заливки", "Насколько плотная заливка", 0.18, 0.02, 0.90, 0.02));
    private final SliderSetting chamsAlpha = add((SliderSetting) new SliderSetting("Плотность Chams", "Насколько плотный силуэт сквозь стены", 0.55, 0.10, 1.0, 0.05)
            .visibleWhen(() -> mode.is("Chams")));
    private final BooleanSetting chamsSkeleton = add((BooleanSetting) new BooleanSetting("Силуэт по телу", "Рисовать голову и корпус отдельно вместо одного бокса", true)
            .visibleWhen(() -> mode.is("Chams")));
    private final SliderSetting thickness = add(new SliderSetting("Толщина", "Толщина линий", 1.5, 0.5, 4.0, 0.5));
    private final SliderSetting distance = add(new SliderSetting("Дистанция", "Дальность подсветки", 96.0, 8.0, 256.0, 1.0, true, "m"));
    private final ColorSetting playerColor = add(new ColorSetting("Цвет игроков", "Цвет врагов", 0xFF2EE57A));
    private final ColorSetting friendColor = add(new ColorSetting("Цвет друзей", "Цвет друзей", 0xFF3FA9FF));
    private final ColorSetting mobColor = add(new ColorSetting("Цвет мобов", "Цвет существ", 0xFFFF6B6B));
    private final ColorSetting itemColor = add(new ColorSetting("Цвет предметов", "Цвет дропа", 0xFFFFD166));
    private final float[] min = new float[3];
    private final float[] max = new float[3];
    private final float[] corner = new float[3];

    public Esp() {
        super("ESP", "Подсветка игроков, мобов и предметов боксами", Category.VISUALS);
    }

    @Override
    public void onRender3D(WorldRenderEvent event) {
        if (!inGame()) return;
        boolean chams = mode.is("Chams");
        if (!chams && !mode.is("Box 3D")) return;
        Render3D.push(event);
        for (class_1297 entity : mc.field_1687.method_18112()) {
            if (!shouldRender(entity)) continue;
            int color = colorFor(entity);
            class_238 box = entity.method_5829().method_1014(0.05);
            if (chams) {
                renderChams(event, entity, box, color);
            } else {
                if (fill.get()) {
                    Render3D.filledBox(event, box, ColorUtil.withAlpha(color, Math.round(fillAlpha.getFloat() * 255.0f)), false);
                }
                Render3D.outlinedBox(event, box, color, false, thickness.getFloat());
            }
        }
        Render3D.pop(event);
    }

    private void renderChams(WorldRenderEvent event, class_1297 entity, class_238 box, int color) {
        int solid = ColorUtil.withAlpha(color, Math.round(chamsAlpha.getFloat() * 255.0f));
        int edge = ColorUtil.withAlpha(color, 255);
        if (!chamsSkeleton.get()) {
            Render3D.filledBox(event, box, solid, false);
            Render3D.outlinedBox(event, box, edge, false, thickness.getFloat());
            return;
        }
        double height = box.field_1325 - box.field_1322;
        double centerX = (box.field_1323 + box.field_1320) * 0.5;
        double centerZ = (box.field_1321 + box.field_1324) * 0.5;
        double halfWidth = (box.field_1320 - box.field_1323) * 0.5;
        double halfDepth = (box.field_1324 - box.field_1321) * 0.5;
        double headHeight = height * 0.235;
        double headHalf = Math.min(halfWidth, halfDepth) * 0.78;
        class_238 head = new class_238(centerX - headHalf, box.field_1325 - headHeight, centerZ - headHalf, centerX + headHalf, box.field_1325, centerZ + headHalf);
        class_238 torso = new class_238(box.field_1323, box.field_1322 + height * 0.42, box.field_1321, box.field_1320, box.field_1325 - headHeight, box.field_1324);
        class_238 legs = new class_238(centerX - halfWidth * 0.82, box.field_1322, centerZ - halfDepth * 0.82, centerX + halfWidth * 0.82, box.field_1322 + height * 0.42, centerZ + halfDepth * 0.82);
        Render3D.filledBox(event, head, solid, false);
        Render3D.filledBox(event, torso, solid, false);
        Render3D.filledBox(event, legs, solid, false);
        Render3D.outlinedBox(event, head, edge, false, thickness.getFloat());
        Render3D.outlinedBox(event, torso, edge, false, thickness.getFloat());
        Render3D.outlinedBox(event, legs, edge, false, thickness.getFloat());
    }

    @Override
    public void onRender2D(class_332 context, float delta) {
        if (!inGame() || !mode.is("Box 2D") || !WorldToScreen.isValid()) return;
        for (class_1297 entity : mc.field_1687.method_18112()) {
            if (!shouldRender(entity)) continue;
            class_238 box = entity.method_5829().method_1014(0.05);
            if (!projectBox(box)) continue;
            int color = colorFor(entity);
            float width = max[0] - min[0];
            float height = max[1] - min[1];
            if (width <= 0 || height <= 0) continue;
            if (fill.get()) Render2D.rect(context, min[0], min[1], width, height, ColorUtil.withAlpha(color, Math.round(fillAlpha.getFloat() * 255.0f)));
            Render2D.outline(context, min[0], min[1], width, height, 0, thickness.getFloat(), color);
        }
    }

    private boolean projectBox(class_238 box) {
        min[0] = Float.MAX_VALUE; min[1] = Float.MAX_VALUE; max[0] = -Float.MAX_VALUE; max[1] = -Float.MAX_VALUE;
        boolean any = false;
        for (int i = 0; i < 8; i++) {
            double x = (i & 1) == 0 ? box.field_1323 : box.field_1320;
            double y = (i & 2) == 0 ? box.field_1322 : box.field_1325;
            double z = (i & 4) == 0 ? box.field_1321 : box.field_1324;
            if (!WorldToScreen.project(x, y, z, corner)) continue;
            any = true; min[0] = Math.min(min[0], corner[0]); min[1] = Math.min(min[1], corner[1]); max[0] = Math.max(max[0], corner[0]); max[1] = Math.max(max[1], corner[1]);
        }
        return any;
    }

    private boolean shouldRender(class_1297 entity) {
        if (entity == mc.field_1724 || entity.method_5767() || !entity.method_5805()) return false;
        if (mc.field_1724.method_5739(entity) > distance.get()) return false;
        if (entity instanceof class_1657) return players.get();
        if (entity instanceof class_1542) return items.get();
        if (entity instanceof class_1588) return hostiles.get();
        if (entity instanceof class_1296) return passives.get();
        return false;
    }

    private int colorFor(class_1297 entity) {
        if (entity instanceof class_1657) return Friends.isFriend(entity) ? friendColor.getColor() : playerColor.getColor();
        if (entity instanceof class_1542) return itemColor.getColor();
        if (entity instanceof class_1309) return mobColor.getColor();
        return playerColor.getColor();
    }

    @Override public String getHudSuffix() { return mode.get(); }
}
