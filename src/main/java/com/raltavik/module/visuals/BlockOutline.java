/*
 * Draws a translucent fill over the block the player targets and exposes the outline colour,
 * thickness and fill-only flag through getters. Only the fill is rendered here: onRender3D reads
 * the current target each frame, builds a box from that block's state, and draws it between a
 * Render3D push and pop.
 */
package com.raltavik.module.visuals;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.event.WorldRenderEvent;
import com.raltavik.ui.render.Render3D;
import com.raltavik.util.ColorUtil;

import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2680;
import net.minecraft.class_3965;

/** Block outline colour and fill for the targeted block. */
public final class BlockOutline extends Module {

    private final ColorSetting color = add(new ColorSetting("Цвет", "Цвет обводки блока", 0xFF2EE57A));
    private final SliderSetting thickness = add(new SliderSetting("Толщина", "Толщина линии обводки", 2.0, 0.5, 6.0, 0.5));
    private final BooleanSetting fill = add(new BooleanSetting("Заливка", "Подсвечивать блок изнутри", true));
    private final SliderSetting fillAlpha = add(new SliderSetting("Прозрачность заливки", "Плотность заливки", 0.15, 0.02, 0.6, 0.01));
    private final BooleanSetting fillOnly = add(new BooleanSetting("Только заливка", "Убрать линию обводки и оставить одну заливку", false));

    public BlockOutline() {
        super("Block Outline", "Цветная обводка и заливка выбранного блока", Category.VISUALS);
    }

    /** Outline colour. */
    public int getOutlineColor() {
        return color.getColor();
    }

    /** Outline line thickness. */
    public float getThickness() {
        return thickness.getFloat();
    }

    /** True when only the fill should be drawn. */
    public boolean shouldSkipOutline() {
        // Gated on isEnabled, so a disabled module never reports fill-only even when that setting
        // is on.
        return isEnabled() && fillOnly.get();
    }

    @Override
    public void onRender3D(WorldRenderEvent event) {
        // With the fill setting off this method draws nothing, since the outline line itself is
        // not rendered here.
        if (!inGame() || !fill.get()) return;
        if (!(mc.field_1765 instanceof class_3965 hit) || hit.method_17783() != class_239.class_240.field_1332) return;

        class_2338 pos = hit.method_17777();
        class_2680 state = mc.field_1687.method_8320(pos);
        if (state.method_26215()) return;

        class_238 box = state.method_26218(mc.field_1687, pos).method_1107().method_996(pos);
        // The push is matched by the pop below, with a single draw call in between.
        Render3D.push(event);
        // The colour setting keeps its RGB but its alpha is replaced by fillAlpha scaled to 0–255:
        // the default 0.15 gives round(38.25) = 38, and the maximum 0.6 gives 153.
        Render3D.filledBox(event, box.method_1014(0.002), ColorUtil.withAlpha(color.getColor(), Math.round(fillAlpha.getFloat() * 255)), true);
        Render3D.pop(event);
    }
}
