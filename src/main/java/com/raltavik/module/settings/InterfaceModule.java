/*
 * Copies the values of a hidden settings module into static Theme fields that the interface
 * renderer reads: corner radii, blur, shadows, menu and HUD scale, panel opacity, font and
 * animations. The constructor attaches push() to every setting, so any change refreshes the whole
 * Theme at once. Font and blur get extra listeners that first drop cached font data or blur
 * resources. onPostInit() pushes once more, so that Theme matches values loaded from a config.
 */
package com.raltavik.module.settings;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.render.BlurRenderer;
import com.raltavik.ui.render.FluxFont;

public final class InterfaceModule extends Module {

    private final SliderSetting radius = add(new SliderSetting(
            "Скругление", "Радиус углов окна", 10.0, 0.0, 20.0, 1.0, true, "px"));
    private final SliderSetting widgetRadius = add(new SliderSetting(
            "Скругление виджетов", "Радиус углов HUD-виджетов", 8.0, 0.0, 16.0, 1.0, true, "px"));
    private final BooleanSetting blur = add(new BooleanSetting(
            "Размытие фона", "Frosted glass под панелями", true));
    private final SliderSetting blurStrength = add(new SliderSetting(
            "Сила размытия", "Радиус размытия фона", 6.0, 1.0, 20.0, 1.0, true));
    private final BooleanSetting shadows = add(new BooleanSetting(
            "Тени", "Мягкие тени под панелями", true));
    /**
     * Multiplies the menu size on top of automatic fitting, e.g. 1.2 makes the menu 20% larger
     * than the fitted size.
     */
    private final SliderSetting scale = add(new SliderSetting(
            "Размер меню", "Масштаб окна меню поверх автоподгонки", 1.0, 0.6, 1.6, 0.05));
    private final SliderSetting hudSize = add(new SliderSetting(
            "Размер HUD", "Масштаб всех HUD-виджетов", 1.0, 0.5, 2.0, 0.05));
    private final BooleanSetting autoScale = add(new BooleanSetting(
            "Автоподстройка", "Держать одинаковый размер при любом Gui Scale и разрешении", true));
    private final SliderSetting transparency = add(new SliderSetting(
            "Прозрачность меню",
            "0 — полностью прозрачное стекло, 1 — матовая панель",
            0.9, 0.0, 1.0, 0.02));
    private final ModeSetting font = add(new ModeSetting(
            "Шрифт", "Начертание интерфейса", "Inter", FluxFont.FONTS));
    private final SliderSetting fontScale = add(new SliderSetting(
            "Размер шрифта", "Множитель размера текста", 1.0, 0.8, 1.4, 0.05));
    private final BooleanSetting animations = add(new BooleanSetting(
            "Анимации", "Включить плавные переходы", true));
    private final SliderSetting animationSpeed = add(new SliderSetting(
            "Скорость анимаций", "Множитель скорости переходов", 1.0, 0.3, 3.0, 0.1));

    public InterfaceModule() {
        super("Interface", "Скругление, размытие, прозрачность, шрифт и анимации", Category.SETTINGS);
        setHidden(true);
        // Field initializers run before the constructor body, so getSettings() already holds every
        // setting declared above at this point.
        getSettings().forEach(setting -> setting.onChange(this::push));
        font.onChange(() -> {
            // The cache is invalidated before push() stores the new font name, so later text is
            // laid out with the new face.
            FluxFont.invalidate();
            push();
        });
        blur.onChange(() -> {
            if (!blur.get()) {
                // Turning blur off frees the blur renderer's resources; turning it back on only
                // updates Theme.
                BlurRenderer.dispose();
            }
            push();
        });
    }

    @Override
    public void onPostInit() {
        // push() runs before enabling, so Theme already holds the loaded values when the module is
        // enabled.
        push();
        setEnabledSilently(true);
    }

    /**
     * Rewrites every Theme field, not only the one that changed, so a single call leaves Theme
     * fully matching the settings. Slider values go through getFloat(), e.g. a transparency of 0.9
     * becomes panelOpacity 0.9f.
     */
    private void push() {
        Theme.radius = radius.getFloat();
        Theme.widgetRadius = widgetRadius.getFloat();
        Theme.blurEnabled = blur.get();
        Theme.blurStrength = blurStrength.getFloat();
        Theme.shadows = shadows.get();
        Theme.uiScale = scale.getFloat();
        Theme.hudScale = hudSize.getFloat();
        Theme.autoScale = autoScale.get();
        Theme.panelOpacity = transparency.getFloat();
        Theme.font = font.get();
        Theme.fontScale = fontScale.getFloat();
        Theme.animations = animations.get();
        Theme.animationSpeed = animationSpeed.getFloat();
    }
}
