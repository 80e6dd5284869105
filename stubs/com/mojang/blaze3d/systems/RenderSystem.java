// Stand-in for the game's render state (com.mojang.blaze3d.systems.RenderSystem): plain static state, no GL.
package com.mojang.blaze3d.systems;

import net.minecraft.class_10151;
import net.minecraft.class_10156;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5944;

public final class RenderSystem {
    public static class_10156 shaderKey;
    public static final class_2960[] shaderTextures = new class_2960[12];
    public static boolean depthTest;

    private RenderSystem() {
    }

    /** Sets the current shader; returns the program from the client's shader loader, or null when it fails to load. */
    public static class_5944 setShader(class_10156 key) {
        shaderKey = key;
        class_310 client = class_310.method_1551();
        class_10151 loader = client == null ? null : client.method_62887();
        return loader == null || key == null ? null : loader.getOrCreate(key);
    }

    /** A GL texture id: the unit then holds no identifier. */
    public static void setShaderTexture(int unit, int textureId) {
        shaderTextures[unit] = null;
    }

    public static void setShaderTexture(int unit, class_2960 texture) {
        shaderTextures[unit] = texture;
    }

    /**
     * Blend, cull, depth mask and line width do nothing here; the real RenderSystem sets GL state.
     */
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void depthMask(boolean mask) {
    }

    public static void lineWidth(float width) {
    }

}
