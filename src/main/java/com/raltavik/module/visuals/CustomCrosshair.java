/*
 * Draws a 2D crosshair at the screen centre in one of five styles, switching to a second colour
 * when the target is a class_1309. onRender2D eases a spread value toward a target derived from a
 * charge in [0, 1]. It then calls draw twice, first with a grow of 1 in a dark shade as an outline
 * and then with grow 0 in the tint, and finally paints the centre dot on top. The spread field
 * persists between frames, so the gap eases instead of jumping.
 */
package com.raltavik.module.visuals;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;

import net.minecraft.class_1309;
import net.minecraft.class_332;
import net.minecraft.class_3966;

/** A preset-based custom crosshair with dynamic spread and target colour change. */
public final class CustomCrosshair extends Module {

    /**
     * The settings below show or hide by style through visibleWhen, matching which values draw and
     * onRender2D actually read for each style.
     */
    private final ModeSetting style = add(new ModeSetting("Стиль", "Форма прицела", "Dot", "Dot", "Cross", "Dot + cross", "Circle", "T-shape"));
    private final SliderSetting dotSize = add((SliderSetting) new SliderSetting("Размер точки", "Диаметр центральной точки", 1.6, 0.5, 6.0, 0.1)
            .visibleWhen(() -> !style.is("Cross") && !style.is("T-shape")));
    private final SliderSetting armLength = add((SliderSetting) new SliderSetting("Длина луча", "Длина каждого луча", 4.0, 1.0, 14.0, 0.5)
            .visibleWhen(() -> !style.is("Dot") && !style.is("Circle")));
    private final SliderSetting gap = add((SliderSetting) new SliderSetting("Зазор", "Пустое место в центре", 3.0, 0.0, 12.0, 0.5)
            .visibleWhen(() -> !style.is("Dot") && !style.is("Circle")));
    private final SliderSetting thickness = add((SliderSetting) new SliderSetting("Толщина", "Толщина лучей", 1.4, 0.5, 5.0, 0.1)
            .visibleWhen(() -> !style.is("Dot")));
    private final SliderSetting radius = add((SliderSetting) new SliderSetting("Радиус", "Радиус кольца", 5.0, 2.0, 16.0, 0.5)
            .visibleWhen(() -> style.is("Circle")));
    private final ColorSetting color = add(new ColorSetting("Цвет", "Цвет прицела", 0xFF2EE57A));
    private final ColorSetting targetTint = add(new ColorSetting("Цвет на цели",
            "Цвет, когда прицел наведён на существо", 0xFFFF6B6B));
    private final BooleanSetting outline = add(new BooleanSetting("Обводка",
            "Тёмная обводка, чтобы прицел читался на любом фоне", true));
    private final BooleanSetting dynamic = add(new BooleanSetting("Динамический",
            "Раздвигать лучи, пока удар не восстановился", true));
    private final BooleanSetting hideVanilla = add(new BooleanSetting("Скрыть ванильный",
            "Убрать стандартный прицел и индикатор удара", true));

    /**
     * Extra gap added to the arms, in the same units as gap; eased toward its target each frame
     * and kept across frames.
     */
    private float spread;

    public CustomCrosshair() {
        super("Crosshair", "Свой прицел вместо стандартного", Category.VISUALS);
    }

    /** Whether the vanilla crosshair should be hidden. */
    public boolean shouldHideVanilla() {
        return isEnabled() && hideVanilla.get();
    }

    @Override
    public void onRender2D(class_332 context, float delta) {
        if (!inGame() || mc.field_1690.field_1842 || mc.field_1755 != null) return;
        // Both early returns come before spread is updated, so easing resumes from its last value
        // when drawing starts again.
        if (!mc.field_1690.method_31044().method_31034()) return;

        float targetSpread = 0;
        if (dynamic.get()) {
            float charge = MathUtil.clamp(mc.field_1724.method_7261(mc.method_61966().method_60637(true)), 0f, 1f);
            // No charge adds 4 units of gap and full charge adds none; a charge of 0.25 gives (1 −
            // 0.25) × 4 = 3.
            targetSpread = (1f - charge) * 4f;
        }
        spread = MathUtil.approach(spread, targetSpread, 0.35f, delta);

        boolean onEntity = mc.field_1765 instanceof class_3966 hit && hit.method_17782() instanceof class_1309;
        int tint = onEntity ? targetTint.getColor() : color.getColor();
        // Shade is black with the tint's alpha, so a translucent crosshair gets an equally
        // translucent outline.
        int shade = ColorUtil.withAlpha(0xFF000000, ColorUtil.alpha(tint));

        float cx = mc.method_22683().method_4486() / 2f;
        float cy = mc.method_22683().method_4502() / 2f;
        String shape = style.get();

        // The outline pass goes first with grow 1, so the tinted pass at grow 0 covers everything
        // but a one-unit rim.
        if (outline.get()) draw(context, cx, cy, shade, 1.0f);
        draw(context, cx, cy, tint, 0.0f);

        // Centre dot, drawn on top so it stays visible in every style that uses it.
        if (shape.equals("Dot") || shape.equals("Dot + cross") || shape.equals("Circle")) {
            // The outline disc's radius is 0.7 larger than the dot's radius of s / 2.
            float s = dotSize.getFloat();
            if (outline.get()) Render2D.circle(context, cx, cy, s * 0.5f + 0.7f, shade);
            Render2D.circle(context, cx, cy, s * 0.5f, tint);
        }
    }

    /**
     * grow enlarges every shape by that many units on each side; the Dot style draws nothing here
     * because onRender2D paints its dot.
     */
    private void draw(class_332 context, float cx, float cy, int tint, float grow) {
        String shape = style.get();
        if (shape.equals("Dot")) return;

        if (shape.equals("Circle")) {
            Render2D.circleOutline(context, cx, cy, radius.getFloat() + grow, thickness.getFloat() + grow * 2f, tint);
            return;
        }

        // t is half the bar thickness plus grow, so each bar spans cy − t to cy + t across its
        // width.
        float t = thickness.getFloat() * 0.5f + grow;
        float inner = gap.getFloat() + spread;
        // With the defaults gap 3 and length 4 and no spread, arms run from 3 to 7 units out from
        // the centre; with grow 1 the outline bar runs from 2 to 8.
        float outer = inner + armLength.getFloat();

        // Horizontal arms.
        Render2D.rect(context, cx - outer - grow, cy - t, outer - inner + grow * 2f, t * 2f, tint);
        Render2D.rect(context, cx + inner - grow, cy - t, outer - inner + grow * 2f, t * 2f, tint);
        // Vertical arms.
        Render2D.rect(context, cx - t, cy + inner - grow, t * 2f, outer - inner + grow * 2f, tint);
        // T-shape omits only the arm on the negative-y side; the other three arms are drawn in
        // every arm style.
        if (!shape.equals("T-shape")) {
            Render2D.rect(context, cx - t, cy - outer - grow, t * 2f, outer - inner + grow * 2f, tint);
        }
    }

    @Override
    public String getHudSuffix() {
        // The HUD suffix shows the selected style name.
        return style.get();
    }
}
