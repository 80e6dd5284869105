/*
 * Shows a low-health alarm: a pulsing coloured border, a centred "LOW HP" readout and a repeating
 * sound, all gated by one health threshold. Each tick, onTick decides whether the sound is due and
 * stamps the time in lastSound. Each frame, onRender2D draws the visuals. Both read the same
 * health() value, so the absorption option moves both the sound and the visual trigger.
 */
package com.raltavik.module.combat;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.core.setting.SoundSetting;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.FluxSounds;
import com.raltavik.util.MathUtil;
import com.raltavik.util.PlayerUtil;

import java.util.Locale;

import net.minecraft.class_332;

/**
 * Пульсирующая рамка по краям экрана и тревожный звук при критически низком здоровье.
 * Порог здоровья и частота звука настраиваются.
 */
public final class CriticalAlerts extends Module {

    private final SliderSetting threshold = add(new SliderSetting(
            "Порог HP", "Ниже этого здоровья включается тревога", 8.0, 1.0, 20.0, 0.5));
    private final BooleanSetting vignette = add(new BooleanSetting(
            "Подсветка экрана", "Пульсирующая рамка по краям", true));
    private final ColorSetting color = add(new ColorSetting(
            "Цвет", "Цвет подсветки", 0xFFFF3B3B));
    private final SliderSetting intensity = add((SliderSetting) new SliderSetting(
            "Сила", "Насколько плотная подсветка", 0.55, 0.1, 1.0, 0.05)
            .visibleWhen(vignette::get));
    private final SliderSetting pulseSpeed = add((SliderSetting) new SliderSetting(
            "Скорость пульса", "Как быстро мигает подсветка", 2.2, 0.5, 6.0, 0.1)
            .visibleWhen(vignette::get));
    private final BooleanSetting showText = add(new BooleanSetting(
            "Надпись", "Показывать LOW HP с числом", true));
    private final BooleanSetting playSound = add(new BooleanSetting(
            "Звук", "Проигрывать сигнал", true));
    private final SoundSetting sound = add((SoundSetting) new SoundSetting(
            "Сигнал", "Какой звук использовать", "beep").visibleWhen(playSound::get));
    private final SliderSetting soundInterval = add((SliderSetting) new SliderSetting(
            "Интервал звука", "Пауза между сигналами", 1.5, 0.3, 6.0, 0.1, false, "s")
            .visibleWhen(playSound::get));
    private final BooleanSetting includeAbsorption = add(new BooleanSetting(
            "Учитывать абсорбцию", "Считать золотые сердца частью здоровья", true));

    /**
     * Wall-clock time in milliseconds of the last sound played; it starts at 0, so the first alarm
     * sounds at once.
     */
    private long lastSound;

    public CriticalAlerts() {
        super("Critical Alerts", "Тревога при низком здоровье", Category.COMBAT);
    }

    /**
     * With the absorption option on, health comes from PlayerUtil.totalHealth; otherwise it is the
     * player's own health value.
     */
    private float health() {
        return includeAbsorption.get() ? PlayerUtil.totalHealth(mc.field_1724) : mc.field_1724.method_6032();
    }

    @Override
    public void onTick() {
        if (!inGame() || !playSound.get()) return;
        // The comparison is strict, so health exactly equal to the threshold still triggers the
        // alarm; e.g. 8.0 with a threshold of 8.0.
        if (health() > threshold.get() || mc.field_1724.method_29504()) return;
        long now = System.currentTimeMillis();
        // The interval setting is in seconds; e.g. 1.5 becomes 1500 ms between sounds.
        if (now - lastSound < soundInterval.get() * 1000.0) return;
        lastSound = now;
        FluxSounds.play(sound.get(), 0.7f, 1.35f);
    }

    @Override
    public void onRender2D(class_332 context, float tickDelta) {
        if (!inGame() || mc.field_1724.method_29504()) return;
        float hp = health();
        if (hp > threshold.get()) return;

        // Severity grows from 0 at the threshold to 1 at zero health; e.g. threshold 8 and hp 2
        // give 1 - 2/8 = 0.75. Math.max keeps the divisor at 1 or more.
        float severity = MathUtil.clamp(1.0f - hp / Math.max(1.0f, (float) threshold.get()), 0.0f, 1f);
        // The sine term swings the pulse between 0.1 and 1.0. One full cycle lasts 2 / speed
        // seconds; e.g. the default 2.2 gives about 0.91 s.
        float pulse = 0.55f + 0.45f * (float) Math.sin((System.currentTimeMillis() / 1000.0) * pulseSpeed.get() * Math.PI);
        // Even at zero severity the border keeps 45% of the pulsed intensity. Worked example:
        // intensity 0.55, severity 0.75, pulse 1 gives 0.55 * 0.8625 ≈ 0.474.
        float alpha = intensity.getFloat() * (0.45f + 0.55f * severity) * pulse;

        int w = Render2D.scaledWidth();
        int h = Render2D.scaledHeight();

        if (vignette.get()) {
            int base = color.getColor();
            // Each border band is 16% of the shorter screen side; e.g. a 480x270 scaled screen
            // gives 43.2.
            float width = Math.min(w, h) * 0.16f;
            // Alpha is capped at 190 rather than 255; the 0.474 example gives round(90.1) = 90.
            int edge = ColorUtil.withAlpha(base, Math.round(MathUtil.clamp(alpha, 0f, 1f) * 190));
            int clear = ColorUtil.withAlpha(base, 0);

            // The four gradients each run from the opaque edge colour at the screen border to
            // fully clear toward the centre. For the bottom and right bands, the colour arguments
            // are swapped for this reason.
            Render2D.gradientV(context, 0, 0, w, width, 0, edge, clear);
            Render2D.gradientV(context, 0, h - width, w, width, 0, clear, edge);
            Render2D.gradientH(context, 0, 0, width, h, 0, edge, clear);
            Render2D.gradientH(context, w - width, 0, width, h, 0, clear, edge);
        }

        if (showText.get()) {
            // Locale.ROOT always prints a dot as the decimal separator, whatever the system
            // locale.
            String text = "LOW HP  " + String.format(Locale.ROOT, "%.1f", hp);
            // Text alpha never drops below 55% of 255, so the readout stays legible at the bottom
            // of the pulse.
            int textColor = ColorUtil.withAlpha(color.getColor(), Math.round(MathUtil.clamp(0.55f + alpha * 0.45f, 0f, 1f) * 255));
            FluxFont.drawCentered(context, text, w * 0.5f, h * 0.5f + 28f, FluxFont.MEDIUM, textColor, true);
        }
    }

    @Override
    public String getHudSuffix() {
        // The cast truncates, so a threshold of 8.5 shows as "8".
        return Integer.toString((int) threshold.get());
    }
}
