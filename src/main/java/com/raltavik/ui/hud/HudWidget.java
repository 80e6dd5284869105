package com.raltavik.ui.hud;

import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.ui.Theme;
import com.raltavik.ui.anim.AnimatedFloat;
import com.raltavik.ui.render.BlurRenderer;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;

import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Base class for every HUD element. A widget is a {@link Module} (so it can be
 * toggled and persisted) that additionally knows how to draw itself over the
 * in-game HUD and how to draw itself as a preview while the manager is being
 * edited.
 *
 * <p>Widget position is always stored relative to the screen so the layout is
 * resolution independent.</p>
 */
public abstract class HudWidget extends Module {

    protected static final float HEADER_HEIGHT = 15f;
    protected static final float PADDING = 7f;

    private final class_2960 icon;

    /** Position stored as a 0..1 ratio of the screen so it survives resizes. */
    private float relativeX;
    /**
     * Both ratios stay in 0..1 once set through setRelative.
     */
    private float relativeY;

    /**
     * Unscaled size. HudManager multiplies it by Theme.hudScale for hit-testing, snapping and
     * clamping.
     */
    protected float width = 90f;
    protected float height = 24f;

    /** Fade-in amount, animated toward 1. */
    protected final AnimatedFloat fade = new AnimatedFloat(0f, 10f);

    protected HudWidget(String name, String description, Category category,
                        class_2960 icon, float relativeX, float relativeY) {
        super(name, description, category);
        this.icon = icon;
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        setHidden(true);
    }

    public class_2960 getIcon() {
        return icon;
    }

    public float getRelativeX() {
        return relativeX;
    }

    public float getRelativeY() {
        return relativeY;
    }

    public void setRelative(float relativeX, float relativeY) {
        // Clamped so the origin always maps onto the screen. Size is not considered, so the far
        // edge may still overhang.
        this.relativeX = MathUtil.clamp(relativeX, 0f, 1f);
        this.relativeY = MathUtil.clamp(relativeY, 0f, 1f);
    }

    /** Absolute, snapped screen-space X of the widget origin. */
    public float getX() {
        // Rounded to whole scaled pixels. For example, 0.5 of width 427 is 213.5, which becomes
        // 214.
        return Math.round(relativeX * Render2D.scaledWidth());
    }

    /** Absolute, snapped screen-space Y of the widget origin. */
    public float getY() {
        return Math.round(relativeY * Render2D.scaledHeight());
    }

    public void setPosition(float x, float y) {
        // A floor of 1 avoids dividing by zero when the scaled size reads 0. For example, x = 120
        // on width 480 stores 0.25.
        int screenWidth = Math.max(1, Render2D.scaledWidth());
        int screenHeight = Math.max(1, Render2D.scaledHeight());
        setRelative(x / screenWidth, y / screenHeight);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void resetPosition() {
        setRelative(getDefaultRelativeX(), getDefaultRelativeY());
    }

    /** Default horizontal anchor used by {@link #resetPosition()}. */
    protected abstract float getDefaultRelativeX();

    /** Default vertical anchor used by {@link #resetPosition()}. */
    protected abstract float getDefaultRelativeY();

    /** Draws the widget content. {@code previewing} is true inside the editor. */
    public abstract void render(class_332 context, float delta, boolean previewing);

    /**
     * HudManager draws widgets itself; drawing here as well would paint them twice.
     */
    @Override
    public void onRender2D(class_332 context, float delta) {
        // Self-rendered by the HudManager; intentionally does nothing here.
    }

    // -------------------------------------------------------------------- style

    /** Draws the shared soft-shadow panel frame used by every widget. */
    protected void panel(class_332 context, float x, float y, float w, float h) {
        float radius = Theme.widgetRadius;
        // Shadow first, so the panel covers its inner part.
        Render2D.shadow(context, x, y, w, h, radius, 6f, ColorUtil.multAlpha(Theme.shadow, 0.55f));
        // Without blur, the panel is filled opaque. With blur, a lighter tint goes over the
        // blurred backdrop.
        if (!BlurRenderer.panel(context, x, y, w, h, radius, Theme.panelOpacity * 0.85f)) {
            Render2D.rounded(context, x, y, w, h, radius, Theme.panel());
        } else {
            Render2D.rounded(context, x, y, w, h, radius, ColorUtil.multAlpha(Theme.panel(), 0.72f));
        }
        // Outline last, so it sits above the fill.
        Render2D.outline(context, x, y, w, h, radius, 1f, Theme.outline);
    }

    /** Draws the shared widget header (icon + title) and returns the content Y. */
    protected float header(class_332 context, float x, float y, String title) {
        float iconSize = 8f;
        Render2D.icon(context, icon, x + PADDING, y + PADDING - 0.5f, iconSize, Theme.accent());
        FluxFont.drawMedium(context, title, x + PADDING + iconSize + 5f, y + PADDING - 1.5f, FluxFont.SMALL, Theme.text);
        // Content starts 17 px below the top (15 header plus a 2 px gap).
        return y + HEADER_HEIGHT + 2f;
    }

    /** Width the header needs, used by widgets to size themselves. */
    protected float headerWidth(String title) {
        // Mirrors the header layout: padding 7, icon 8, gap 5, title width and trailing padding 7.
        return PADDING + 8f + 5f + PADDING + FluxFont.width(title, FluxFont.SMALL, true);
    }

    /** Convenience: advance the fade animation and return the current amount. */
    protected float fade(float delta) {
        return fade.update(delta, 1f);
    }

    @Override
    public void onEnable() {
        // Reset on both enable and disable, so every enable fades in from transparent.
        fade.snap(0f);
    }

    @Override
    public void onDisable() {
        fade.snap(0f);
    }
}
