/*
 * Draws a single-line panel: an accent icon, then the label followed by optional FPS, smoothed
 * frame time and ping segments joined by bullet separators. The panel width is recomputed every
 * frame from the measured text. The label is drawn in the medium font and the rest starts where it
 * ended, so the line is split by cutting the label's length off the full string.
 */
package com.raltavik.ui.hud.widget;

import com.raltavik.core.Category;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.StringSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.hud.HudWidget;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;
import com.raltavik.util.PlayerUtil;

import java.util.Locale;

import net.minecraft.class_332;

/** Вотермарка с FPS, пингом и временем кадра. */
public final class Watermark extends HudWidget {

    private final StringSetting label = add(new StringSetting("Текст", "Надпись на вотермарке", "RaltaVik", 24));
    private final BooleanSetting showFps = add(new BooleanSetting("FPS", "Показывать FPS", true));
    private final BooleanSetting showFrameTime = add(new BooleanSetting("Кадр (ms)", "Показывать время кадра", true));
    private final BooleanSetting showPing = add(new BooleanSetting("Пинг", "Показывать задержку до сервера", false));

    /**
     * Running smoothed value, carried between frames.
     */
    private float smoothedFrameTime = 16f;

    public Watermark() {
        super("Watermark", "Логотип, FPS и время кадра", Category.VISUALS, Icons.WATERMARK, 0.012f, 0.020f);
    }

    @Override protected float getDefaultRelativeX() { return 0.012f; }
    @Override protected float getDefaultRelativeY() { return 0.020f; }

    @Override
    public void render(class_332 g, float dt, boolean editing) {
        // The editor shows the widget fully opaque regardless of the fade.
        float alpha = editing ? 1f : fade(dt);
        float x = getX(), y = getY();

        float frameMs = mc.method_61966().method_60636() * 50f;
        // Exponential smoothing: each frame moves 8% of the gap, e.g. from 16 toward 26 gives
        // 16.8.
        smoothedFrameTime = MathUtil.lerp(smoothedFrameTime, frameMs, 0.08f);

        StringBuilder text = new StringBuilder(label.get());
        if (showFps.get()) text.append("  •  ").append(mc.method_47599()).append(" FPS");
        if (showFrameTime.get()) text.append("  •  ").append(String.format(Locale.ROOT, "%.1f ms", smoothedFrameTime));
        if (showPing.get()) text.append("  •  ").append(PlayerUtil.ping()).append(" ms");
        String full = text.toString();

        float iconSize = 11;
        // Padding 7, icon 11, gap 6, text width, padding 7.
        width = 7 + iconSize + 6 + FluxFont.width(full, FluxFont.NORMAL, true) + 7;
        height = 22;
        panel(g, x, y, width, height);

        Render2D.icon(g, Icons.WATERMARK, x + 7, y + (height - iconSize) * 0.5f, iconSize,
                ColorUtil.multAlpha(Theme.accent(), alpha));
        float tx = x + 7 + iconSize + 6;
        float ty = FluxFont.centerY(y, height, FluxFont.NORMAL);
        // Имя — медиум, остальное — обычное
        float after = FluxFont.drawMedium(g, label.get(), tx, ty, FluxFont.NORMAL, ColorUtil.multAlpha(Theme.text, alpha));
        // This relies on full starting with the label; rest begins at the first separator, or is
        // empty when every option is off.
        String rest = full.substring(label.get().length());
        FluxFont.draw(g, rest, after, ty, FluxFont.NORMAL, ColorUtil.multAlpha(Theme.textDim, alpha));
    }
}
