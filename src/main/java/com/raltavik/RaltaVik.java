/*
 * Builds the mod's shared services in a fixed order and hooks them into the Fabric client
 * lifecycle. onInitializeClient creates the event bus, module manager and HUD manager, and lets
 * Modules.registerAll fill the last two. Only then does it build the ConfigManager and load the
 * saved profile, so the profile has registered modules to apply to. registerCallbacks forwards
 * each client tick, HUD frame and world frame to the managers, and saves on shutdown. The static
 * fields act as a global registry that other classes read through the getters.
 */
package com.raltavik;

import com.raltavik.config.ConfigManager;
import com.raltavik.core.CombatTracker;
import com.raltavik.core.ModuleManager;
import com.raltavik.core.Modules;
import com.raltavik.event.EventBus;
import com.raltavik.event.WorldRenderEvent;
import com.raltavik.module.settings.ClickGuiModule;
import com.raltavik.ui.hud.HudManager;
import com.raltavik.ui.render.BlurRenderer;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.FluxShaders;
import com.raltavik.util.ChatUtil;
import com.raltavik.util.FluxSounds;
import com.raltavik.util.Friends;
import com.raltavik.util.MixinCheck;
import com.raltavik.util.WorldToScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_3300;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point. Wires up the three core systems — the module manager, the config
 * manager and the HUD — then registers the per-frame callbacks.
 */
public class RaltaVik implements ClientModInitializer {

    public static final String MOD_ID   = "raltavik";
    public static final String MOD_NAME = "RaltaVik";
    public static final String LINK     = "https://mods.example/raltavik";

    /**
     * Shared logger for the whole mod; ConfigManager reports its file errors through it too.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);

    /**
     * These are set once in onInitializeClient and read elsewhere through the static getters; the
     * tick and world-render callbacks return early while moduleManager is still null.
     */
    private static ModuleManager moduleManager;
    private static ConfigManager configManager;
    private static HudManager    hudManager;
    private static EventBus      eventBus;
    /**
     * One event object serves every world frame: the world-render callback refills it with update
     * and passes the same instance to onRender3D instead of creating a new one.
     */
    private static final WorldRenderEvent WORLD_RENDER_EVENT = new WorldRenderEvent();

    /**
     * Keeps this fallback until onInitializeClient reads the version from the mod metadata, and
     * also when the mod container is not found.
     */
    private static String version = "1.0.0";
    /**
     * Set by the join callback and cleared by the first tick that sees field_1724 non-null, so
     * each join produces one greeting.
     */
    private static boolean greetPending;

    @Override
    public void onInitializeClient() {
        long start = System.currentTimeMillis();

        // The version is read from fabric.mod.json, so it always matches the jar.
        version = FabricLoader.getInstance().getModContainer(MOD_ID)
                .map(mod -> mod.getMetadata().getVersion().getFriendlyString())
                .orElse("1.0.0");

        FluxShaders.register();
        FluxSounds.load();
        Friends.load();

        eventBus = new EventBus();
        moduleManager = new ModuleManager();
        hudManager = new HudManager();

        // Modules must be registered before the ConfigManager loads, because readModules only
        // walks modules already registered; anything added later would miss its saved settings.
        Modules.registerAll(moduleManager, hudManager);

        configManager = new ConfigManager();
        configManager.loadOnStartup();
        moduleManager.onPostInit();

        registerCallbacks();

        // ClickGuiModule may be absent; the log then shows '?' and -1 in place of the key.
        ClickGuiModule menu = moduleManager.get(ClickGuiModule.class);
        LOGGER.info("{} v{} ready — {} modules in {} ms. Menu key: {} ({})",
                MOD_NAME, version, moduleManager.getModules().size(),
                System.currentTimeMillis() - start,
                menu == null ? "?" : menu.getOpenKeyNames(),
                menu == null ? -1 : menu.getOpenKey());
    }

    private void registerCallbacks() {
        // After every resource reload, re-check the custom shaders, the font and the mixins.
        ResourceManagerHelper.get(class_3264.field_14188).registerReloadListener(
                new SimpleSynchronousResourceReloadListener() {
                    @Override
                    public class_2960 getFabricId() {
                        return class_2960.method_60655(MOD_ID, "startup_check");
                    }

                    @Override
                    public void method_14491(class_3300 manager) {
                        FluxShaders.verify();
                        FluxFont.verify();
                        MixinCheck.verify();
                    }
                });

        // On join, greet the user in chat once the player exists.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> greetPending = true);

        // ---- tick: modules + world ----
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (moduleManager == null) return;

            // The flag is cleared before the message is built, so even if ChatUtil throws, the
            // greeting is not retried on later ticks.
            if (greetPending && client.field_1724 != null) {
                greetPending = false;
                ClickGuiModule menu = moduleManager.get(ClickGuiModule.class);
                String key = menu == null ? "?" : menu.getOpenKeyNames();
                ChatUtil.info("v" + version + " · " + moduleManager.getModules().size()
                        + " модулей · меню на " + key);
            }
            // Within each tick CombatTracker.tick runs before the modules' onTick.
            CombatTracker.tick();
            moduleManager.onTick();
        });

        // ---- 2D overlay (HUD + watermark + modules' onRender2D) ----
        HudRenderCallback.EVENT.register((context, tickCounter) -> {
            class_310 client = class_310.method_1551();
            // Nothing is drawn unless both field_1724 and field_1687 are non-null.
            if (client.field_1724 == null || client.field_1687 == null) return;

            // The tick counter's value is divided by 20 before being passed on; for example 1.0
            // becomes 0.05 and 0.5 becomes 0.025.
            float frameSeconds = tickCounter.method_60636() / 20f;

            try {
                // Start the frame's blur capture before anything draws.
                BlurRenderer.beginFrame();

                // Modules draw first and the HUD after them, so HUD elements are painted over
                // module overlays.
                moduleManager.onRender2D(context, frameSeconds);

                hudManager.render(context, frameSeconds);
            } catch (Exception e) {
                // An exception from a module or the HUD is logged and swallowed; whatever came
                // after it in that frame is skipped, such as hudManager.render after a failing
                // module.
                LOGGER.error("HUD render failed", e);
            }
        });

        // ---- 3D overlay ----
        WorldRenderEvents.LAST.register(context -> {
            if (moduleManager == null) return;
            // Capture the frame's matrices first so label modules can project
            // their 3D points to the screen.
            WorldToScreen.capture(
                    context.positionMatrix(), context.projectionMatrix(),
                    context.camera() == null ? null : context.camera().method_19326());
            // The camera is passed on even when null; only the capture call above checks it.
            WORLD_RENDER_EVENT.update(
                    context.matrixStack(),
                    context.camera(),
                    context.consumers(),
                    context.tickCounter().method_60637(false)
            );
            moduleManager.onRender3D(WORLD_RENDER_EVENT);
        });

        // ---- save on quit ----
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            // The three shutdown steps share one try, so an exception in an earlier step skips the
            // later ones; for example, a failing Friends.save leaves BlurRenderer undisposed.
            try {
                if (configManager != null) configManager.saveCurrent();
                Friends.save();
                BlurRenderer.dispose();
            } catch (Exception e) {
                LOGGER.error("Shutdown save failed", e);
            }
        });
    }

    /**
     * These service getters return null until onInitializeClient has run.
     */
    public static ModuleManager getModuleManager() {
        return moduleManager;
    }

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    public static HudManager getHudManager() {
        return hudManager;
    }

    public static EventBus getEventBus() {
        return eventBus;
    }

    public static String getVersion() {
        return version;
    }
}
