/*
 * Keeps an ordered list of widgets and draws each one every frame, scaled around its own origin by
 * the HUD scale and isolated by its own error handling. While editing, it also draws hitbox
 * outlines, snap guides and a hint bar, and turns clicks into a position reset, a toggle or the
 * start of a drag. The dragged widget and its grab offset are shared by mouseClicked,
 * mouseDragged, mouseReleased and renderEditor. A drag position goes through snapAxis, then a
 * screen clamp, then setPosition. Leaving edit mode or releasing a drag saves the current config,
 * and write/read map each widget name to its relative x/y pair.
 */
package com.raltavik.ui.hud;

import com.raltavik.RaltaVik;
import com.raltavik.ui.Theme;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Owns all HUD widgets: rendering them over the world and handling the
 * drag-to-reposition editor with snap guides, screen clamping and position
 * resets.
 */
public final class HudManager {

    private static final class_310 CLIENT = class_310.method_1551();
    /**
     * isNear and snapAxis both use this distance, in scaled screen pixels, so a guide line appears
     * within the same window that pulls the widget onto a margin or centre line.
     */
    private static final float SNAP_DISTANCE = 6f;
    /**
     * Grid step handed to MathUtil.snap when no margin or centre snap applies.
     */
    private static final float GRID = 2f;

    private final List<HudWidget> widgets = new ArrayList<>();

    private boolean editing;
    /**
     * Non-null only between a left click on a widget and the mouse release, or until edit mode is
     * left.
     */
    private HudWidget dragged;
    /**
     * Cursor distance from the widget origin at grab time, so the widget keeps its place under the
     * cursor instead of jumping its corner to it.
     */
    private float dragOffsetX;
    private float dragOffsetY;

    public void register(HudWidget widget) {
        widgets.add(widget);
    }

    public List<HudWidget> getWidgets() {
        return widgets;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        if (!editing) {
            // Drops any drag still in progress so that a later mouseDragged call cannot move a
            // widget outside the editor.
            dragged = null;
            RaltaVik.getConfigManager().saveCurrent();
        }
    }

    /** Renders every enabled widget, or every widget while editing. */
    public void render(class_332 context, float delta) {
        // When this client flag is set, widgets are hidden only outside edit mode; the editor
        // still shows them.
        if (CLIENT.field_1690.field_1842 && !editing) return;
        for (int i = 0; i < widgets.size(); i++) {
            HudWidget widget = widgets.get(i);
            if (!widget.isEnabled() && !editing) continue;
            // Each widget is guarded on its own, so one that throws is logged and the rest still
            // draw.
            try {
                renderScaled(context, widget, delta, editing);
            } catch (Exception e) {
                RaltaVik.LOGGER.error("HUD widget {} failed to render", widget.getName(), e);
            }
        }
    }

    /** Renders a widget scaled by the HUD scale around its own origin. */
    private void renderScaled(class_332 context, HudWidget widget, float delta, boolean editing) {
        float scale = Theme.hudScale();
        // A scale within 0.001 of 1 skips the matrix push and pop entirely.
        if (Math.abs(scale - 1f) < 0.001f) {
            widget.render(context, delta, editing);
            return;
        }
        float x = widget.getX();
        float y = widget.getY();
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // Translate, scale, translate back keeps the widget origin fixed; with origin x=100 and
        // scale 2, a point drawn at x=110 lands at 100 + 10*2 = 120.
        matrices.method_46416(x, y, 0f);
        matrices.method_22905(scale, scale, 1f);
        matrices.method_46416(-x, -y, 0f);
        // Popped even when the widget throws, which render logs and skips.
        try {
            widget.render(context, delta, editing);
        } finally {
            matrices.method_22909();
        }
    }

