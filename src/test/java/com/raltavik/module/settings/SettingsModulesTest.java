/*
 * Exercises the settings modules the way a user would, through their cards on the menu's Settings
 * tab. The checks then look at files in the config folder, chat lines, Theme fields and drawn
 * frames. openCard must run first in each test: it opens the menu, closes and reopens it so the
 * profile is saved, then filters the tab down to one card and expands it. Profile contents are
 * read through json(), and the active profile name through state(), which reads the profile field
 * of state.json. Chat lines carry a FluxVisuals prefix, which some checks strip.
 */
package com.raltavik.module.settings;

import com.raltavik.RaltaVik;
import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.Setting;
import com.raltavik.module.visuals.Fullbright;
import com.raltavik.ui.Theme;
import com.raltavik.ui.clickgui.MenuTest;
import com.raltavik.ui.hud.HudWidget;
import com.raltavik.ui.hud.widget.Watermark;
import com.raltavik.ui.render.BlurRenderer;

import net.minecraft.class_156;
import net.minecraft.class_276;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_332.DrawnText;

import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT_SHIFT;

/** The settings modules, used through their cards on the menu's Settings tab. */
class SettingsModulesTest extends MenuTest {

    @Test
    void profilesCreateSaveLoadRenameAndDelete() throws Exception {
        openCard("Configs");
        // The new-name field goes from default to pvp before Создать makes the new profile file.
        edit("Имя нового", "default", "pvp");
        click("Создать");
        assertTrue(Files.exists(config("configs/pvp.json")));
        // Creating a profile also makes it the active one, since state.json now names pvp.
        assertEquals("pvp", state());

        module(Fullbright.class).setEnabled(true);
        click("Сохранить");
        // Сохранить writes the Fullbright that was just enabled into pvp.json.
        assertTrue(json("configs/pvp.json").getAsJsonObject("modules").getAsJsonObject("Fullbright").get("enabled").getAsBoolean());

        choose("Активный конфиг", "default");
        click("Загрузить");
        // default was saved by openCard before Fullbright was turned on, so loading it turns
        // Fullbright off again.
        assertFalse(module(Fullbright.class).isEnabled());
        assertEquals("default", state());

        choose("Активный конфиг", "pvp");
        edit("Имя нового", "pvp", "pvp2");
        click("Переименовать");
        // Renaming moves the file: the old name is gone and the active profile follows the new
        // one.
        assertFalse(Files.exists(config("configs/pvp.json")));
        assertTrue(Files.exists(config("configs/pvp2.json")));
        assertEquals("pvp2", state());
        // pvp2 keeps what pvp held, not the default profile that was loaded.
        assertTrue(json("configs/pvp2.json").getAsJsonObject("modules").getAsJsonObject("Fullbright").get("enabled").getAsBoolean());

        // Deleting the active pvp2 falls back to default; the second Удалить is refused for
        // default and leaves its file in place.
        click("Удалить");
        assertFalse(Files.exists(config("configs/pvp2.json")));
        assertEquals("default", state());
        click("Удалить");
        assertTrue(Files.exists(config("configs/default.json")));
        // Renaming default is refused as well, so neither file nor state changes; going by the
        // chat list below, this refusal posts the same cannot-delete line, which is why that line
        // appears twice.
        edit("Имя нового", "default", "main");
        click("Переименовать");
        assertTrue(Files.exists(config("configs/default.json")));
        assertFalse(Files.exists(config("configs/main.json")));
        assertEquals("default", state());
        // Seven lines, one per action in the order performed, with the FluxVisuals prefix
        // stripped.
        assertEquals(List.of("Конфиг «pvp» создан", "Конфиг «pvp» сохранён", "Конфиг «default» загружен",
                "Теперь конфиг называется «pvp2»", "Конфиг «pvp2» удалён", "Конфиг «default» удалить нельзя",
                "Конфиг «default» удалить нельзя"),
                chat().stream().map(s -> s.replace("FluxVisuals ", "")).toList());
    }

