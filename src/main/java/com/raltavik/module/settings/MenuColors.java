package com.raltavik.module.settings;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ColorSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.Setting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.ui.Theme;
import com.raltavik.util.ColorUtil;

/**
 * Настройки цветов самого интерфейса: фон, панели, тексты и акцент. Меняет
 * {@link Theme} напрямую, так что новая палитра видна сразу, в реальном времени.
 *
 * Выбор готового пресета (кроме «Custom») подставляет его цвета в Theme и затем
 * переносит их в настройки. Ручная правка любой настройки сразу записывается в Theme.
 */
public final class MenuColors extends Module {
    /**
     * Option names must match the string cases in onPresetChanged; any name not listed there falls
     * through to DARK_GREEN.
     */
    private final ModeSetting preset      = add(new ModeSetting("Пресет", "Готовая цветовая схема",
            "Dark Green", "Dark Green", "Dark Orange", "Ocean", "Purple", "Mono", "Custom"));

    private final ColorSetting accent     = add(new ColorSetting("Акцент", "Основной акцентный цвет", Theme.Preset.DARK_GREEN.accent));
    private final ColorSetting accentTo   = add(new ColorSetting("Акцент 2", "Второй цвет градиента", Theme.Preset.DARK_GREEN.accentTo));

    // Динамический радужный акцент поверх градиента.
    private final BooleanSetting rainbow       = add(new BooleanSetting("Радужный акцент", "Постоянно перебирать оттенок акцента", false));
    // visibleWhen у скоростей радуги: видны только когда акцент радужный.
    private final SliderSetting rainbowSpeed   = add((SliderSetting) new SliderSetting("Скорость радуги", "Как быстро перебираются оттенки", 1.0, 0.1, 4.0, 0.1)
            .visibleWhen(rainbow::get));
    private final SliderSetting rainbowSpread  = add((SliderSetting) new SliderSetting("Разброс радуги", "Насколько далеко расходятся два цвета градиента",
            0.08, 0.0, 0.5, 0.01).visibleWhen(rainbow::get));

    private final ColorSetting background = add(new ColorSetting("Фон окна", "Цвет подложки меню", Theme.Preset.DARK_GREEN.background));
    private final ColorSetting panel      = add(new ColorSetting("Панели", "Цвет карточек и виджетов", Theme.Preset.DARK_GREEN.panel));
    // Если включено, цвет вложенных панелей вычисляется из цвета панелей, а свой цвет скрыт.
    private final BooleanSetting autoPanelAlt = add(new BooleanSetting("Вложенные авто",
            "Считать цвет вложенных поверхностей от цвета панелей", true));
    private final ColorSetting panelAlt   = add((ColorSetting) new ColorSetting("Вложенные панели", "Цвет строк настроек и выпадающих списков", 0xF0202029)
            .visibleWhen(() -> !autoPanelAlt.get()));
    private final ColorSetting text       = add(new ColorSetting("Текст", "Основной цвет текста", 0xFFF3F4F6));
    private final ColorSetting textDim    = add(new ColorSetting("Текст 2", "Цвет подписей и описаний", 0xFF8B909B));
    private final ColorSetting outline    = add(new ColorSetting("Обводка", "Цвет тонкой рамки", 0x0FFFFFFF));
    private final ColorSetting shadow     = add(new ColorSetting("Тень", "Цвет мягкой тени под панелями", 0x66000000));

    private final BooleanSetting reset = add(new BooleanSetting("Сбросить цвета", "Вернуть зелёную схему по умолчанию", false));

    /**
     * Set only while pullFromTheme runs, so the onChange callbacks fired by its setValue calls
     * return early instead of writing half-updated values back into Theme or re-applying a preset.
     */
    private boolean applying; // защита от рекурсии при синхронизации

