package com.raltavik.util;

import com.raltavik.RaltaVik;
import com.raltavik.mixin.SimpleOptionAccessor;

import java.lang.reflect.Method;

import net.minecraft.class_309;
import net.minecraft.class_310;
import net.minecraft.class_312;

/**
 * Checks after each resource reload that the mod's mixins were applied to the game, and says so
 * in the log. A mixin that did not apply fails silently in the game (the hook simply never runs),
 * so this is where a broken install or a clashing mod shows up.
 *
 * <p>Pure log output like FluxFont.verify(): it never throws and changes nothing.</p>
 */
public final class MixinCheck {

    /** Handlers merged into a target keep this prefix in their (possibly decorated) names. */
    private static final String HANDLER_PREFIX = "raltavik$";

    private MixinCheck() {
    }

    public static void verify() {
        // Each check returns 0 or 1. The success line is logged only when all three pass, and
        // every failure has already logged its own warning.
        int problems = 0;
        problems += checkAccessor();
        // The two input hooks carry the menu key, the module binds and the CPS counter.
        problems += checkHandlers(class_309.class, "keyboard (menu key, binds)");
        problems += checkHandlers(class_312.class, "mouse (CPS, zoom scroll)");
        if (problems == 0) {
            RaltaVik.LOGGER.info("Mixins applied");
        }
    }

    /**
     * The option accessor is an interface that Mixin adds to the game's option class, so every
     * option object must implement it. Fullbright needs it to go past the gamma slider's limit.
     * Returns the number of problems found (0 or 1).
     */
    private static int checkAccessor() {
        try {
            class_310 client = class_310.method_1551();
            // Options appear early in startup; before then there is nothing to look at yet.
            if (client == null || client.field_1690 == null) {
                return 0;
            }
            Object gamma = client.field_1690.method_42473();
            if (gamma instanceof SimpleOptionAccessor) {
                return 0;
            }
            RaltaVik.LOGGER.warn("Mixin SimpleOptionAccessor is not applied — Fullbright is capped at the vanilla gamma");
            return 1;
        } catch (Throwable t) {
            RaltaVik.LOGGER.warn("Could not check the option accessor mixin", t);
            return 1;
        }
    }

    /**
     * Injected handlers are copied into the target class, so the target must declare at least one
     * method carrying the mod's prefix. Returns the number of problems found (0 or 1).
     */
    private static int checkHandlers(Class<?> target, String purpose) {
        try {
            // getDeclaredMethods lists only the class's own methods, which is where merged
            // handlers end up; inherited ones are not searched.
            for (Method method : target.getDeclaredMethods()) {
                // contains rather than startsWith, because the prefix may sit inside a decorated
                // name.
                if (method.getName().contains(HANDLER_PREFIX)) {
                    return 0;
                }
            }
            RaltaVik.LOGGER.warn("Mixin hooks missing in {} — {} will not work", target.getName(), purpose);
            return 1;
        } catch (Throwable t) {
            RaltaVik.LOGGER.warn("Could not check the mixins of {}", target.getName(), t);
            return 1;
        }
    }
}