    @Test
    void exportsImportsAndOpensTheFolder() throws Exception {
        openCard("Configs");
        Fullbright fullbright = module(Fullbright.class);
        fullbright.setEnabled(true);
        click("Сохранить");
        // The export copies the saved default profile, with Fullbright on, into
        // exports/default.json.
        click("Экспорт в JSON");
        assertTrue(Files.exists(config("exports/default.json")));
        // The profile is then saved with Fullbright off, so the import has something to change.
        fullbright.setEnabled(false);
        click("Сохранить");

        choose("Файл для импорта", "default");
        click("Импорт");
        // After the import, the profile file holds the same text as the export.
        assertEquals(Files.readString(config("exports/default.json")), Files.readString(config("configs/default.json")));
        // The imported profile turns Fullbright on through its own enable, so turning it off gives
        // the gamma back.
        assertTrue(fullbright.isEnabled());
        host.ticks(40);
        fullbright.setEnabled(false);
        assertEquals(0.5, mc.field_1690.method_42473().method_41753());

        click("Открыть папку конфигов");
        // lastOpened holds the last path handed to the opener, which here is the configs folder.
        assertEquals(config("configs"), class_156.class_158.lastOpened);
        assertTrue(chat().contains("FluxVisuals Открыто: " + config("configs")), chat().toString());
    }

    @Test
    void interfaceSetsBlurFontAndHudScale() throws Exception {
        openCard("Interface");
        // The blur framebuffer is a private static field read by reflection; it must exist while
        // blur is on.
        Field sceneField = BlurRenderer.class.getDeclaredField("scene");
        sceneField.setAccessible(true);
        class_276 scene = (class_276) sceneField.get(null);
        assertNotNull(scene);
        click("Размытие фона");
        assertFalse(Theme.blurEnabled);
        // Turning blur off deletes that framebuffer.
        assertTrue(scene.deleted);

        choose("Шрифт", "Montserrat");
        class_332 frame = frame();
        // lastIndexOf takes the latest draw of the label in this frame; the font id in its
        // component's style must be raltavik:montserrat.
        int at = frame.texts.lastIndexOf("Размытие фона");
        assertEquals(class_2960.method_60655("raltavik", "montserrat"),
                frame.drawnComponents.get(at).method_10866().method_27708());

        Watermark watermark = module(Watermark.class);
        watermark.setEnabled(true);
        DrawnText before = hudText("RaltaVik");
        // Going by the comment below, the track spans 0.5 to 2.0 over 370 px, so 1.5 sits 370 ×
        // 2/3 ≈ 246.7 px in; the press lands 15 px below the label.
        DrawnText slider = reveal("Размер HUD");
        // Track: 370 px from the label's x; 1.5 is at (1.5 - 0.5) / 1.5 of it.
        screen().method_25402(slider.screenX() + 370f * (1f / 1.5f), slider.screenY() + 15, 0);
        // The release goes back to the label's x, yet the scale stays at 1.5, so the value set by
        // the press is kept.
        screen().method_25406(slider.screenX(), slider.screenY() + 15, 0);
        assertEquals(1.5f, Theme.hudScale, 1e-6);
        DrawnText after = hudText("RaltaVik");
        // The text's offset from the widget's position grows by exactly the scale on both axes, so
        // the HUD scales about each widget's own position.
        assertEquals(1.5f, (after.screenX() - watermark.getX()) / (before.screenX() - watermark.getX()), 1e-4);
        assertEquals(1.5f, (after.screenY() - watermark.getY()) / (before.screenY() - watermark.getY()), 1e-4);
        // A widget that fails to draw is skipped, and the scale it pushed does not leak past it.
        HudWidget broken = new HudWidget("Broken", "", Category.VISUALS, null, 0.5f, 0.5f) {
            @Override
            protected float getDefaultRelativeX() {
                return 0.5f;
            }

            @Override
            protected float getDefaultRelativeY() {
                return 0.5f;
            }

            @Override
            public void render(class_332 context, float delta, boolean previewing) {
                throw new IllegalStateException("broken widget");
            }
        };
        RaltaVik.getHudManager().register(broken);
        broken.setEnabled(true);
        // frame() must still return despite the throw, and its matrix stack must test true for
        // method_22911, the check that no pushed scale is left.
        assertTrue(frame().method_51448().method_22911());
    }

