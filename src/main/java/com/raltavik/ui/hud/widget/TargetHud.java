/*
 * Draws a card for the entity CombatTracker reports as the current target, showing head, name, an
 * animated health bar, distance and, in the extended style, armor and held item. Visibility needs
 * a class_1309 target for which method_5805 is true and whose age is within the auto-hide time;
 * the editor forces it on. The appear animation drives both the alpha of every colour and a slight
 * scale-in. The width and height are reassigned every frame from the chosen style, and are zeroed
 * once the card has fully faded outside the editor.
 */
package com.raltavik.ui.hud.widget;

import com.raltavik.core.Category;
import com.raltavik.core.CombatTracker;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.anim.AnimatedFloat;
import com.raltavik.ui.hud.HudWidget;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;
import com.raltavik.util.PlayerUtil;

import java.util.Locale;

import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_742;

/** Карточка цели. Персистит после удара (CombatTracker), скрывается по таймауту. */
public final class TargetHud extends HudWidget {

    /**
     * Only the exact mode "Extended" gets the larger layout and the armor row; any other mode
     * value renders compact.
     */
    private final ModeSetting style = add(new ModeSetting("Стиль", "Насколько подробная карточка",
            "Extended", "Compact", "Extended"));
    /**
     * Whole seconds from 1 to 20, compared against the target age after scaling by 1000.
     */
    private final SliderSetting hideAfter = add(new SliderSetting("Автоскрытие",
            "Через сколько секунд карточка исчезает", 4, 1, 20, 1, true, "s"));
    private final BooleanSetting showArmor = add(new BooleanSetting("Броня", "Показывать броню цели", true));
    private final BooleanSetting showDistance = add(new BooleanSetting("Дистанция",
            "Показывать расстояние до цели", true));

    /**
     * Displayed health fraction, starting at 1 so the bar first eases down from full rather than
     * up from empty.
     */
    private final AnimatedFloat healthAnim = new AnimatedFloat(1f, 9f);
    /**
     * Card visibility from 0 to 1, used for alpha and scale.
     */
    private final AnimatedFloat appear = new AnimatedFloat(0f, 12f);

    public TargetHud() {
        super("Target HUD", "Карточка цели при ударе", Category.COMBAT, Icons.TARGET, 0.40f, 0.62f);
    }

    @Override protected float getDefaultRelativeX() { return 0.40f; }
    @Override protected float getDefaultRelativeY() { return 0.62f; }

