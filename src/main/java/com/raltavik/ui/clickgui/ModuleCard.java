/*
 * Draws one module's entry in a click GUI and routes mouse, keyboard and tooltip queries for it.
 * The constructor builds a component for each setting the factory supports. The caller must call
 * setBounds before render or any input method, since every hit test reads the stored x, y and
 * width. render advances the expand, hover and toggle animations and copies two of them onto the
 * module. It draws the header, then stacks the visible components one below another, and tooltipAt
 * relies on the positions this assigns. The expanded flag lives on the module, while bind
 * listening lives on the card.
 */
package com.raltavik.ui.clickgui;

import com.raltavik.RaltaVik;
import com.raltavik.core.Module;
import com.raltavik.core.setting.Setting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.anim.AnimatedFloat;
import com.raltavik.ui.clickgui.component.SettingComponent;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.KeyNames;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_332;
import net.minecraft.class_4587;

import org.lwjgl.glfw.GLFW;

/**
 * One module card: a header row (name, description, toggle) and — once expanded — the animated
 * stack of its setting components. Owns its own expand/hover/toggle animations.
 */
public final class ModuleCard {

    /**
     * This is also the whole card height when collapsed, because getHeight adds only the body
     * scaled by the expand animation.
     */
    static final float HEADER_HEIGHT = 38f;

    private static final float PADDING = 12f;
    private static final float TOGGLE_WIDTH = 26f;
    private static final float TOGGLE_HEIGHT = 14f;
    private static final float CHEVRON_SIZE = 9f;

    private final Module module;
    /**
     * Holds only the settings for which SettingComponent.create returned a component; any other
     * setting gets no row at all.
     */
    private final List<SettingComponent> components = new ArrayList<>();

    /**
     * render drives each of these toward 0 or 1. expand scales the body height, hover brightens
     * the surface, and toggle fades in the enabled styling and slides the switch knob.
     */
    private final AnimatedFloat expand = new AnimatedFloat(0f, 13f);
    private final AnimatedFloat hover = new AnimatedFloat(0f, 15f);
    private final AnimatedFloat toggle = new AnimatedFloat(0f, 16f);

    private float x;
    private float y;
    private float width;
    /**
     * Set by a middle-click or a click in the chip band. Cleared by the next keyPressed or by
     * cancelBind.
     */
    private boolean bindListening;

    public ModuleCard(Module module) {
        this.module = module;
        for (Setting<?> setting : module.getSettings()) {
            SettingComponent component = SettingComponent.create(setting);
            if (component != null) {
                components.add(component);
            }
        }
        // Snapping instead of animating means an already enabled module shows its switch on from
        // the first frame rather than sliding there.
        toggle.snap(module.isEnabled() ? 1f : 0f);
    }

    public Module getModule() {
        return module;
    }