    @Test
    void menuColorsPresetAndReset() {
        openCard("Menu Colors");
        // Choosing Ocean writes one colour to Theme.accent, to the Акцент setting and to the
        // menu's own Settings text.
        choose("Пресет", "Ocean");
        assertEquals(0xFF29B6FF, Theme.accent);
        assertEquals(0xFF29B6FF, setting(module(MenuColors.class), "Акцент").getValue());
        assertEquals(0xFF29B6FF, lastText(frame(), "Settings").color());

        // The reset puts back the Dark Green preset and its accent, and the button setting reads
        // false again afterward.
        click("Сбросить цвета");
        assertEquals(0xFF2EE57A, Theme.accent);
        assertEquals(0xFF2EE57A, setting(module(MenuColors.class), "Акцент").getValue());
        assertEquals("Dark Green", setting(module(MenuColors.class), "Пресет").getValue());
        assertEquals(false, setting(module(MenuColors.class), "Сбросить цвета").getValue());
    }

    @Test
    void aboutPostsTheVersionCopiesTheLinkAndResetsAll() throws Exception {
        openCard("About");
        // The service modules (settings, Zoom, Friends) are the ones on after a fresh start.
        List<String> service = enabledNames();
        module(Fullbright.class).setEnabled(true);
        Watermark watermark = module(Watermark.class);
        watermark.setEnabled(true);
        watermark.setRelative(0.5f, 0.5f);
        ((ModeSetting) setting(module(MenuColors.class), "Пресет")).setValue("Ocean");
        // Saving first puts the changed state into the profile file, so the reset has to rewrite
        // it.
        RaltaVik.getConfigManager().saveCurrent();
        click("Версия в чат");
        click("Копировать ссылку");
        assertTrue(chat().contains("FluxVisuals v" + RaltaVik.getVersion() + " · https://repo.example/client"), chat().toString());
        // method_1460 reads the clipboard, which now holds the link.
        assertEquals("https://repo.example/client", mc.field_1774.method_1460());

        click("Сбросить всё");
        // Compared as ordered lists, so the same modules must be on, in module-manager order.
        assertEquals(service, enabledNames());
        assertEquals(0xFF2EE57A, Theme.accent);
        // 0.012 and 0.020 are the watermark's default relative position.
        assertEquals(0.012f, watermark.getRelativeX());
        assertEquals(0.020f, watermark.getRelativeY());
        assertFalse(json("configs/default.json").getAsJsonObject("modules").getAsJsonObject("Fullbright").get("enabled").getAsBoolean());
        assertTrue(chat().contains("FluxVisuals Все настройки сброшены"));
        // Every About setting reads false after use, including the three just clicked.
        for (Setting<?> s : module(AboutModule.class).getSettings()) assertEquals(false, s.getValue());
    }

    // ---------------------------------------------------------------- helpers

    /** The menu on the Settings tab with only this card listed, expanded; transitions off and saved. */
    private void openCard(String name) {
        openMenu();
        host.press(GLFW_KEY_RIGHT_SHIFT); // closing the menu saves the profile with that choice
        host.press(GLFW_KEY_RIGHT_SHIFT);
        // The search then narrows the Settings tab to the one card, and click with index 1 expands
        // it.
        click("Settings");
        focusSearch();
        host.type(name);
        host.press(GLFW_KEY_ENTER);
        click(name, 1);
    }

    private static List<String> enabledNames() {
        // Names of the enabled modules, in the manager's list order.
        return RaltaVik.getModuleManager().getModules().stream().filter(Module::isEnabled).map(Module::getName).toList();
    }

    private String state() throws Exception {
        return json("state.json").get("profile").getAsString();
    }
}