    @Override
    public void render(class_332 g, float dt, boolean editing) {
        class_1297 target = CombatTracker.getTarget();
        // With the default 4 the card expires once the age exceeds 4000.
        boolean expired = CombatTracker.getTargetAge() > hideAfter.getInt() * 1000L;
        boolean show = target instanceof class_1309 && target.method_5805() && !expired;
        // The editor target of 1 keeps the widget visible for positioning even with no target.
        float ap = appear.update(dt, (show || editing) ? 1f : 0f);
        // Below 0.01 nothing is drawn; zero size outside the editor leaves the widget occupying no
        // area, while the editor keeps the last size so it stays draggable.
        if (ap <= 0.01f) {
            if (!editing) { width = 0; height = 0; }
            return;
        }
        if (target instanceof class_1309 living) {
            boolean extended = style.is("Extended");
            width = extended ? 176 : 132;
            height = extended ? 56 : 38;
            float x = getX(), y = getY();

            class_4587 pose = g.method_51448();
            // Scales about the card centre by translating there, scaling, then translating back; s
            // runs from 0.94 at ap 0 to 1 at ap 1. The push is paired with the pop after the armor
            // row.
            pose.method_22903();
            pose.method_46416(x + width * 0.5f, y + height * 0.5f, 0f);
            float s = 0.94f + 0.06f * ap;
            pose.method_22905(s, s, 1f);
            pose.method_46416(-(x + width * 0.5f), -(y + height * 0.5f), 0f);

            panel(g, x, y, width, height);

            float head = extended ? 24 : 18;
            // The compact head is centred vertically: (38 - 18) / 2 = 10.
            float hx = x + 7, hy = y + (extended ? 7 : (height - head) * 0.5f);
            drawHead(g, living, hx, hy, head, ap);

            float tx = hx + head + 8;
            // Name width leaves 7 px right padding plus 30 px for the health text; extended gives
            // tx - x = 39, so 176 - 39 - 7 - 30 = 100 px.
            String name = FluxFont.trim(living.method_5477().getString(), FluxFont.NORMAL, width - (tx - x) - 7 - 30, true);
            FluxFont.drawMedium(g, name, tx, y + 7 - 1, FluxFont.NORMAL, ColorUtil.multAlpha(Theme.text, ap));

            // Max is at least 1 to avoid dividing by zero, and current is clamped so the fraction
            // stays within 0..1, e.g. 10 of 20 gives 0.5.
            float max = Math.max(1f, living.method_6063());
            float current = MathUtil.clamp(living.method_6032(), 0f, max);
            float frac = healthAnim.update(dt, current / max);
            int hc = ColorUtil.healthGradient(frac);
            float barY = y + 7 + 12;
            float barW = width - (tx - x) - 7;
            Render2D.rounded(g, tx, barY, barW, 4, 2, ColorUtil.multAlpha(ColorUtil.withAlpha(Theme.text, 22), ap));
            Render2D.gradientH(g, tx, barY, barW * frac, 4, 2,
                    ColorUtil.multAlpha(ColorUtil.brightness(hc, 0.8f), ap), ColorUtil.multAlpha(hc, ap));
            // The text adds the method_6067 value to the clamped health, with one decimal;
            // Locale.ROOT keeps a dot separator.
            String hp = String.format(Locale.ROOT, "%.1f", current + living.method_6067());
            FluxFont.drawRight(g, hp, x + width - 7, y + 7 - 1, FluxFont.SMALL, ColorUtil.multAlpha(hc, ap), true);

            if (showDistance.get() && mc.field_1724 != null) {
                String dist = MathUtil.formatDistance(mc.field_1724.method_5739(living));
                FluxFont.draw(g, dist, tx, barY + 7, FluxFont.SMALL, ColorUtil.multAlpha(Theme.textDim, ap));
            }

            if (extended && showArmor.get()) {
                // Armor icons are 16 px with their bottom 7 px above the card edge; each slot
                // advances 18 px even when empty, so positions stay fixed per slot.
                float ix = x + 7, iy = y + height - 7 - 16;
                for (class_1304 slot : PlayerUtil.ARMOR_SLOTS) {
                    class_1799 stack = living.method_6118(slot);
                    if (!stack.method_7960()) {
                        g.method_51427(stack, Math.round(ix), Math.round(iy));
                        if (stack.method_7963()) {
                            float dur = PlayerUtil.durability(stack);
                            // The durability bar is 14 px at full durability, e.g. 0.5 gives 7 px,
                            // coloured by the same gradient as health.
                            Render2D.rounded(g, ix + 1, iy + 15, 14 * dur, 1.5f, 0.75f,
                                    ColorUtil.multAlpha(ColorUtil.healthGradient(dur), ap));
                        }
                    }
                    ix += 18;
                }
                class_1799 hand = living.method_6047();
                // The held item is right-aligned on the armor row.
                if (!hand.method_7960()) g.method_51427(hand, Math.round(x + width - 7 - 16), Math.round(iy));
            }
            pose.method_22909();
        } else if (editing) {
            width = 168; height = 52;
            panel(g, getX(), getY(), width, height);
            FluxFont.draw(g, "Target HUD", getX() + 7, FluxFont.centerY(getY(), height, FluxFont.NORMAL), FluxFont.NORMAL, Theme.textDim);
        }
    }

    /**
     * Draws a tinted square; for class_742 it then draws two 8x8 regions of a 64x64 texture at
     * (8,8) and (40,8), the second over the first, and returns. Any exception falls through to the
     * target icon at half size, centred.
     */
    private void drawHead(class_332 g, class_1309 e, float x, float y, float size, float a) {
        Render2D.rounded(g, x, y, size, size, 6, ColorUtil.multAlpha(ColorUtil.withAlpha(Theme.text, 20), a));
        if (e instanceof class_742 player) {
            try {
                g.method_25302(class_1921::method_62277, player.method_52814().comp_1626(), Math.round(x), Math.round(y),
                        8f, 8f, Math.round(size), Math.round(size), 8, 8, 64, 64);
                g.method_25302(class_1921::method_62277, player.method_52814().comp_1626(), Math.round(x), Math.round(y),
                        40f, 8f, Math.round(size), Math.round(size), 8, 8, 64, 64);
                return;
            } catch (Exception ignored) { }
        }
        Render2D.icon(g, Icons.TARGET, x + size * 0.25f, y + size * 0.25f, size * 0.5f, ColorUtil.multAlpha(Theme.textDim, a));
    }
}
