/*
 * A hidden settings module holding the keys that open the menu and the HUD editor, plus two flags
 * for how the menu closes, all read by other code through getters. The three menu-key settings are
 * treated alike by isOpenKey and getOpenKeyNames. Both openGui and openHudEditor act only when
 * mc.field_1755 is null, so neither one replaces a screen that is already open.
 */
package com.raltavik.module.settings;

import com.raltavik.RaltaVik;
import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.KeybindSetting;
import com.raltavik.ui.clickgui.ClickGuiScreen;
import com.raltavik.ui.hud.HudEditorScreen;
import com.raltavik.util.ChatUtil;

import org.lwjgl.glfw.GLFW;

/** Настройки ядра: клавиши открытия меню и редактора HUD, поведение закрытия. */
public final class ClickGuiModule extends Module {

    private final KeybindSetting openKey = add(new KeybindSetting(
            "Клавиша меню", "Открыть/закрыть RaltaVik", GLFW.GLFW_KEY_RIGHT_SHIFT));
    private final KeybindSetting openKey2 = add(new KeybindSetting(
            "Доп. клавиша 1", "Вторая клавиша открытия меню", GLFW.GLFW_KEY_INSERT));
    private final KeybindSetting openKey3 = add(new KeybindSetting(
            "Доп. клавиша 2", "Третья клавиша открытия меню (F1 перестанет прятать HUD)", GLFW.GLFW_KEY_F1));
    /**
     * The default of -1 leaves the HUD editor key unassigned.
     */
    private final KeybindSetting dragKey = add(new KeybindSetting(
            "Режим перетаскивания", "Открыть редактор HUD", -1));
    private final BooleanSetting closeOnEscape = add(new BooleanSetting(
            "Esc закрывает", "Закрывать меню клавишей Esc", true));
    private final BooleanSetting saveOnClose = add(new BooleanSetting(
            "Автосохранение", "Сохранять конфиг при закрытии меню", true));

    public ClickGuiModule() {
        super("ClickGUI", "Клавиши открытия меню и редактора HUD", Category.SETTINGS);
        setHidden(true);
    }

    @Override
    public void onPostInit() {
        // Re-enabled silently on every post-init, including the one AboutModule runs after a full
        // reset.
        setEnabledSilently(true);
    }

    public int getOpenKey() { return openKey.getKey(); }

    /** Подходит ли нажатая клавиша под любую из клавиш открытия меню. */
    public boolean isOpenKey(int key) {
        // Rejecting GLFW_KEY_UNKNOWN (-1) first keeps an unknown key from matching a slot whose
        // stored key is also -1.
        if (key == GLFW.GLFW_KEY_UNKNOWN) return false;
        return key == openKey.getKey() || key == openKey2.getKey() || key == openKey3.getKey();
    }

    /** Все назначенные клавиши меню через «/» — для подсказок. */
    public String getOpenKeyNames() {
        StringBuilder sb = new StringBuilder();
        // Unbound slots are skipped, so with two keys bound the result is their two names joined
        // by " / ". With none bound, the fallback text is returned.
        for (KeybindSetting k : new KeybindSetting[]{openKey, openKey2, openKey3}) {
            if (!k.isBound()) continue;
            if (sb.length() > 0) sb.append(" / ");
            sb.append(k.getKeyName());
        }
        return sb.length() == 0 ? "не назначена" : sb.toString();
    }
    public int getDragKey() { return dragKey.getKey(); }
    public boolean shouldSaveOnClose() { return saveOnClose.get(); }
    public boolean shouldCloseOnEscape() { return closeOnEscape.get(); }

    public void openGui() {
        if (mc.field_1755 != null) return;
        // Any Throwable raised while opening is logged with its stack trace and reported in chat
        // instead of reaching the caller.
        try {
            mc.method_1507(ClickGuiScreen.getInstance());
        } catch (Throwable t) {
            RaltaVik.LOGGER.error("Could not open the ClickGUI", t);
            ChatUtil.error("Меню не открылось, подробности в logs/latest.log");
        }
    }

    public void openHudEditor() {
        // Builds a new editor screen on each call, whereas the menu reuses
        // ClickGuiScreen.getInstance().
        if (mc.field_1755 == null) mc.method_1507(new HudEditorScreen());
    }
}