    public void setBounds(float x, float y, float width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public boolean isBindListening() {
        return bindListening;
    }

    /**
     * Adds 4 px above and 6 px below the visible rows. Two visible 18 px rows give 4 + 36 + 6 =
     * 46. Hidden settings add nothing, so the body shrinks when a setting's visibility changes.
     */
    private float bodyHeight() {
        float height = 4f;
        for (SettingComponent component : components) {
            if (component.getSetting().isVisible()) {
                height += component.getHeight();
            }
        }
        return height + 6f;
    }

    /** Card height including the animated expansion. */
    public float getHeight() {
        // With that 46 px body at half expansion the height is 38 + 0.5 * 46 = 61.
        return HEADER_HEIGHT + expand.get() * bodyHeight();
    }

    public void render(class_332 context, double mouseX, double mouseY, float delta) {
        float height = getHeight();
        boolean headerHovered = inside(mouseX, mouseY, x, y, x + width, y + HEADER_HEIGHT);
        hover.update(delta, headerHovered ? 1f : 0f);
        float expandV = expand.update(delta, module.expanded ? 1f : 0f);
        // The current animation values are written onto the module, so code reading the module
        // sees the same progress the card shows.
        module.expandAnim = expandV;
        float toggleV = toggle.update(delta, module.isEnabled() ? 1f : 0f);
        module.toggleAnim = toggleV;

        // Card body: a slightly raised surface that warms toward the accent as it's enabled.
        int base = Theme.panelAlt;
        // The fully enabled surface is panelAlt with 10% of the accent mixed in. toggleV blends
        // toward it, so a half-toggled card carries about 5% accent.
        int surface = ColorUtil.mix(base, ColorUtil.mix(base, Theme.accent(), 0.10f), toggleV);
        // Hover moves the colour at most 60% of the way toward a 1.25× brighter version.
        surface = ColorUtil.mix(surface, ColorUtil.brightness(surface, 1.25f), hover.get() * 0.6f);
        Render2D.rounded(context, x, y, width, height, Theme.widgetRadius, surface);
        // When enabled, the outline uses the accent with alpha scaled by 0.05 + 0.30 * toggleV,
        // which reaches 0.35 when fully on. At toggleV 0.01 or below it uses the plain theme
        // outline.
        Render2D.outline(context, x, y, width, height, Theme.widgetRadius, 1f, toggleV > 0.01f
                ? ColorUtil.multAlpha(Theme.accent(), 0.30f * toggleV + 0.05f) : Theme.outline);

        // Active-state accent edge — a strip on the card's left side that grows from the header's middle.
        if (toggleV > 0.01f) {
            // The strip's top is y + 19 * (1 - toggleV) and its height is 38 * toggleV. It stays
            // centred on the header's middle. At toggleV 0.5 it spans y + 9.5 to y + 28.5.
            Render2D.rounded(context, x, y + (HEADER_HEIGHT * 0.5f * (1f - toggleV)), 2.5f, HEADER_HEIGHT * toggleV,
                    0f, 1.25f, 1.25f, 0f, Theme.accent());
        }

        // ---- header ----
        float textX = x + PADDING;
        FluxFont.drawMedium(context, module.getName(), textX, y + 8f, FluxFont.NORMAL,
                ColorUtil.mix(Theme.text, 0xFFFFFFFF, toggleV * 0.5f));
        String desc = FluxFont.trim(module.getDescription(), FluxFont.SMALL, width - PADDING * 2f - 90f, false);
        FluxFont.draw(context, desc, textX, y + 21f, FluxFont.SMALL, ColorUtil.withAlpha(Theme.textDim, 200));

        // Toggle switch (far right of header).
        float togX = x + width - PADDING - TOGGLE_WIDTH;
        // The switch is vertically centred in the header: (38 - 14) / 2 = 12 px below the top.
        float togY = y + (HEADER_HEIGHT - TOGGLE_HEIGHT) * 0.5f;
        Render2D.rounded(context, togX, togY, TOGGLE_WIDTH, TOGGLE_HEIGHT, TOGGLE_HEIGHT * 0.5f,
                ColorUtil.mix(ColorUtil.withAlpha(Theme.text, 26), Theme.accent(), toggleV));
        float knob = TOGGLE_HEIGHT - 4f;
        // The knob is 10 px and travels 12 px, from togX + 2 to togX + 14. This leaves a 2 px
        // margin on either side of the 26 px track.
        float knobX = togX + 2f + (TOGGLE_WIDTH - knob - 4f) * toggleV;
        Render2D.rounded(context, knobX, togY + 2f, knob, knob, knob * 0.5f,
                ColorUtil.mix(0xFFAEB4BE, 0xFFFFFFFF, toggleV));

        // Expand chevron + bind indicator (left of toggle).
        float chevX = togX - 8f - CHEVRON_SIZE;
        float chevY = y + (HEADER_HEIGHT - CHEVRON_SIZE) * 0.5f;
        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // Translating to the chevron's centre and drawing at minus half its size lets the y scale
        // flip the icon about its own centre. The scale runs 1, then 0 at half expansion, then -1
        // when open.
        matrices.method_46416(chevX + CHEVRON_SIZE * 0.5f, chevY + CHEVRON_SIZE * 0.5f, 0f);
        matrices.method_22905(1f, 1f - 2f * expandV, 1f); // flips vertically as the card opens
        Render2D.icon(context, Icons.CHEVRON, -CHEVRON_SIZE * 0.5f, -CHEVRON_SIZE * 0.5f, CHEVRON_SIZE,
                ColorUtil.mix(Theme.textDim, Theme.accent(), Math.max(expandV, hover.get() * 0.5f)));
        // Pops what method_22903 pushed, so the translate and scale do not leak into the drawing
        // that follows.
        matrices.method_22909();

        // Bind chip to the left of the chevron (only when bound, listening or hovered, to stay quiet).
        String bindText = bindListening ? "..." : (module.getKey() == -1 ? null : KeyNames.getName(module.getKey()));
        if (bindText != null || headerHovered) {
            String shown = bindText == null ? "bind" : bindText;
            // The chip is the text width plus 10 px, but never narrower than 24 px.
            float chipW = Math.max(24f, FluxFont.width(shown, FluxFont.SMALL, true) + 10f);
            // mouseClicked tests a fixed 40 px band to the left of the chevron rather than this
            // computed chip width.
            float chipX = chevX - 8f - chipW;
            float chipY = y + (HEADER_HEIGHT - 13f) * 0.5f;
            Render2D.rounded(context, chipX, chipY, chipW, 13f, 5f,
                    bindListening ? ColorUtil.multAlpha(Theme.accent(), 0.28f)
                            : ColorUtil.withAlpha(Theme.text, bindText == null ? 12 : 22));
            FluxFont.drawCentered(context, shown, chipX + chipW * 0.5f, FluxFont.centerY(chipY, 13f, FluxFont.SMALL), FluxFont.SMALL,
                    bindListening ? Theme.accent() : (bindText == null ? Theme.textDim : Theme.text), true);
        }

        // Nearly collapsed cards skip the body entirely, so nothing below the header is drawn.
        if (expandV <= 0.01f) {
            return;
        }

        // ---- expanded settings body (clipped to the revealed portion) ----
        Render2D.pushScissor(context, x, y + HEADER_HEIGHT, width, height - HEADER_HEIGHT + 1f);
        float cy = y + HEADER_HEIGHT + 2f;
        // Divider under the header, inset to match the panel padding, inside the clipped body.
        Render2D.rect(context, x + PADDING, y + HEADER_HEIGHT, width - PADDING * 2f, 1f,
                ColorUtil.withAlpha(Theme.text, 14));
        for (SettingComponent component : components) {
            if (!component.getSetting().isVisible()) {
                continue;
            }
            // Positions are reassigned every frame. tooltipAt reads the y values left here by the
            // last render.
            component.setBounds(x, cy, width);
            component.render(context, mouseX, mouseY, delta);
            cy += component.getHeight();
        }
        Render2D.popScissor(context);
    }

    /**
     * Header clicks are resolved in order. Right button expands or collapses, and middle button
     * toggles bind listening. Otherwise the x position decides: the chevron band (±6 px), then the
     * 40 px band left of it, and anything else toggles the module. Example: at x 0 with width 200,
     * togX is 162 and chevX is 145, so the chevron band is 139 to 160. The bind band is 99 to 139,
     * and a click at 170 on the switch toggles.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        float togX = x + width - PADDING - TOGGLE_WIDTH;
        float chevX = togX - 8f - CHEVRON_SIZE;
        if (inside(mouseX, mouseY, x, y, x + width, y + HEADER_HEIGHT)) {
            if (button == 1) { // right-click anywhere in the header: expand / collapse
                setExpanded(!module.expanded);
                return true;
            }
            if (button == 2) { // middle-click anywhere in the header: toggle bind listening
                bindListening = !bindListening;
                return true;
            }
            if (mouseX >= chevX - 6f && mouseX <= chevX + CHEVRON_SIZE + 6f) {
                setExpanded(!module.expanded);
                return true;
            }
            if (mouseX < chevX - 6f && mouseX > chevX - 46f) { // bind chip region (left of chevron)
                bindListening = !bindListening;
                return true;
            }
            module.toggle();
            RaltaVik.getModuleManager().invalidate();
            return true;
        }
        // Rows only take clicks once the body is more than 20% open. The first visible component
        // that returns true consumes the click.
        if (module.expanded && expand.get() > 0.2f) {
            for (SettingComponent component : components) {
                if (component.getSetting().isVisible() && component.mouseClicked(mouseX, mouseY, button)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        boolean handled = false;
        // Every component gets the release, including hidden ones and those on a collapsed card,
        // because |= does not short-circuit. The result is true if any of them handled it.
        for (SettingComponent component : components) {
            handled |= component.mouseReleased(mouseX, mouseY, button);
        }
        return handled;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        // No expansion or visibility check here. Drags go to each component in order until one
        // accepts.
        for (SettingComponent component : components) {
            if (component.mouseDragged(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While listening, the key is taken here before any setting component can see it.
        if (bindListening) {
            // Escape clears the bind instead of binding it. Any other key,
            // including modifiers, becomes the bind.
            module.setKey(keyCode == GLFW.GLFW_KEY_ESCAPE ? -1 : keyCode);
            bindListening = false;
            return true;
        }
        if (module.expanded) {
            for (SettingComponent component : components) {
                if (component.keyPressed(keyCode, scanCode, modifiers)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean charTyped(char chr, int modifiers) {
        if (!module.expanded) {
            return false;
        }
        // The first component that accepts the character stops the loop, so later components never
        // see it.
        for (SettingComponent component : components) {
            if (component.charTyped(chr, modifiers)) {
                return true;
            }
        }
        return false;
    }

    public void setExpanded(boolean expanded) {
        module.expanded = expanded;
        if (!expanded) {
            // Only collapsing calls collapse on every component; expanding leaves their state
            // unchanged.
            components.forEach(SettingComponent::collapse);
        }
    }

    public void cancelBind() {
        bindListening = false;
    }

    /**
     * The tooltip to show for whatever the cursor is over on this card: the module description on
     * the header, or a setting's description on an expanded setting row. Null when nothing hovered
     * has anything to say.
     */
    public String tooltipAt(double mouseX, double mouseY) {
        if (inside(mouseX, mouseY, x, y, x + width, y + HEADER_HEIGHT)) {
            // Returned as is, even null or empty. Setting descriptions below are turned into null
            // when empty.
            return module.getDescription();
        }
        if (!module.expanded) {
            return null;
        }
        for (SettingComponent component : components) {
            if (!component.getSetting().isVisible()) {
                continue;
            }
            // Row bounds come from the positions render last assigned through setBounds.
            if (inside(mouseX, mouseY, x, component.getY(), x + width, component.getY() + component.getHeight())) {
                String description = component.getSetting().getDescription();
                return (description == null || description.isEmpty()) ? null : description;
            }
        }
        return null;
    }

    /**
     * All four edges are inclusive.
     */
    private static boolean inside(double mx, double my, float x, float y, float x2, float y2) {
        return mx >= x && mx <= x2 && my >= y && my <= y2;
    }
}