    /** Draws the editor chrome (hitboxes, guides, controls) over everything. */
    public void renderEditor(class_332 context, float delta, double mouseX, double mouseY) {
        int screenWidth = Render2D.scaledWidth();
        int screenHeight = Render2D.scaledHeight();

        for (int i = 0; i < widgets.size(); i++) {
            HudWidget widget = widgets.get(i);
            float x = widget.getX();
            float y = widget.getY();
            float s = Theme.hudScale();
            // Hitboxes are at least 24 by 12, matching widgetAt, so an empty or tiny widget stays
            // visible and clickable.
            float w = Math.max(widget.getWidth() * s, 24f);
            float h = Math.max(widget.getHeight() * s, 12f);
            boolean hovered = MathUtil.inside(mouseX, mouseY, x, y, x + w, y + h);

            // The dragged widget takes full accent, a hovered one accent at 70% alpha, and any
            // other a faint text-colour outline.
            int color = widget == dragged ? Theme.accent()
                : hovered ? ColorUtil.multAlpha(Theme.accent(), 0.7f) : ColorUtil.withAlpha(Theme.text, 60);
            Render2D.outline(context, x - 1f, y - 1f, w + 2f, h + 2f, Theme.widgetRadius, 1f, color);

            if (!widget.isEnabled()) {
                Render2D.rounded(context, x - 1f, y - 1f, w + 2f, h + 2f, Theme.widgetRadius, 0x33000000);
                FluxFont.draw(context, "off", x + 3, y + 3, FluxFont.SMALL, ColorUtil.withAlpha(Theme.textDim, 180));
            }
        }

        // Guides are drawn only while a drag is active, after the outlines so they sit on top.
        if (dragged != null) drawSnapGuides(context, dragged, screenWidth, screenHeight);

        String hint = "ЛКМ — перетащить · ПКМ — сбросить позицию · ESC — выход";
        float hintWidth = FluxFont.width(hint, FluxFont.SMALL) + 16f;
        // Centres the hint bar; its width is the text width plus 8 pixels of padding on each side.
        float hintX = (screenWidth - hintWidth) * 0.5f;
        float hintY = screenHeight - 26f;
        Render2D.rounded(context, hintX, hintY, hintWidth, 16f, 8f, Theme.panel());
        Render2D.outline(context, hintX, hintY, hintWidth, 16f, 8f, 1f, Theme.outline);
        FluxFont.draw(context, hint, hintX + 8f, hintY + 4f, FluxFont.SMALL, Theme.textDim);

        String label = "Dragmode";
        float chipWidth = FluxFont.width(label, FluxFont.SMALL, true) + 26f;
        Render2D.rounded(context, 8f, screenHeight - 26f, chipWidth, 16f, 8f, Theme.panel());
        Render2D.outline(context, 8f, screenHeight - 26f, chipWidth, 16f, 8f, 1f, Theme.outline);
        Render2D.icon(context, Icons.DRAG, 15f, screenHeight - 22f, 8f, Theme.accent());
        FluxFont.drawMedium(context, label, 27f, screenHeight - 22.5f, FluxFont.SMALL, Theme.text);
    }

    private void drawSnapGuides(class_332 context, HudWidget widget, int screenWidth, int screenHeight) {
        float s = Theme.hudScale();
        float x = widget.getX();
        float y = widget.getY();
        float w = widget.getWidth() * s;
        float h = widget.getHeight() * s;
        int guide = ColorUtil.withAlpha(Theme.accent(), 140);

        // Guides test the already snapped and clamped position, so a centred widget shows its
        // centre line exactly when snapAxis has put it there.
        if (isNear(x + w * 0.5f, screenWidth * 0.5f)) {
            Render2D.rect(context, screenWidth * 0.5f - 0.5f, 0, 1f, screenHeight, guide);
        }
        if (isNear(y + h * 0.5f, screenHeight * 0.5f)) {
            Render2D.rect(context, 0, screenHeight * 0.5f - 0.5f, screenWidth, 1f, guide);
        }
        if (isNear(x, 4f) || isNear(x + w, screenWidth - 4f)) {
            // If both edges are near, as with a widget almost as wide as the screen, the left
            // margin line is the one drawn.
            Render2D.rect(context, isNear(x, 4f) ? 4f : screenWidth - 4f, 0, 1f, screenHeight, guide);
        }
        if (isNear(y, 4f) || isNear(y + h, screenHeight - 4f)) {
            Render2D.rect(context, 0, isNear(y, 4f) ? 4f : screenHeight - 4f, screenWidth, 1f, guide);
        }
    }

    private static boolean isNear(float value, float target) {
        return Math.abs(value - target) <= SNAP_DISTANCE;
    }

    // --------------------------------------------------------------- interaction

