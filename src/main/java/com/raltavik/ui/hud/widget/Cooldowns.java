/*
 * Shows three countdowns (pearl, totem, combat), each derived from a CombatTracker timestamp and a
 * duration setting in seconds. render computes all three remaining times, counts the rows visible
 * under hideReady, and sizes the panel from that count. It then draws the header and each visible
 * row through row, which returns the y for the next row. The visibility tests in the counting pass
 * and the drawing pass must stay identical, or the panel height stops matching the rows drawn.
 */
package com.raltavik.ui.hud.widget;

import com.raltavik.core.Category;
import com.raltavik.core.CombatTracker;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.hud.HudWidget;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;

import net.minecraft.class_2960;
import net.minecraft.class_332;

/** Кулдауны жемчуга и тотема + боевой таймер. */
public final class Cooldowns extends HudWidget {

    /**
     * Vertical step per row; the height formula multiplies it, and row returns y plus it.
     */
    private static final float ROW_HEIGHT = 17f;

    private final SliderSetting pearlSeconds = add(new SliderSetting(
            "\u0416\u0435\u043c\u0447\u0443\u0433",
            "\u0414\u043b\u0438\u0442\u0435\u043b\u044c\u043d\u043e\u0441\u0442\u044c \u043a\u0443\u043b\u0434\u0430\u0443\u043d\u0430 \u0436\u0435\u043c\u0447\u0443\u0433\u0430 \u043d\u0430 \u0441\u0435\u0440\u0432\u0435\u0440\u0435",
            15, 1, 600, 1, true, "s"));
    private final SliderSetting totemSeconds = add(new SliderSetting(
            "\u0422\u043e\u0442\u0435\u043c",
            "\u0414\u043b\u0438\u0442\u0435\u043b\u044c\u043d\u043e\u0441\u0442\u044c \u043a\u0443\u043b\u0434\u0430\u0443\u043d\u0430 \u0442\u043e\u0442\u0435\u043c\u0430",
            90, 1, 600, 1, true, "s"));
    private final SliderSetting combatSeconds = add(new SliderSetting(
            "\u0411\u043e\u0439",
            "\u0414\u043b\u0438\u0442\u0435\u043b\u044c\u043d\u043e\u0441\u0442\u044c \u0431\u043e\u0435\u0432\u043e\u0433\u043e \u0442\u0430\u0439\u043c\u0435\u0440\u0430",
            15, 1, 120, 1, true, "s"));
    private final BooleanSetting hideReady = add(new BooleanSetting(
            "\u041f\u0440\u044f\u0442\u0430\u0442\u044c \u0433\u043e\u0442\u043e\u0432\u044b\u0435",
            "\u041d\u0435 \u043f\u043e\u043a\u0430\u0437\u044b\u0432\u0430\u0442\u044c \u0441\u0442\u0440\u043e\u043a\u0438 \u0431\u0435\u0437 \u0430\u043a\u0442\u0438\u0432\u043d\u043e\u0433\u043e \u043a\u0443\u043b\u0434\u0430\u0443\u043d\u0430",
            false));

    public Cooldowns() {
        super("Cooldowns",
                "\u0422\u0430\u0439\u043c\u0435\u0440\u044b \u0436\u0435\u043c\u0447\u0443\u0433\u0430, \u0442\u043e\u0442\u0435\u043c\u0430 \u0438 \u0431\u043e\u044f",
                Category.COMBAT, Icons.COOLDOWN, 0.21f, 0.33f);
    }

    @Override
    protected float getDefaultRelativeX() {
        return 0.21f;
    }

    @Override
    protected float getDefaultRelativeY() {
        return 0.33f;
    }

