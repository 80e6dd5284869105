/*
 * Maps short icon names to identifiers for PNG textures under the mod's textures/icon folder, so
 * callers can refer to each asset by its bare name. Each identifier is built once and stored in a
 * map, so later lookups of the same name reuse it. Static fields initialize in declaration order,
 * so the map must be declared above the constants that call get; moved below them, get would run
 * against a null map and class loading would fail.
 */
package com.raltavik.ui.render;

import com.raltavik.RaltaVik;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

/**
 * Access to every logo and icon packed with the mod.
 *
 * <p>Each asset is a PNG under
 * {@code assets/raltavik/textures/icon/&lt;name&gt;.png}.
 */
public final class Icons {

    /**
     * Keyed by the bare name passed to get, so "close" and "Close" become separate entries with
     * separate paths.
     */
    private static final Map<String, class_2960> CACHE = new HashMap<>();

    // ---- Category icons ----
    public static final class_2960 COMBAT  = get("combat");
    public static final class_2960 VISUALS = get("visuals");
    public static final class_2960 UTILS   = get("utils");
    public static final class_2960 SETTINGS = get("settings");

    // ---- Module icons ----
    public static final class_2960 WATERMARK   = get("watermark");

    /**
     * Only an identifier is built here; a missing PNG goes unnoticed until something tries to draw
     * that texture.
     */
    public static final class_2960 SERVER     = get("server");
    public static final class_2960 COOLDOWN   = get("cooldown");
    public static final class_2960 POTION     = get("potion");
    public static final class_2960 HOTKEYS    = get("hotkeys");
    public static final class_2960 ARMOR      = get("armor");
    public static final class_2960 WAYPOINT   = get("waypoint");
    public static final class_2960 KEYSTROKES = get("keystrokes");
    public static final class_2960 COORDS     = get("coords");
    public static final class_2960 ARRAYLIST  = get("arraylist");
    public static final class_2960 MUSIC      = get("music");
    public static final class_2960 TARGET     = get("target");

    // ---- Small UI glyphs ----
    public static final class_2960 DRAG    = get("drag");
    public static final class_2960 SEARCH  = get("search");
    public static final class_2960 SHIELD  = get("shield");
    public static final class_2960 PEARL   = get("pearl");
    public static final class_2960 TOTEM   = get("totem");
    public static final class_2960 HEART   = get("heart");
    public static final class_2960 TRAIL   = get("trail");

    // ---- Settings icons ----
    public static final class_2960 CLOSE   = get("close");
    public static final class_2960 CHECK   = get("check");
    public static final class_2960 CHEVRON = get("chevron");
    public static final class_2960 PLUS    = get("plus");
    public static final class_2960 TRASH   = get("trash");
    public static final class_2960 SAVE    = get("save");
    public static final class_2960 FOLDER  = get("folder");
    public static final class_2960 CLOCK     = get("clock");
    public static final class_2960 FLAME     = get("flame");
    public static final class_2960 STAR      = get("star");

    /**
     * Holds no instance state; every member is static.
     */
    private Icons() {
    }

    /**
     * Gets an icon by its file name under assets/raltavik/textures/icon/.
     */
    public static class_2960 get(String name) {
        // The name must not include the folder or the extension; for example "close" maps to
        // raltavik:textures/icon/close.png.
        return CACHE.computeIfAbsent(name,
                n -> class_2960.method_60655(RaltaVik.MOD_ID, "textures/icon/" + n + ".png"));
    }
}