    /** @return {@code true} when a widget consumed the click. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // widgetAt searches from the last registered widget backwards, so the one drawn on top
        // wins the click.
        HudWidget hit = widgetAt(mouseX, mouseY);
        if (hit == null) return false;

        if (button == 1) {
            // Right click: reset to the default position.
            hit.resetPosition();
            return true;
        }
        if (button == 2) {
            // Middle click: toggle the widget.
            hit.toggle();
            RaltaVik.getModuleManager().invalidate();
            return true;
        }
        // Left click: begin dragging.
        dragged = hit;
        dragOffsetX = (float) mouseX - hit.getX();
        dragOffsetY = (float) mouseY - hit.getY();
        return true;
    }

    public void mouseReleased() {
        if (dragged != null) {
            dragged = null;
            // Saves only when a drag was active, so a release with nothing grabbed writes nothing.
            RaltaVik.getConfigManager().saveCurrent();
        }
    }

    public void mouseDragged(double mouseX, double mouseY) {
        if (dragged == null) return;
        int screenWidth = Render2D.scaledWidth();
        int screenHeight = Render2D.scaledHeight();
        float s = Theme.hudScale();
        float widgetWidth = dragged.getWidth() * s;
        float widgetHeight = dragged.getHeight() * s;

        // With offset 10 and the cursor at 150, the widget origin goes to 140 before snapping.
        float x = (float) mouseX - dragOffsetX;
        float y = (float) mouseY - dragOffsetY;

        // Magnetic snap to edges, center lines, then a gentle grid.
        x = snapAxis(x, widgetWidth, screenWidth);
        y = snapAxis(y, widgetHeight, screenHeight);

        // Clamp to the screen, using the scaled widget size.
        x = MathUtil.clamp(x, 0f, Math.max(0f, screenWidth - widgetWidth));
        y = MathUtil.clamp(y, 0f, Math.max(0f, screenHeight - widgetHeight));

        dragged.setPosition(x, y);
    }

    /**
     * Checks run in order: leading margin, trailing margin, centre, then grid. For example, with
     * screen 480, size 100 and value 372, the far edge is at 472, 4 from 476, so the result is 376
     * and the far edge sits exactly on the margin.
     */
    private static float snapAxis(float value, float size, float screen) {
        float margin = 4f;
        if (Math.abs(value - margin) <= SNAP_DISTANCE) return margin;
        if (Math.abs((value + size) - (screen - margin)) <= SNAP_DISTANCE) return screen - margin - size;
        if (Math.abs((value + size * 0.5f) - screen * 0.5f) <= SNAP_DISTANCE) return (screen - size) * 0.5f;
        return MathUtil.snap(value, GRID, 1f);
    }

    /** Top-most widget under the cursor (widgets render/hit in registration order). */
    private HudWidget widgetAt(double mouseX, double mouseY) {
        // Walks backwards because later widgets are rendered later and therefore lie on top.
        for (int i = widgets.size() - 1; i >= 0; i--) {
            HudWidget widget = widgets.get(i);
            float s = Theme.hudScale();
            float x = widget.getX();
            float y = widget.getY();
            float w = Math.max(widget.getWidth() * s, 24f);
            float h = Math.max(widget.getHeight() * s, 12f);
            if (MathUtil.inside(mouseX, mouseY, x, y, x + w, y + h)) return widget;
        }
        return null;
    }

    // ------------------------------------------------------------- persistence

    public JsonObject write() {
        JsonObject json = new JsonObject();
        for (HudWidget widget : widgets) {
            JsonObject entry = new JsonObject();
            // Saves the 0..1 ratios rather than pixels, so the layout follows the screen size.
            entry.addProperty("x", widget.getRelativeX());
            entry.addProperty("y", widget.getRelativeY());
            // Entries are keyed by widget name; a second widget with the same name replaces the
            // earlier entry.
            json.add(widget.getName(), entry);
        }
        return json;
    }

    public void read(JsonObject json) {
        for (HudWidget widget : widgets) {
            JsonElement element = json.get(widget.getName());
            // A missing or non-object entry leaves the widget where it is rather than resetting
            // it.
            if (element == null || !element.isJsonObject()) continue;
            try {
                JsonObject entry = element.getAsJsonObject();
                // A missing x or y makes get return null, and a non-numeric value makes getAsFloat
                // throw; both land in the catch and reset the widget, while valid values are
                // clamped to 0..1 by setRelative.
                widget.setRelative(entry.get("x").getAsFloat(), entry.get("y").getAsFloat());
            } catch (Exception ignored) {
                widget.resetPosition();
            }
        }
    }
}
