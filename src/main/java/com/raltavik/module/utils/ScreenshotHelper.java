/*
 * Records the saved file's name and the time whenever onScreenshotTaken is called. It can also
 * copy the file's absolute path through mc.field_1774 and open its folder with java.awt.Desktop.
 * onRender2D uses the stored lastFile and shownAt to draw a fading toast at the right edge,
 * halfway down the screen, for 3.2 seconds after each screenshot. Those two fields are the only
 * state the methods share.
 */
package com.raltavik.module.utils;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.anim.Easing;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ChatUtil;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;

import java.awt.Desktop;
import java.io.File;

import net.minecraft.class_332;

public final class ScreenshotHelper extends Module {
    private final BooleanSetting toast = add(new BooleanSetting("Уведомление", "Показывать плашку после снимка", true));
    private final BooleanSetting copyPath = add(new BooleanSetting("Путь в буфер", "Копировать путь к файлу в буфер обмена", false));
    private final BooleanSetting openFolder = add(new BooleanSetting("Открыть папку", "Открывать папку со снимками", false));

    /**
     * Stays empty until the first screenshot, and an empty value keeps the toast from drawing.
     */
    private String lastFile = "";
    private long shownAt;

    public ScreenshotHelper() {
        super("Screenshot Helper", "Удобные уведомления о снимках экрана", Category.UTILS);
    }

    public void onScreenshotTaken(File file) {
        if (!isEnabled()) return;
        // A null file still shows the toast under a placeholder name. The clipboard and folder
        // steps need a real file, so the method returns once the timestamp is set.
        lastFile = file == null ? "screenshot" : file.getName();
        shownAt = System.currentTimeMillis();
        if (file == null) return;

        if (copyPath.get()) {
            // Clipboard failures are ignored, while folder failures below are reported in chat.
            try {
                mc.field_1774.method_1455(file.getAbsolutePath());
            } catch (Exception ignored) {
            }
        }
        if (openFolder.get()) {
            try {
                // Desktop is unsupported in headless environments, and a bare file name has no
                // parent directory, so both are checked before opening.
                if (Desktop.isDesktopSupported() && file.getParentFile() != null) {
                    Desktop.getDesktop().open(file.getParentFile());
                }
            } catch (Exception exception) {
                ChatUtil.error("Не удалось открыть папку со снимками");
            }
        }
    }

    @Override
    public void onRender2D(class_332 context, float tickDelta) {
        if (!toast.get() || lastFile.isEmpty()) return;
        long age = System.currentTimeMillis() - shownAt;
        // The toast lives for 3200 ms. After that nothing is drawn, though lastFile keeps its
        // value.
        if (age > 3200L) return;

        // Alpha rises from 0 to 1 over the first 200 ms, holds at 1, then falls to 0 over the last
        // 400 ms. At an age of 100 ms it is 0.5, and at 3000 ms it is 1 - 200/400 = 0.5.
        float alpha = age < 200L ? age / 200f : age > 2800L ? 1f - (age - 2800L) / 400f : 1f;
        // The slide completes in 300 ms on an ease-out curve.
        float slide = Easing.outCubic(MathUtil.clamp(age / 300f, 0f, 1f));

        String text = "Снимок сохранён: " + lastFile;
        // The extra 30 px leaves room for the icon at x+9 and for text that starts at x+24.
        float width = FluxFont.width(text, FluxFont.SMALL, true) + 30f;
        // The toast sits 10 px from the right edge. While slide is 0 it starts 20 px further right
        // and moves into place as slide reaches 1.
        float x = Render2D.scaledWidth() - width - 10f + (1f - slide) * 20f;
        float y = Render2D.scaledHeight() * 0.5f;

        // Each layer scales its own base alpha by the same factor, so the panel (225), outline
        // (110), icon and text (255) fade together.
        Render2D.rounded(context, x, y, width, 22f, 11f, ColorUtil.withAlpha(Theme.panel(), Math.round(225f * alpha)));
        Render2D.outline(context, x, y, width, 22f, 11f, 1f, ColorUtil.withAlpha(Theme.accent(), Math.round(110f * alpha)));
        Render2D.icon(context, Icons.CHECK, x + 9f, y + 6.5f, 10f, ColorUtil.withAlpha(Theme.accent(), Math.round(255f * alpha)));
        FluxFont.drawMedium(context, text, x + 24f, FluxFont.centerY(y, 22f, FluxFont.SMALL), FluxFont.SMALL, ColorUtil.withAlpha(Theme.text, Math.round(255f * alpha)));
    }
}
