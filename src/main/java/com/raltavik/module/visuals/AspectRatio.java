/*
 * Supplies a width-to-height ratio for world rendering, taken from a preset or a custom slider,
 * and -1 when the module is off.
 */
package com.raltavik.module.visuals;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.SliderSetting;

public final class AspectRatio extends Module {
    private final ModeSetting preset = add(new ModeSetting("Соотношение", "Готовые значения", "16:9", "16:9", "4:3", "5:4", "21:9", "32:9", "Custom"));
    private final SliderSetting custom = add((SliderSetting) new SliderSetting("Своё значение", "Ширина, делённая на высоту", 1.78, 0.5, 4.0, 0.01).visibleWhen(() -> preset.is("Custom")));

    public AspectRatio() {
        super("Aspect Ratio", "Своё соотношение сторон рендера мира", Category.VISUALS);
    }

    /** Соотношение ширины к высоте или -1, если модуль выключен. */
    public float getAspect() {
        if (!isEnabled()) return -1f;
        // Each preset divides its two numbers, 16:9 giving about 1.778; "Custom" and any other
        // value fall through to the slider, whose 1.78 default sits near 16:9.
        return switch (preset.get()) {
            case "16:9" -> 16f / 9f;
            case "4:3" -> 4f / 3f;
            case "5:4" -> 5f / 4f;
            case "21:9" -> 21f / 9f;
            case "32:9" -> 32f / 9f;
            default -> custom.getFloat();
        };
    }

    @Override
    public String getHudSuffix() {
        return preset.get();
    }
}
