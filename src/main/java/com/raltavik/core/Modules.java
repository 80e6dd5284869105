/*
 * Builds every module and HUD widget of the mod and hands them to the two managers passed in.
 * registerAll calls one private helper per category in a fixed sequence: combat, visuals, utils,
 * settings, then HUD. The first four helpers pass their whole group to ModuleManager.register in
 * one varargs call, while HUD widgets go one at a time through add, which registers each with both
 * ModuleManager and HudManager. The class keeps no state of its own; every call builds fresh
 * instances, so calling registerAll twice would pass a second, separate set of objects to the
 * managers.
 */
package com.raltavik.core;

import com.raltavik.module.combat.AutoSwap;
import com.raltavik.module.combat.ComboCounter;
import com.raltavik.module.combat.CriticalAlerts;
import com.raltavik.module.combat.FakePlayer;
import com.raltavik.module.combat.FreeLook;
import com.raltavik.module.combat.HealthBars;
import com.raltavik.module.combat.HitEffects;
import com.raltavik.module.combat.HitboxCustomizer;
import com.raltavik.module.combat.PearlTrajectory;
import com.raltavik.module.combat.ShieldIndicator;
import com.raltavik.module.combat.TotemCounter;
import com.raltavik.module.combat.WeaponCooldown;
import com.raltavik.module.settings.AboutModule;
import com.raltavik.module.settings.ClickGuiModule;
import com.raltavik.module.settings.ConfigsModule;
import com.raltavik.module.settings.InterfaceModule;
import com.raltavik.module.settings.MenuColors;
import com.raltavik.module.utils.ArmorSwapHint;
import com.raltavik.module.utils.ChatTimestamps;
import com.raltavik.module.utils.CoordsCopy;
import com.raltavik.module.utils.FriendsModule;
import com.raltavik.module.utils.ScreenshotHelper;
import com.raltavik.module.utils.Waypoints;
import com.raltavik.module.utils.Zoom;
import com.raltavik.module.visuals.AspectRatio;
import com.raltavik.module.visuals.Aura;
import com.raltavik.module.visuals.BetterFire;
import com.raltavik.module.visuals.BlockOutline;
import com.raltavik.module.visuals.BreakParticles;
import com.raltavik.module.visuals.CustomCrosshair;
import com.raltavik.module.visuals.CustomSkyFog;
import com.raltavik.module.visuals.EnchantGlint;
import com.raltavik.module.visuals.Esp;
import com.raltavik.module.visuals.FastRender;
import com.raltavik.module.visuals.Fullbright;
import com.raltavik.module.visuals.Glow;
import com.raltavik.module.visuals.HitSounds;
import com.raltavik.module.visuals.ItemPhysics;
import com.raltavik.module.visuals.JumpCircle;
import com.raltavik.module.visuals.Optimization;
import com.raltavik.module.visuals.ScreenEffects;
import com.raltavik.module.visuals.Trails;
import com.raltavik.module.visuals.Viewmodel;
import com.raltavik.module.visuals.Wings;
import com.raltavik.ui.hud.HudManager;
import com.raltavik.ui.hud.HudWidget;
import com.raltavik.ui.hud.widget.ArmorStatus;
import com.raltavik.ui.hud.widget.Cooldowns;
import com.raltavik.ui.hud.widget.Coordinates;
import com.raltavik.ui.hud.widget.HotKeys;
import com.raltavik.ui.hud.widget.Keystrokes;
import com.raltavik.ui.hud.widget.ModuleList;
import com.raltavik.ui.hud.widget.MusicBar;
import com.raltavik.ui.hud.widget.Potions;
import com.raltavik.ui.hud.widget.ServerInfoWidget;
import com.raltavik.ui.hud.widget.SessionInfo;
import com.raltavik.ui.hud.widget.TargetHud;
import com.raltavik.ui.hud.widget.Watermark;