    public MenuColors() {
        super("Menu Colors", "Цвета интерфейса: фон, панели, текст, акцент", Category.SETTINGS);
        setHidden(true);

        preset.onChange(this::onPresetChanged);

        // Правка любой настройки, кроме пресета и сброса, сразу применяется к Theme.
        for (Setting<?> s : getSettings()) {
            // Preset and reset are left out because they have their own handlers; pushing on them
            // would overwrite the preset's colours with the old setting values.
            if (s != preset && s != reset) s.onChange(this::pushToTheme);
        }

        // The toggle acts as a one-shot button: it fires only on switching to true and clears
        // itself at once, so the setValue(false) call re-enters this handler and returns on the
        // first check.
        reset.onChange(() -> {
            if (!reset.get()) return;
            reset.setValue(false);
            Theme.reset();
            // Theme.reset() alone would leave the settings showing old colours, and the next push
            // would restore them, so the settings are reloaded from Theme.
            pullFromTheme();
        });
    }

    @Override
    public void onPostInit() {
        // При старте записываем текущие настройки в Theme и тихо включаем модуль.
        pushToTheme();
        // Silently, so a hidden module turns on at start without the usual enable side effects;
        // the palette is already pushed on the line above.
        setEnabledSilently(true);
    }

    private void onPresetChanged() {
        // A preset change made during pullFromTheme must not apply another preset mid-sync.
        if (applying) return;
        Theme.Preset p = switch (preset.get()) {
            case "Dark Orange" -> Theme.Preset.DARK_ORANGE;
            case "Ocean"       -> Theme.Preset.OCEAN;
            case "Purple"      -> Theme.Preset.PURPLE;
            case "Mono"        -> Theme.Preset.MONO;
            case "Custom"      -> Theme.Preset.CUSTOM;
            default            -> Theme.Preset.DARK_GREEN;  // "Dark Green" и на всякий случай
        };
        Theme.applyPreset(p);
        // Custom сохраняет текущие цвета, так что настройки трогать не нужно.
        if (p != Theme.Preset.CUSTOM) pullFromTheme();
    }

    /** Расставить значения настроек под текущие значения Theme (после пресета или сброса). */
    private void pullFromTheme() {
        applying = true;
        preset.setValue(Theme.preset.display);
        accent.setValue(Theme.accent);
        accentTo.setValue(Theme.accentTo);
        background.setValue(Theme.background);
        panel.setValue(Theme.panel);
        // panelAlt is stored even when the auto mode is on, so turning auto off shows the preset's
        // own value.
        panelAlt.setValue(Theme.panelAlt);
        text.setValue(Theme.text);
        textDim.setValue(Theme.textDim);
        outline.setValue(Theme.outline);
        shadow.setValue(Theme.shadow);
        rainbow.setValue(Theme.rainbowAccent);
        rainbowSpeed.setValue(Double.valueOf(Theme.rainbowSpeed));
        rainbowSpread.setValue(Double.valueOf(Theme.rainbowSpread));
        applying = false;
    }

    /** Записать настройки в Theme — это делает вживую применение любого цвета. */
    private void pushToTheme() {
        // Skipped while pullFromTheme is copying Theme into the settings, because each setValue
        // would trigger a push with a mix of old and new values.
        if (applying) return;
        Theme.accent     = accent.getRaw();
        Theme.accentTo   = accentTo.getRaw();
        Theme.background = background.getRaw();
        Theme.panel      = panel.getRaw();
        // Вложенные поверхности: либо авто-сдвиг от цвета панелей к белому,
        // либо заданный пользователем цвет.
        Theme.panelAlt   = autoPanelAlt.get()
                ? ColorUtil.mix(panel.getRaw(), 0xFFFFFFFF, 0.05f)
                : panelAlt.getRaw();
        Theme.text       = text.getRaw();
        Theme.textDim    = textDim.getRaw();
        Theme.outline    = outline.getRaw();
        Theme.shadow     = shadow.getRaw();
        Theme.rainbowAccent = rainbow.get();
        Theme.rainbowSpeed  = rainbowSpeed.getFloat();
        Theme.rainbowSpread = rainbowSpread.getFloat();
    }

    @Override
    public void onEnable() {
        // Enabling re-applies the stored settings, in case Theme was changed elsewhere while the
        // module was off.
        pushToTheme();
    }
}
