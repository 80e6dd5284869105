/*
 * Draws a HUD panel that lists the player's active effects, one row each: a dot in the effect's
 * color, its name with an optional level, and either the remaining time or an infinity badge. Each
 * frame, render refills the reused sorted list from mc.field_1724.method_6026(), dropping effects
 * for which method_5591 is true when hideAmbient is on. It then orders the rows by method_5584,
 * largest first, and recomputes width and height before drawing. nameOf and roman build the row
 * labels.
 */
package com.raltavik.ui.hud.widget;

import com.raltavik.core.Category;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.hud.HudWidget;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_332;

public final class Potions extends HudWidget {

    /**
     * Vertical step between rows; the height formula uses it too, so rows and panel size stay in
     * step.
     */
    private static final float ROW_HEIGHT = 17f;
    /** Effect length beyond this tick count is considered "infinite". */
    private static final int INFINITE_THRESHOLD = 32767;

    /**
     * When on, any effect whose method_5591 returns true gets no row.
     */
    private final BooleanSetting hideAmbient = add(new BooleanSetting(
            "Скрывать фоновые", "Не показывать эффекты от маяка", false));
    /**
     * Chooses between roman(level) and a plain decimal level in nameOf.
     */
    private final BooleanSetting romanLevels = add(new BooleanSetting(
            "Римские цифры", "Уровень эффекта римскими цифрами", true));
    /** How few seconds of an effect's life remain before it reads as urgent. */
    private final SliderSetting warnSeconds = add(new SliderSetting(
            "Порог предупреждения", "Ниже этого времени таймер краснеет",
                    10.0, 1.0, 60.0, 1.0, true, "s"));

    /** Reused every frame. */
    private final List<class_1293> sorted = new ArrayList<>();

    /**
     * The relative position passed here, 0.79 and 0.55, matches the defaults returned below.
     */
    public Potions() {
        super("Potions", "Активные эффекты с таймерами", Category.VISUALS, Icons.POTION, 0.79f, 0.55f);
    }

    @Override protected float getDefaultRelativeX() { return 0.79f; }
    @Override protected float getDefaultRelativeY() { return 0.55f; }

    @Override
    public void render(class_332 context, float delta, boolean preview) {
        // With no player it returns before touching width and height, so they keep the previous
        // frame's values.
        if (mc.field_1724 == null) return;
        // Preview draws at full opacity; otherwise every color's alpha is scaled by fade(delta).
        float fade = preview ? 1f : fade(delta);

        // The list is reused across frames, so it must be emptied before refilling or rows would
        // pile up.
        sorted.clear();
        for (class_1293 effect : mc.field_1724.method_6026()) {
            if (hideAmbient.get() && effect.method_5591()) continue;
            sorted.add(effect);
        }

        // Outside preview, an empty list collapses the widget to zero size. In preview the panel
        // still draws, with a placeholder row.
        if (sorted.isEmpty() && !preview) {
            width = 0f;
            height = 0f;
            return;
        }

        // Longest durations first.
        sorted.sort(Comparator.comparingInt(class_1293::method_5584).reversed());

        final float iconSize = 9f;
        final float gap = 6f;
        // Space reserved on the right for the timer or badge column.
        final float badgeW = 34f;

        // Starts at 60 so that short names still leave a panel of reasonable width.
        float nameW = 60f;
        for (class_1293 effect : sorted) {
            nameW = Math.max(nameW, FluxFont.width(nameOf(effect), FluxFont.SMALL, false));
        }
        // With padding p and a widest name of 80, the row part is 2p + 9 + 6 + 80 + 34 = 2p + 129.
        // The result is used unless the header plus 20 is wider.
        width = Math.max(headerWidth("Potions") + 20f, PADDING + iconSize + gap + nameW + badgeW + PADDING);
        // Math.max keeps one row of height for the placeholder. Three effects give HEADER_HEIGHT +
        // 51 + PADDING - 2.
        height = HEADER_HEIGHT + Math.max(1, sorted.size()) * ROW_HEIGHT + PADDING - 2f;

        float x = getX();
        float y = getY();
        panel(context, x, y, width, height);

        // header draws the title and returns the y at which the first row begins.
        float rowY = header(context, x, y, "Potions");
        if (sorted.isEmpty()) {
            FluxFont.draw(context, "нет эффектов", x + PADDING, rowY + 1f, FluxFont.SMALL,
                    ColorUtil.multAlpha(Theme.textDim, fade));
            return;
        }

        for (class_1293 effect : sorted) {
            // ORing in 0xFF000000 forces full alpha on the RGB value from method_5556, so the dot
            // is opaque before fade is applied.
            int tint = 0xFF000000 | effect.method_5579().comp_349().method_5556();
            float iconCx = x + PADDING + 4f;
            // Status-effect tint as a filled dot.
            Render2D.circle(context, iconCx, rowY + 5.5f, 3.2f, ColorUtil.multAlpha(tint, fade));

            FluxFont.draw(context, nameOf(effect), x + PADDING + 13f, rowY + 1f, FluxFont.SMALL,
                    ColorUtil.multAlpha(Theme.text, fade));

            // An effect counts as endless when method_48559 is true or when its tick count is
            // above INFINITE_THRESHOLD.
            boolean endless = effect.method_48559() || effect.method_5584() > INFINITE_THRESHOLD;
            if (endless) {
                String inf = "∞";
                // The badge is the symbol's width plus 6 on each side, right-aligned to the
                // panel's inner edge.
                float infW = FluxFont.width(inf, FluxFont.SMALL, true) + 12f;
                float bx = x + width - PADDING - infW;
                Render2D.rounded(context, bx, rowY + 0.5f, infW, 11f, 5.5f,
                        ColorUtil.multAlpha(Theme.accent(), 0.85f * fade));
                FluxFont.drawCentered(context, inf, bx + infW * 0.5f, rowY + 1f, FluxFont.SMALL,
                        ColorUtil.multAlpha(0xFF10131A, fade), true);
            } else {
                // Ticks are turned into whole seconds by truncating division, so 219 ticks gives
                // 10.
                int seconds = effect.method_5584() / 20;
                // The test uses <=, so a timer at exactly the threshold already turns red.
                int timerColor = seconds <= warnSeconds.getInt() ? 0xFFFF6B6B : Theme.textDim;
                FluxFont.drawRight(context, MathUtil.formatTicks(effect.method_5584()), x + width - PADDING, rowY + 1f, FluxFont.SMALL,
                        ColorUtil.multAlpha(timerColor, fade), true);
            }
            rowY += ROW_HEIGHT;
        }
    }

    /**
     * An amplifier of 0 or below shows the bare name. Otherwise the level is amp + 1, so amp 1
     * reads "II", or "2" when roman numerals are off.
     */
    private String nameOf(class_1293 effect) {
        String base = effect.method_5579().comp_349().method_5560().getString();
        int amp = effect.method_5578();
        if (amp <= 0) return base;
        return base + " " + (romanLevels.get() ? roman(amp + 1) : Integer.toString(amp + 1));
    }

    /**
     * Only 1 to 10 have numerals; any other value falls back to decimal, so 11 gives "11".
     */
    private static String roman(int value) {
        return switch (value) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            case 7 -> "VII";
            case 8 -> "VIII";
            case 9 -> "IX";
            case 10 -> "X";
            default -> Integer.toString(value);
        };
    }

}
