/*
 * Holds the settings for custom sky, sunset, night and fog colours and fog distance, and answers
 * queries built from them. getSkyColor blends the day and night colours by night strength, then
 * overlays the sunset colour through a power-shaped mask. It stores its last inputs in lastSunset
 * and lastNight so that getFogColor can rebuild the same sky colour when fog follows the sky. The
 * "apply palette" toggle works as a one-shot button that copies one PALETTES row into the four
 * colour settings. The enabled checks combine isEnabled with the matching feature toggle.
 */
package com.raltavik.module.visuals;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;

/**
 * Свой цвет неба, заката, ночи и тумана, а также дальность тумана.
 */
public final class CustomSkyFog extends Module {
    // Каждая палитра задаёт 4 цвета в порядке день, закат, ночь, туман — именно кнопкой «Применить».
    private static final int[][] PALETTES = {
            {0xFF0D2018, 0xFF1E7A4B, 0xFF05110D, 0xFF0B1A14},
            {0xFF0E1A2E, 0xFF3B4C8A, 0xFF05080F, 0xFF0A1020},
            {0xFF1B2A44, 0xFFFF7A3D, 0xFF140B1E, 0xFF221421},
            {0xFF2A1B4A, 0xFFFF4FA3, 0xFF120A24, 0xFF1B1030},
            {0xFF2A0F12, 0xFFCC2233, 0xFF0D0507, 0xFF1A0A0C},
            {0xFF6FA8DC, 0xFFFFC08A, 0xFF0A0F1C, 0xFFAFC8E0},
    };

    // --- Палитра ---
    private final ModeSetting palette = add(new ModeSetting("Палитра",
            "Готовый набор цветов — применяется кнопкой ниже", "Emerald",
            "Emerald", "Midnight", "Sunset", "Vaporwave", "Blood", "Clean"));
    /**
     * This toggle is turned into a button by the onChange handler in the constructor, which copies
     * the chosen palette and switches the toggle back off.
     */
    private final BooleanSetting applyPalette = add(new BooleanSetting("Применить палитру",
            "Залить цвета выбранной палитрой", false));
    // --- Скайбокс ---
    private final BooleanSetting customSky = add(new BooleanSetting("Своё небо",
            "Заменять цвет неба", true));
    private final ColorSetting dayColor = add((ColorSetting) new ColorSetting("Небо днём",
            "Цвет неба в середине дня", 0xFF0D2018).visibleWhen(customSky::get));
    private final ColorSetting sunsetColor = add((ColorSetting) new ColorSetting("Небо на закате",
            "Цвет неба на рассвете и закате", 0xFF1E7A4B).visibleWhen(customSky::get));
    private final ColorSetting nightColor = add((ColorSetting) new ColorSetting("Небо ночью",
            "Цвет неба ночью", 0xFF05110D).visibleWhen(customSky::get));
    private final SliderSetting sunsetWidth = add((SliderSetting) new SliderSetting("Ширина заката",
            "Насколько долго держится закатный оттенок", 0.55, 0.05, 1.0, 0.05).visibleWhen(customSky::get));
    private final SliderSetting skyMix = add((SliderSetting) new SliderSetting("Сила подмены",
            "0 — ванильное небо, 1 — полностью своё", 1.0, 0.0, 1.0, 0.05).visibleWhen(customSky::get));
    // --- Туман ---
    private final BooleanSetting customFog = add(new BooleanSetting("Свой туман",
            "Заменять цвет тумана", false));
    private final ColorSetting fogColor = add((ColorSetting) new ColorSetting("Цвет тумана",
            "Цвет атмосферного тумана", 0xFF0B1A14).visibleWhen(customFog::get));
    private final BooleanSetting fogFollowsSky = add((BooleanSetting) new BooleanSetting("Туман как небо",
            "Брать цвет тумана из текущего цвета неба", false).visibleWhen(customFog::get));
    private final BooleanSetting noFog = add(new BooleanSetting("Убрать туман",
            "Отодвинуть туман за предел прорисовки", false));
    /**
     * The range is 0.2 to 8. The slider is hidden while noFog is on, but getFogMultiplier still
     * returns its value in that case.
     */
    private final SliderSetting fogDistance = add((SliderSetting) new SliderSetting("Дальность тумана",
            "Во сколько раз отодвинуть туман", 1.0, 0.2, 8.0, 0.1).visibleWhen(() -> !noFog.get()));

