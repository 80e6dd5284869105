package com.raltavik.mixin;

import com.raltavik.RaltaVik;
import com.raltavik.core.ModuleManager;
import com.raltavik.event.KeyEvent;
import com.raltavik.module.combat.FakePlayer;
import com.raltavik.module.settings.ClickGuiModule;
import com.raltavik.module.utils.CoordsCopy;
import com.raltavik.module.utils.FriendsModule;
import com.raltavik.module.utils.ScreenshotHelper;
import com.raltavik.module.utils.Waypoints;
import com.raltavik.ui.hud.widget.MusicBar;

import net.minecraft.class_309;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keyboard input funnel.
 * 
 *  - Posts a {@code KeyEvent} so the module system (and keybinds)
 *    can react to key presses (press-only).
 *  - Opens the ClickGUI on the configurable menu key and cancels the
 *    key, and opens the HUD editor on the drag key.
 */
@Mixin(class_309.class)
public class KeyboardMixin {

    @Unique
    private static boolean raltavik$announced;

    @Inject(method = "onKey", at = @At("HEAD"), cancellable = true)
    private void raltavik$onKey(
            final long window,
            final int key,
            final int scancode,
            final int action,
            final int modifiers,
            final CallbackInfo ci) {
        final class_310 client = class_310.method_1551();

        // Events for other windows are ignored. Action 1 is GLFW's press, so releases and repeats
        // return here.
        if (window != client.method_22683().method_4490() || action != 1) {
            return;
        }
        final ModuleManager modules = RaltaVik.getModuleManager();
        if (modules == null) {
            return;
        }
        if (!raltavik$announced) {
            raltavik$announced = true;
            // One-time proof the input hook is firing.
            RaltaVik.LOGGER.info("Key hook active (first key: {})", key);
        }

        // Bus listeners see every press before the menu and module hotkeys.
        RaltaVik.getEventBus().post(
                new KeyEvent(key, scancode, action, modifiers));

        // Screenshot helper listens on the vanilla screenshot binding, even
        // when a screen is open.
        if (client.field_1690 != null
                && client.field_1690.field_1835.method_1417(key, scancode)) {
            final ScreenshotHelper helper = modules.get(ScreenshotHelper.class);
            if (helper != null && helper.isEnabled()) {
                helper.onScreenshotTaken(null);
            }
        }

        // Everything below is skipped while field_1755 is set; the bus post and screenshot check
        // above still run.
        if (client.field_1755 != null) {
            return;
        }

        final ClickGuiModule gui = modules.get(ClickGuiModule.class);
        if (gui != null) {
            // The menu and drag keys cancel and return, so module handlers and binds below never
            // see those keys.
            if (gui.isOpenKey(key)) {
                RaltaVik.LOGGER.info("Menu key pressed, opening the ClickGUI");
                gui.openGui();
                ci.cancel();
                return;
            }

            // -1 is GLFW's unknown key, so it never opens the HUD editor.
            if (key == gui.getDragKey() && key != -1) {
                gui.openHudEditor();
                ci.cancel();
                return;
            }
        }

        // These handlers are called with no isEnabled check here, so each module must gate itself.
        final Waypoints waypoints = modules.get(Waypoints.class);
        if (waypoints != null) {
            waypoints.onKey(key);
        }

        final CoordsCopy coordsCopy = modules.get(CoordsCopy.class);
        if (coordsCopy != null) {
            coordsCopy.onKey(key);
        }

        final FriendsModule friends = modules.get(FriendsModule.class);
        if (friends != null) {
            friends.onKey(key);
        }

        final FakePlayer fakePlayer = modules.get(FakePlayer.class);
        if (fakePlayer != null) {
            fakePlayer.onKey(key);
        }

        final MusicBar musicBar = modules.get(MusicBar.class);
        if (musicBar != null) {
            musicBar.onKey(key);
        }

        // Toggle every module whose bind matches this key
        modules.onKeyPressed(key);
    }
}