/**
 * Central registry: instantiates every module + HUD widget and registers them.
 */
public final class Modules {

    /**
     * Private constructor: every member is static, so the class is never instantiated.
     */
    private Modules() {}

    /**
     * Neither manager is checked for null, so a null argument fails with a NullPointerException at
     * its first register call.
     */
    public static void registerAll(ModuleManager modules, HudManager hud) {
        registerCombat(modules);
        registerVisuals(modules);
        registerUtils(modules);
        registerSettings(modules);
        // HUD widgets come last, so if hud is null the four module groups above are already
        // registered with ModuleManager when the failure happens.
        registerHud(modules, hud);
    }

    private static void registerCombat(ModuleManager modules) {
        // All twelve combat modules go through one varargs call; adding a combat module means
        // adding its constructor call to this list.
        modules.register(
            new PearlTrajectory(),
            new HealthBars(),
            new HitEffects(),
            new TotemCounter(),
            new AutoSwap(),
            new ShieldIndicator(),
            new WeaponCooldown(),
            new ComboCounter(),
            new HitboxCustomizer(),
            new FreeLook(),
            new CriticalAlerts(),
            new FakePlayer()
        );
    }

    private static void registerVisuals(ModuleManager modules) {
        // Twenty visual modules in one call; grouping follows the com.raltavik.module.visuals
        // package, which is why HitSounds sits here.
        modules.register(
            new Esp(),
            new Glow(),
            new Fullbright(),
            new Viewmodel(),
            new CustomSkyFog(),
            new Trails(),
            new HitSounds(),
            new Optimization(),
            new EnchantGlint(),
            new BlockOutline(),
            new BreakParticles(),
            new ScreenEffects(),
            new FastRender(),
            new AspectRatio(),
            new JumpCircle(),
            new CustomCrosshair(),
            new BetterFire(),
            new ItemPhysics(),
            new Wings(),
            new Aura()
        );
    }

    private static void registerUtils(ModuleManager modules) {
        // Seven utility modules from com.raltavik.module.utils, registered the same way as the
        // other groups.
        modules.register(
            new Waypoints(),
            new CoordsCopy(),
            new Zoom(),
            new FriendsModule(),
            new ChatTimestamps(),
            new ScreenshotHelper(),
            new ArmorSwapHint()
        );
    }

    private static void registerSettings(ModuleManager modules) {
        // The five settings modules are plain ModuleManager entries, handled no differently from
        // combat or visual modules here.
        modules.register(
            new ClickGuiModule(),
            new InterfaceModule(),
            new MenuColors(),
            new ConfigsModule(),
            new AboutModule()
        );
    }

    /**
     * Widgets are added one by one through add rather than one varargs call, because each widget
     * must reach both ModuleManager and HudManager.
     */
    private static void registerHud(ModuleManager modules, HudManager hud) {
        // Twelve widgets in all; a new HUD widget needs its own add line here to show up in both
        // managers.
        add(modules, hud, new Watermark());
        add(modules, hud, new ServerInfoWidget());
        add(modules, hud, new Cooldowns());
        add(modules, hud, new Potions());
        add(modules, hud, new HotKeys());
        add(modules, hud, new ArmorStatus());
        add(modules, hud, new Keystrokes());
        add(modules, hud, new Coordinates());
        add(modules, hud, new ModuleList());
        add(modules, hud, new TargetHud());
        add(modules, hud, new SessionInfo());
        add(modules, hud, new MusicBar());
    }

    /**
     * Registers the widget with ModuleManager first and then with HudManager, always as a pair. It
     * is package-private, so other classes in com.raltavik.core can add widgets the same way.
     */
    static void add(ModuleManager modules, HudManager hud,
                    HudWidget widget) {
        // If this call throws, the widget never reaches HudManager, so the pair stays consistent
        // only when both calls succeed.
        modules.register(widget);
        hud.register(widget);
    }
}
