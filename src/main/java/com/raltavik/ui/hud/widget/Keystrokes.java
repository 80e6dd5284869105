/*
 * Draws a compact key display: one tile on top, three below, two half-width tiles for the mouse
 * bindings, then up to three optional thin full-width rows. render lays out each tile and passes
 * it to key. key checks whether the given binding is down, advances that slot's AnimatedFloat and
 * blends the background, outline and label colors by the result. The slot number picks the press
 * entry, so slots 0 to 8 must keep the order given in the press comment.
 */
package com.raltavik.ui.hud.widget;

import com.raltavik.core.Category;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.anim.AnimatedFloat;
import com.raltavik.ui.hud.HudWidget;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.Cps;

import net.minecraft.class_304;
import net.minecraft.class_332;

/** Movement keys plus LMB/RMB with live CPS and a few optional extra rows. */
public final class Keystrokes extends HudWidget {

    /**
     * KEY is the side of a full tile and GAP the space between tiles, so the widget is 19 * 3 + 2
     * * 2 = 61 wide.
     */
    private static final float KEY = 19f;
    private static final float GAP = 2f;

    private final BooleanSetting showCps =
            add(new BooleanSetting("CPS", "Показывать клики в секунду на кнопках мыши", true));
    private final BooleanSetting showSpace =
            add(new BooleanSetting("Пробел", "Добавлять полосу пробела", true));
    private final BooleanSetting showSneak =
            add(new BooleanSetting("Shift", "Добавлять строку приседания", false));
    private final BooleanSetting showCtrl =
            add(new BooleanSetting("Ctrl", "Добавлять строку спринта с подсветкой", false));
    private final SliderSetting rounding =
            add(new SliderSetting("Скругление", "Радиус клавиш", 4, 0, 9, 0.5));

    /** Per-key press animation: W A S D LMB RMB SPACE SHIFT CTRL — in that order. */
    private final AnimatedFloat[] press = new AnimatedFloat[9];

    public Keystrokes() {
        super("Keystrokes", "Клавиши движения, мышь и CPS", Category.UTILS,
                Icons.KEYSTROKES, 0.03f, 0.55f);
        // Every slot starts at 0, so each tile begins in its unpressed colors.
        for (int i = 0; i < press.length; i++) press[i] = new AnimatedFloat(0f, 22f);
    }

    @Override protected float getDefaultRelativeX() { return 0.03f; }
    @Override protected float getDefaultRelativeY() { return 0.55f; }

    @Override
    public void render(class_332 context, float delta, boolean preview) {
        // When mc.field_1724 is null nothing is drawn, and width and height keep the values from
        // the last frame that was drawn.
        if (mc.field_1724 == null) return;
        // The preview skips fade, so the grid is fully opaque while it is being placed.
        float alpha = preview ? 1f : fade(delta);
        float x = getX(), y = getY();

        int rows = 2; // WASD + mouse
        if (showSpace.get()) rows++;
        if (showSneak.get()) rows++;
        if (showCtrl.get()) rows++;
        width = KEY * 3 + GAP * 2;
        // A first estimate that treats every row as full height. The end of render replaces it
        // because the extra rows are thinner.
        height = rows * KEY + (rows - 1) * GAP;

        // W on top, A S D below
        key(context, x + KEY + GAP, y, KEY, KEY, "W", mc.field_1690.field_1894, 0, delta, alpha);
        float row2 = y + KEY + GAP;
        key(context, x, row2, KEY, KEY, "A", mc.field_1690.field_1913, 1, delta, alpha);
        key(context, x + KEY + GAP, row2, KEY, KEY, "S", mc.field_1690.field_1881, 2, delta, alpha);
        key(context, x + (KEY + GAP) * 2, row2, KEY, KEY, "D", mc.field_1690.field_1849, 3, delta, alpha);
        float row3 = row2 + KEY + GAP;

        // The two mouse tiles plus one gap fill the row: (61 - 2) * 0.5 = 29.5 each.
        float half = (width - GAP) * 0.5f;
        // With CPS on, the label shows the count from Cps in place of the button name.
        key(context, x, row3, half, KEY, showCps.get() ? Cps.getLeft() + " CPS" : "LMB",
                mc.field_1690.field_1886, 4, delta, alpha);
        key(context, x + half + GAP, row3, half, KEY, showCps.get() ? Cps.getRight() + " CPS" : "RMB",
                mc.field_1690.field_1904, 5, delta, alpha);
        float nextRow = row3 + KEY + GAP;

        // The optional rows are 19 * 0.7 = 13.3 tall, and each one stacks below the previous one
        // by advancing nextRow.
        float thin = KEY * 0.7f;
        if (showSpace.get()) {
            key(context, x, nextRow, width, thin, "␣", mc.field_1690.field_1903, 6, delta, alpha);
            nextRow += thin + GAP;
        }
        if (showSneak.get()) {
            key(context, x, nextRow, width, thin, "SHIFT", mc.field_1690.field_1832, 7, delta, alpha);
            nextRow += thin + GAP;
        }
        if (showCtrl.get()) {
            key(context, x, nextRow, width, thin, "CTRL", mc.field_1690.field_1867, 8, delta, alpha);
            nextRow += thin + GAP;
        }
        // Each row adds its own trailing GAP, so one is taken off. With only the Space row,
        // nextRow ends at y + 63 + 15.3 and height is 76.3. With no extra rows height is 61, the
        // same as the first estimate.
        height = nextRow - y - GAP;
    }

    private void key(class_332 context, float x, float y, float w, float h, String label,
                     class_304 binding, int slot, float delta, float alpha) {
        // A null binding counts as released.
        boolean pressed = binding != null && binding.method_1434();
        // p moves toward 1 while the key is held and back toward 0 after release, and it is the
        // blend factor for every color below.
        float p = press[slot].update(delta, pressed ? 1f : 0f);

        int idle = ColorUtil.withAlpha(Theme.panel(), 210);
        int hit = ColorUtil.multAlpha(Theme.accent(), 0.85f);
        int bg = ColorUtil.mix(idle, hit, p);
        Render2D.rounded(context, x, y, w, h, rounding.getFloat(), ColorUtil.multAlpha(bg, alpha));
        Render2D.outline(context, x, y, w, h, rounding.getFloat(), 1f,
                ColorUtil.multAlpha(ColorUtil.mix(Theme.outline, Theme.accent(), p * 0.6f), alpha));

        float size = 10f;
        // At full press the label takes the fixed dark color, drawn over the accent background.
        int txt = ColorUtil.mix(Theme.text, 0xFF10131A, p);
        FluxFont.drawCentered(context, label, x + w * 0.5f,
                FluxFont.centerY(y, h, size), size, ColorUtil.multAlpha(txt, alpha), true);
    }
}
