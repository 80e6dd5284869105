/*
 * Draws the player's position, optionally the facing, the X and Z divided by 8, and the biome
 * path. render builds every string first; an empty string means its row or suffix is absent. Which
 * strings are non-empty then decides the row count, the panel size and which rows the drawing pass
 * emits, in the same order.
 */
package com.raltavik.ui.hud.widget;

import com.raltavik.core.Category;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.hud.HudWidget;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.PlayerUtil;

import java.util.Locale;

import net.minecraft.class_332;

/** Координаты игрока, направление, Nether-координаты, биом. */
public final class Coordinates extends HudWidget {

    private final BooleanSetting showDirection = add(new BooleanSetting(
            "\u041d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435",
            "\u041f\u043e\u043a\u0430\u0437\u044b\u0432\u0430\u0442\u044c \u0441\u0442\u043e\u0440\u043e\u043d\u0443 \u0441\u0432\u0435\u0442\u0430",
            true));
    private final BooleanSetting showNether = add(new BooleanSetting(
            "\u041a\u043e\u043e\u0440\u0434\u0438\u043d\u0430\u0442\u044b \u0410\u0434\u0430",
            "\u041f\u0435\u0440\u0435\u0441\u0447\u0438\u0442\u044b\u0432\u0430\u0442\u044c XZ \u0432 \u043a\u043e\u043e\u0440\u0434\u0438\u043d\u0430\u0442\u044b \u041d\u0435\u0437\u0435\u0440\u0430",
            false));
    private final BooleanSetting showBiome = add(new BooleanSetting(
            "\u0411\u0438\u043e\u043c",
            "\u041f\u043e\u043a\u0430\u0437\u044b\u0432\u0430\u0442\u044c \u0442\u0435\u043a\u0443\u0449\u0438\u0439 \u0431\u0438\u043e\u043c",
            false));

    public Coordinates() {
        super("Coordinates",
                "\u041a\u043e\u043e\u0440\u0434\u0438\u043d\u0430\u0442\u044b \u0438 \u043d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u0432\u0437\u0433\u043b\u044f\u0434\u0430",
                Category.UTILS, Icons.COORDS, 0.03f, 0.88f);
    }

    @Override
    protected float getDefaultRelativeX() {
        return 0.03f;
    }

    @Override
    protected float getDefaultRelativeY() {
        return 0.88f;
    }

    @Override
    public void render(class_332 context, float delta, boolean editing) {
        if (mc.field_1724 == null) return;
        // The editor draws fully opaque; otherwise alpha comes from fade.
        float alpha = editing ? 1f : fade(delta);

        // Locale.ROOT keeps the decimal separator a dot whatever the system locale, with one
        // decimal place.
        String coords = String.format(Locale.ROOT, "%.1f  %.1f  %.1f",
                mc.field_1724.method_23317(), mc.field_1724.method_23318(), mc.field_1724.method_23321());
        // Left empty when disabled, which drops both the suffix and its width contribution.
        String facing = showDirection.get() ? PlayerUtil.facing(mc.field_1724.method_36454()) : "";
        String nether = "";
        if (showNether.get()) {
            // X and Z divided by 8 with no decimals, e.g. X 1000.0 shows 125; Y is not included.
            nether = String.format(Locale.ROOT, "Ад: %.0f  %.0f",
                    mc.field_1724.method_23317() / 8.0, mc.field_1724.method_23321() / 8.0);
        }
        String biome = "";
        // Needs field_1687 as well as the player; otherwise biome stays empty and its row is
        // omitted.
        if (showBiome.get() && mc.field_1687 != null) {
            try {
                // If method_40230 yields no key, the result is an empty string and the row is
                // hidden. An exception from the lookup is caught and gives the same empty result.
                biome = mc.field_1687.method_23753(mc.field_1724.method_24515()).method_40230()
                        .map(key -> key.method_29177().method_12832()).orElse("");
            } catch (Exception e) {
                biome = "";
            }
        }

        // The first row is always present; with both optional rows, rows is 3 and height is 14 +
        // 33 = 47.
        int rows = 1 + (nether.isEmpty() ? 0 : 1) + (biome.isEmpty() ? 0 : 1);
        float iconSize = 9;
        // Coordinates plus, when facing is shown, a 10 px gap and its text. This matches the
        // afterCoords + 10 offset used when drawing.
        float textWidthFacing = FluxFont.width(coords, FluxFont.SMALL, true) + (facing.isEmpty() ? 0 : FluxFont.width(facing, FluxFont.SMALL) + 10);
        float textWidthSecondary = Math.max(FluxFont.width(nether, FluxFont.SMALL), FluxFont.width(biome, FluxFont.SMALL));
        // 14 px of padding plus the icon and a 6 px gap, then the widest line.
        width = 14 + iconSize + 6 + Math.max(textWidthFacing, textWidthSecondary);
        height = 14 + rows * 11f;

        float x = getX();
        float y = getY();
        panel(context, x, y, width, height);

        Render2D.icon(context, Icons.COORDS, x + 7, y + 7 + 0.5f, iconSize,
                ColorUtil.multAlpha(Theme.accent(), alpha));

        float tx = x + 7 + iconSize + 6;
        float ty = y + 7;
        // Returns the x after the coordinates text, which is where the facing suffix starts.
        float afterCoords = FluxFont.drawMedium(context, coords, tx, ty, FluxFont.SMALL, ColorUtil.multAlpha(Theme.text, alpha));
        if (!facing.isEmpty()) {
            FluxFont.draw(context, facing, afterCoords + 10, ty, FluxFont.SMALL,
                    ColorUtil.multAlpha(Theme.textDim, alpha));
        }
        // Each optional row advances ty only when it is drawn, so the rows stay packed.
        ty += 11;
        if (!nether.isEmpty()) {
            FluxFont.draw(context, nether, tx, ty, FluxFont.SMALL, ColorUtil.multAlpha(Theme.textDim, alpha));
            ty += 11;
        }
        if (!biome.isEmpty()) {
            FluxFont.draw(context, biome, tx, ty, FluxFont.SMALL, ColorUtil.multAlpha(Theme.textDim, alpha));
        }
    }
}
