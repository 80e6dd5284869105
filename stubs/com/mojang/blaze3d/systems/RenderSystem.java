// Stand-in for the game's render state (com.mojang.blaze3d.systems.RenderSystem): plain static state, no GL.
package com.mojang.blaze3d.systems;

import net.minecraft.class_10151;
import net.minecraft.class_10156;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5944;

public final class RenderSystem {
    public static class_10156 shaderKey;
    public static class_5944 shader;
    public static final int[] shaderTextureIds = new int[12];
    public static final class_2960[] shaderTextures = new class_2960[12];
    public static boolean blend;
    public static boolean defaultBlendFunc;
    public static boolean cull = true;
    public static boolean depthTest;
    public static boolean depthMask = true;
    public static float lineWidth = 1.0F;

    private RenderSystem() {
    }

    /** Sets the current shader; returns the program from the client's shader loader, or null when it fails to load. */
    public static class_5944 setShader(class_10156 key) {
        shaderKey = key;
        class_310 client = class_310.method_1551();
        class_10151 loader = client == null ? null : client.method_62887();
        shader = loader == null || key == null ? null : loader.getOrCreate(key);
        return shader;
    }

    public static void setShaderTexture(int unit, int textureId) {
        shaderTextureIds[unit] = textureId;
        shaderTextures[unit] = null;
    }

    public static void setShaderTexture(int unit, class_2960 texture) {
        shaderTextures[unit] = texture;
        shaderTextureIds[unit] = 0;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void defaultBlendFunc() {
        defaultBlendFunc = true;
    }

    public static void enableCull() {
        cull = true;
    }

    public static void disableCull() {
        cull = false;
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void depthMask(boolean mask) {
        depthMask = mask;
    }

    public static void lineWidth(float width) {
        lineWidth = width;
    }

}
