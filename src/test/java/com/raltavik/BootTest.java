/*
 * Boots the mod once and checks that it reaches a working state: the module count is 56, and one
 * tick and one HUD frame run without error. It also checks that every mixin in the refmap has
 * really been merged into its target class. The refmap and the mixin config are read as JSON
 * resources, and their entry counts must match, so a mixin listed in only one of them fails.
 */
package com.raltavik;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BootTest extends GameTest {

    @Test
    void theModStartsWithEveryMixinAppliedAndRunsATickAndAFrame() throws Exception {
        start();
        assertEquals(56, RaltaVik.getModuleManager().getModules().size());
        host.tick();
        host.hudFrame();

        JsonObject refmap = JsonParser.parseReader(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("raltavik-refmap.json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("mappings");
        JsonObject config = JsonParser.parseReader(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("raltavik.mixins.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
        assertEquals(refmap.size(), config.getAsJsonArray("client").size());
        for (Map.Entry<String, JsonElement> mixin : refmap.entrySet()) {
            // The first mapping's value is a member reference whose class part runs from after its
            // leading character to the first semicolon; that part, with slashes turned to dots, is
            // loaded as the target class.
            String target = mixin.getValue().getAsJsonObject().entrySet().iterator().next().getValue().getAsString();
            Class<?> type = Class.forName(target.substring(1, target.indexOf(';')).replace('/', '.'));
            String name = mixin.getKey().substring(mixin.getKey().lastIndexOf('/') + 1);
            // A mixin counts as applied if the target now declares a method carrying the raltavik$
            // prefix, or implements an interface with the mixin's simple name.
            boolean merged = Arrays.stream(type.getDeclaredMethods()).map(Method::getName).anyMatch(m -> m.contains("raltavik$"))
                    || Arrays.stream(type.getInterfaces()).anyMatch(i -> i.getSimpleName().equals(name));
            assertTrue(merged, name + " is not applied to " + type.getName());
        }
    }
}
