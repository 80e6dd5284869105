/*
 * Each frame the list of active modules that are not hidden is rebuilt and sorted by the chosen
 * mode, then drawn one row per module, ROW apart. labelWidth gives both the sort key for the Width
 * mode and the drawn width of each row, and it includes the suffix when suffixes are on. With
 * Right alignment getX is the right edge and rows grow leftward; with Left it is the left edge.
 * Each module's own listAnim drives its slide-in and fade.
 */
package com.raltavik.ui.hud.widget;

import com.raltavik.RaltaVik;
import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.ModeSetting;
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

import net.minecraft.class_332;

/** Animated vertical list of enabled modules. */
public final class ModuleList extends HudWidget {

    private static final float ROW = 12f;
    private final ModeSetting sort = add(new ModeSetting("Сортировка", "Порядок строк",
            "Width", "Width", "Alphabet", "Category"));
    private final ModeSetting align = add(new ModeSetting("Выравнивание", "С какой стороны экрана список",
            "Right", "Right", "Left"));
    private final ColorSetting color = add(new ColorSetting("Цвет", "Цвет строк",
            0xFF2EE57A, ColorSetting.Mode.GRADIENT));
    private final BooleanSetting suffixes = add(new BooleanSetting("Подписи", "Показывать режим модуля рядом с названием", true));
    private final BooleanSetting background = add(new BooleanSetting("Фон", "Тёмная подложка под строками", true));
    private final BooleanSetting accentBar = add(new BooleanSetting("Полоса", "Акцентная полоска у края строки", true));

    /**
     * Reused across frames: render clears and refills it at the start.
     */
    private final List<Module> visible = new ArrayList<>();

    public ModuleList() {
        super("ArrayList", "Список активных модулей", Category.VISUALS,
                Icons.ARRAYLIST, 0.985f, 0.02f);
    }

    @Override protected float getDefaultRelativeX() { return 0.985f; }
    @Override protected float getDefaultRelativeY() { return 0.02f; }

    @Override
    public void render(class_332 context, float delta, boolean preview) {
        visible.clear();
        for (Module module : RaltaVik.getModuleManager().getActive()) {
            if (!module.isHidden()) visible.add(module);
        }
        // With nothing to show the widget collapses to zero size. The editor preview still carries
        // on with the empty list, which gives width 12 and height 0.
        if (visible.isEmpty() && !preview) { width = 0f; height = 0f; return; }

        switch (sort.get()) {
            case "Alphabet" -> visible.sort(Comparator.comparing(Module::getName));
            case "Category" -> visible.sort(Comparator.<Module, Integer>
                            comparing(m -> m.getCategory().ordinal())
                    .thenComparing(Module::getName));
            // Width mode sorts the widest label first, because b is compared against a. labelWidth
            // is measured again on every comparison.
            default -> visible.sort((a, b) -> Float.compare(labelWidth(b), labelWidth(a)));
        }

        boolean right = align.is("Right");
        float maxWidth = 0f;
        for (Module m : visible) maxWidth = Math.max(maxWidth, labelWidth(m));
        // The widget box is the widest label plus 12 wide and one ROW per module tall.
        width = maxWidth + 12f;
        height = visible.size() * ROW;

        float baseX = getX();
        float baseY = getY();
        for (int i = 0; i < visible.size(); i++) {
            Module module = visible.get(i);
            // listAnim moves toward 1 at rate 14, scaled by delta, and both the slide offset and
            // the alpha below follow it.
            module.listAnim = MathUtil.approach(module.listAnim, 1f, 14f, delta);
            float a = module.listAnim;
            // Slide in from the side.
            float offset = (1f - a) * 18f;
            float rowWidth = labelWidth(module);
            // A right-aligned row's background ends exactly at baseX. For example, with rowWidth
            // 40 at full animation, x = baseX - 46 and the background spans x - 3 to x - 3 + 49 =
            // baseX. The offset pushes rows toward the side they are aligned to: 18 at listAnim 0,
            // 9 at 0.5.
            float x = right ? baseX - rowWidth - 6f + offset : baseX - offset;
            float y = baseY + i * ROW;
            // Each row samples the color setting 0.06 further along, so a gradient runs down the
            // list.
            int color = this.color.getColor(i * 0.06f);
            int alpha = Math.round(255f * a);

            if (background.get()) {
                // Background opacity tops out at 150 and scales with the animation, like the text.
                int bg = ColorUtil.withAlpha(Theme.panel(), Math.round(150f * a));
                Render2D.rounded(context, x - 3f, y, rowWidth + 9f, ROW, 3f, bg);
            }
            if (accentBar.get()) {
                // On the right, the 1.5-wide bar sits inside the right end of the background. On
                // the left it ends at x - 3, exactly where the background starts.
                float barX = right ? x + rowWidth + 4f : x - 4.5f;
                Render2D.rounded(context, barX, y + 1f, 1.5f, ROW - 2f, 0.75f,
                        ColorUtil.withAlpha(color, alpha));
            }
            float size = 10f;
            float textY = FluxFont.centerY(y, ROW, size);
            // drawMedium returns the x where the name ends, and the suffix starts there.
            float nameEnd = FluxFont.drawMedium(context, module.getName(), x + 1f, textY, size,
                    ColorUtil.withAlpha(color, alpha));
            String suffix = suffixes.get() ? module.getHudSuffix() : null;
            // A null or empty suffix draws nothing, the same rule labelWidth uses.
            if (suffix != null && !suffix.isEmpty()) {
                FluxFont.draw(context, " " + suffix, nameEnd, textY, size,
                        ColorUtil.withAlpha(Theme.textDim, alpha));
            }
        }
    }

    private float labelWidth(Module module) {
        // Both parts are measured with FluxFont.SMALL: the name with the true flag, and the suffix
        // including the leading space that is drawn before it.
        float width = FluxFont.width(module.getName(), FluxFont.SMALL, true);
        String suffix = suffixes.get() ? module.getHudSuffix() : null;
        if (suffix != null && !suffix.isEmpty()) width += FluxFont.width(" " + suffix, FluxFont.SMALL);
        return width;
    }
}