    @Override
    public void render(class_332 context, float delta, boolean editing) {
        float alpha = editing ? 1f : fade(delta);
        // Wall-clock milliseconds, compared against the CombatTracker timestamps in remaining.
        long now = System.currentTimeMillis();

        long pearlRemaining = remaining(CombatTracker.getLastPearlThrow(), pearlSeconds.getInt(), now);
        long totemRemaining = remaining(CombatTracker.getLastTotemPop(), totemSeconds.getInt(), now);
        long combatRemaining = remaining(CombatTracker.getLastCombatTime(), combatSeconds.getInt(), now);

        int rows = 0;
        // A row counts when hideReady is off or its timer is still running.
        if (!hideReady.get() || pearlRemaining > 0) rows++;
        if (!hideReady.get() || totemRemaining > 0) rows++;
        if (!hideReady.get() || combatRemaining > 0) rows++;

        // Zero rows collapse the widget to zero size, in the editor as well.
        if (rows == 0) {
            width = 0;
            height = 0;
            return;
        }

        // At least 132 px, wider only if the header text plus 24 px exceeds that.
        width = Math.max(headerWidth("Cooldowns") + 24, 132);
        // 15 px for the header, ROW_HEIGHT per row, then 7 - 2 px of bottom padding; three rows
        // give 15 + 51 + 5 = 71.
        height = 15 + rows * ROW_HEIGHT + 7 - 2;

        float x = getX();
        float y = getY();
        panel(context, x, y, width, height);

        // header returns the y of the first row, and each row call then advances cy.
        float cy = header(context, x, y, "Cooldowns");
        if (!hideReady.get() || pearlRemaining > 0) {
            cy = row(context, x, cy, Icons.PEARL, "Pearls", pearlRemaining,
                    pearlSeconds.getInt() * 1000L, alpha);
        }
        if (!hideReady.get() || totemRemaining > 0) {
            cy = row(context, x, cy, Icons.TOTEM, "Totem", totemRemaining,
                    totemSeconds.getInt() * 1000L, alpha);
        }
        if (!hideReady.get() || combatRemaining > 0) {
            // The return value of the last row is not needed.
            row(context, x, cy, Icons.COMBAT, "Combat", combatRemaining,
                    combatSeconds.getInt() * 1000L, alpha);
        }
    }

    /** Сколько мс осталось. 0 = готово / кулдауна не было. */
    private static long remaining(long lastUse, int durationSeconds, long now) {
        // A timestamp of zero or less means no recorded event, reported as 0, i.e. ready.
        if (lastUse <= 0) return 0;
        // Elapsed time is subtracted from the duration and floored at 0: a 15 s pearl thrown 4000
        // ms ago leaves 11000 ms.
        return Math.max(0, durationSeconds * 1000L - (now - lastUse));
    }

    private float row(class_332 context, float x, float y, class_2960 icon,
                      String name, long remaining, long total, float alpha) {
        float iconSize = 8;
        // Fraction still left, clamped to 0..1; a total of 0 or less yields 0 instead of dividing
        // by zero. 11000 of 15000 gives about 0.733.
        float progress = total <= 0 ? 0 : MathUtil.clamp(remaining / (float) total, 0, 1);

        // Running timers take their color from 1 - progress on healthGradient, so it shifts as
        // time runs out; ready rows use Theme.textDim.
        int baseColor = remaining <= 0 ? Theme.textDim
                : ColorUtil.healthGradient(1 - progress);
        Render2D.icon(context, icon, x + 7, y + 2f, iconSize,
                ColorUtil.multAlpha(remaining <= 0 ? Theme.textDim : Theme.accent(), alpha));
        FluxFont.draw(context, name, x + 7 + iconSize + 6, y + 1, FluxFont.SMALL, ColorUtil.multAlpha(Theme.text, alpha));

        // Ready rows show the literal "готово"; running ones pass the milliseconds to
        // MathUtil.formatTime.
        String value = remaining <= 0 ? "готово" : MathUtil.formatTime(remaining);
        FluxFont.drawRight(context, value, x + width - 7, y + 1, FluxFont.SMALL,
                ColorUtil.multAlpha(baseColor, alpha), true);

        // The bar exists only while running: a faint full-width track, then a fill of barW *
        // progress. With width 132, barW is 118, so 0.733 fills about 86.5 px.
        if (remaining > 0) {
            float barW = width - 14;
            Render2D.rounded(context, x + 7, y + 12, barW, 1.5f, 0.75f,
                    ColorUtil.multAlpha(ColorUtil.withAlpha(Theme.text, 20), alpha));
            Render2D.rounded(context, x + 7, y + 12, barW * progress, 1.5f, 0.75f,
                    ColorUtil.multAlpha(baseColor, alpha));
        }
        return y + ROW_HEIGHT;
    }
}
