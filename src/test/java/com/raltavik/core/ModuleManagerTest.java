/*
 * Exercises the module registry in a started game: lookup by class and by category, toggling
 * through a bound key, the difference between a silent enable and a normal one, and handler
 * subscriptions across repeated post-init calls. Each test starts its own game. In the Fullbright
 * test, the second start in the same folder reads back the profile that the stop saved.
 */
package com.raltavik.core;

import com.raltavik.GameTest;
import com.raltavik.RaltaVik;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.event.DeathEvent;
import com.raltavik.module.utils.Waypoints;
import com.raltavik.module.visuals.Fullbright;
import com.raltavik.module.visuals.JumpCircle;

import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_J;

class ModuleManagerTest extends GameTest {

    @Test
    void looksUpByClassAndTogglesABoundModuleWithItsKey() {
        start();
        ModuleManager modules = RaltaVik.getModuleManager();
        JumpCircle circle = modules.get(JumpCircle.class);
        // JumpCircle is expected at index 14 of the visuals list; a lookup by the base Module
        // class finds nothing, because no module is registered under it.
        assertSame(modules.getModules(Category.VISUALS).get(14), circle);
        assertNull(modules.get(Module.class));

        // 74 is the GLFW key code of J, the key pressed below; setting it puts the module in the
        // bound list.
        circle.setKey(74);
        assertTrue(modules.getBound().contains(circle));
        host.press(GLFW_KEY_J);
        assertTrue(circle.isEnabled());
        assertTrue(modules.getActive().contains(circle));
        host.press(GLFW_KEY_J);
        assertFalse(circle.isEnabled());
    }

    @Test
    void silentEnableRunsNoSetUpButAProfileEnableAtStartDoes() throws Exception {
        start();
        Fullbright fullbright = module(Fullbright.class);
        ((BooleanSetting) fullbright.getSettings().get(1)).setValue(false);
        // With the module's second setting turned off, a silent enable leaves gamma at 0.5, while
        // the normal enable below raises it to 10.
        fullbright.setEnabledSilently(true);
        assertEquals(0.5, mc.field_1690.method_42473().method_41753());
        fullbright.setEnabledSilently(false);
        fullbright.setEnabled(true);
        // 10.0 is past the option's own range: only the mixin accessor can set it.
        assertEquals(10.0, mc.field_1690.method_42473().method_41753());
        host.stop();

        // The second start in the same folder loads the saved profile, where Fullbright is on, and
        // the enable during start-up sets gamma again.
        start();
        assertTrue(module(Fullbright.class).isEnabled());
        assertEquals(10.0, mc.field_1690.method_42473().method_41753());
        module(Fullbright.class).setEnabled(false);
        assertEquals(0.5, mc.field_1690.method_42473().method_41753());
        assertTrue(Files.exists(config("configs/default.json")));
    }

    @Test
    void aRepeatedPostInitKeepsOneSubscriptionPerHandler() {
        start();
        module(Waypoints.class).setEnabled(true);
        // Two more post-init calls after the start; exactly one chat line for one death shows each
        // handler is still subscribed only once.
        RaltaVik.getModuleManager().onPostInit();
        RaltaVik.getModuleManager().onPostInit();
        RaltaVik.getEventBus().post(new DeathEvent(new class_243(1, 70, 2), "minecraft:overworld"));
        assertEquals(1, chat().stream().filter(line -> line.contains("Метка смерти поставлена: 1, 70, 2")).count());
    }
}
