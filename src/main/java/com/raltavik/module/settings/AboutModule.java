/*
 * A hidden settings module whose three boolean settings work as one-shot buttons. Each listener
 * acts only when its flag turns true and sets the flag back to false before acting. The three
 * actions print the version to chat, copy a link through mc.field_1774, or run doReset, which
 * restores defaults across modules, theme and HUD widgets and then saves the config.
 */
package com.raltavik.module.settings;

import com.raltavik.RaltaVik;
import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.clickgui.ClickGuiScreen;
import com.raltavik.ui.hud.HudWidget;
import com.raltavik.util.ChatUtil;

/** Кнопки разового действия: версия, ссылка, полный сброс. */
public final class AboutModule extends Module {

    private final BooleanSetting showVersion = add(new BooleanSetting(
            "Версия в чат", "Вывести версию и ссылку в чат", false));
    private final BooleanSetting copyLink = add(new BooleanSetting(
            "Копировать ссылку", "Скопировать ссылку на проект", false));
    private final BooleanSetting resetAll = add(new BooleanSetting(
            "Сбросить всё", "Вернуть модули, настройки и тему к значениям по умолчанию", false));

    public AboutModule() {
        super("About", "Версия мода, ссылка и полный сброс", Category.SETTINGS);
        setHidden(true);

        showVersion.onChange(() -> {
            if (!showVersion.get()) return;
            showVersion.setValue(false);
            ChatUtil.info("v" + RaltaVik.getVersion() + " · https://repo.example/client");
        });

        copyLink.onChange(() -> {
            if (!copyLink.get()) return;
            copyLink.setValue(false);
            try {
                mc.field_1774.method_1455("https://repo.example/client");
                ChatUtil.info("Ссылка скопирована");
            } catch (Exception e) {
                ChatUtil.error("Не удалось скопировать ссылку");
            }
        });

        resetAll.onChange(() -> {
            if (!resetAll.get()) return;
            resetAll.setValue(false);
            doReset();
        });
    }

    @Override
    public void onPostInit() {
        // Enabled silently on every post-init, which is what lets doReset bring this module back
        // after resetting all modules.
        setEnabledSilently(true);
    }

    /**
     * Order matters here: defaults are restored first, then post-init re-enables the service
     * modules, and only then is the config saved, so the saved state already includes them; the
     * menu screen is reset last.
     */
    private void doReset() {
        RaltaVik.getModuleManager().resetAll();
        Theme.reset();
        for (HudWidget w : RaltaVik.getHudManager().getWidgets()) w.resetPosition();

        // onPostInit() снова включает служебные модули после сброса.
        RaltaVik.getModuleManager().onPostInit();

        RaltaVik.getConfigManager().saveCurrent();
        ClickGuiScreen.reset();
        ChatUtil.info("Все настройки сброшены");
    }
}