    /**
     * These are the inputs of the most recent getSkyColor call. They start at 0 until the first
     * call, so a following-sky fog colour asked for earlier is built as if sunset and night were
     * both 0.
     */
    private float lastSunset;
    private float lastNight;

    public CustomSkyFog() {
        super("Custom Sky & Fog", "Свой цвет неба, заката, ночи и тумана", Category.VISUALS);
        // Кнопка применения палитры: при включении заливает 4 цвета и сама возвращается в off.
        applyPalette.onChange(() -> {
            // The handler does nothing when the value is false, which includes any call that the
            // reset just below may cause.
            if (!applyPalette.get()) return;
            applyPalette.setValue(false);
            // Math.max maps a negative index to the first palette. The bounds check below skips
            // modes that have no PALETTES row, although the six modes currently match the six
            // rows.
            int index = Math.max(0, palette.getIndex());
            if (index >= PALETTES.length) return;
            int[] colors = PALETTES[index];
            dayColor.setValue(colors[0]);
            sunsetColor.setValue(colors[1]);
            nightColor.setValue(colors[2]);
            fogColor.setValue(colors[3]);
        });
    }

    // ---------- Скайбокс ----------

    /** Своё небо активно. */
    public boolean isSkyEnabled() {
        return isEnabled() && customSky.get();
    }

    /** Сила замены неба 0..1. */
    public float getSkyMix() {
        // Unlike the other getters, this does not check isEnabled, so callers pair it with
        // isSkyEnabled.
        return skyMix.getFloat();
    }

    /**
     * Цвет неба: смесь дневного и ночного по силе ночи, поверх которой закат проявляется
     * по близости солнца. @p sunset 0..1 близость солнца к горизонту, @p night 0..1 сила ночи.
     */
    public int getSkyColor(float sunset, float night) {
        lastSunset = sunset;
        lastNight = night;
        // Ширина заката задаёт степень: чем она меньше, тем быстрее спадает закатный оттенок.
        float sunsetMask = MathUtil.clamp((float) Math.pow(sunset, 1.0F / Math.max(0.05F, sunsetWidth.getFloat())), 0.0F, 1.0F);
        int base = ColorUtil.mix(dayColor.getColor(), nightColor.getColor(), MathUtil.clamp(night, 0.0F, 1.0F));
        // The alpha byte is masked off, so the result is RGB only. getFogColor adds an opaque
        // alpha back.
        return ColorUtil.mix(base, sunsetColor.getColor(), sunsetMask) & 0x00FFFFFF;
    }

    // ---------- Туман ----------

    /** Свой цвет тумана активен. */
    public boolean isFogColorEnabled() {
        return isEnabled() && customFog.get();
    }

    /** Цвет тумана; при «Туман как небо» берётся текущий цвет неба. */
    public int getFogColor() {
        // Reusing the cached inputs makes the fog track whatever sky colour was last computed.
        // This call also rewrites lastSunset and lastNight with the same values.
        if (fogFollowsSky.get()) return 0xFF000000 | getSkyColor(lastSunset, lastNight);
        return fogColor.getColor();
    }

    /** Туман убран. */
    public boolean isFogDisabled() {
        return isEnabled() && noFog.get();
    }

    /** Множитель дальности тумана (1.0 без изменений). */
    public float getFogMultiplier() {
        // The multiplier is returned even while noFog is on, so isFogDisabled needs to be checked
        // separately.
        return isEnabled() ? fogDistance.getFloat() : 1.0F;
    }

    @Override
    public String getHudSuffix() {
        return palette.get();
    }
}
