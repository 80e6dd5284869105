/*
 * Draws the module menu: a fixed 552×344 window with a category rail on the left and a searchable,
 * scrollable list of module cards on the right, plus fade, scale and tooltip effects. One lazily
 * created instance keeps a card list for each category, built once from the module manager. Each
 * frame the draw override maps the mouse into window space, advances the animations and scales the
 * matrix stack around the screen centre. It then draws the rail and then the content, and finally
 * draws any tooltip in unscaled space. The input overrides rebuild the same layout from the
 * windowX, windowY and renderScale stored by the last drawn frame, so clicks only line up once a
 * frame has been drawn. Closing saves the current config unless the settings module turns that
 * off.
 */
package com.raltavik.ui.clickgui;

import com.raltavik.RaltaVik;
import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.module.settings.ClickGuiModule;
import com.raltavik.ui.Theme;
import com.raltavik.ui.anim.AnimatedFloat;
import com.raltavik.ui.anim.Easing;
import com.raltavik.ui.anim.Transition;
import com.raltavik.ui.hud.HudEditorScreen;
import com.raltavik.ui.render.BlurRenderer;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import org.lwjgl.glfw.GLFW;

public final class ClickGuiScreen extends class_437 {

    /**
     * Layout is designed in unscaled window units. The content column is 552 - 132 - 2 × 12 = 396
     * wide.
     */
    private static final float WINDOW_WIDTH = 552.0F;
    private static final float WINDOW_HEIGHT = 344.0F;
    private static final float RAIL_WIDTH = 132.0F;
    private static final float CONTENT_PADDING = 12.0F;
    private static final float TAB_HEIGHT = 34.0F;
    private static final float SEARCH_HEIGHT = 26.0F;
    private static final float CARD_GAP = 6.0F;

    /**
     * Shared instance, so cards, the active tab, the search text and the scroll position survive
     * from one opening of the screen to the next.
     */
    private static ClickGuiScreen instance;

    /**
     * Cards are created once in the constructor, so modules registered later get no card until
     * reset() is called.
     */
    private final Map<Category, List<ModuleCard>> cards = new EnumMap<>(Category.class);
    private final Transition opening = Transition.outCubic(220L);
    /**
     * Holds the tab index as a float and eases it toward the active index. The rail multiplies it
     * by TAB_HEIGHT to slide the highlight.
     */
    private final AnimatedFloat indicator = new AnimatedFloat(0.0F, 16.0F);
    private final AnimatedFloat scroll = new AnimatedFloat(0.0F, 22.0F);

    private Category activeTab = Category.COMBAT;
    private String search = "";
    private boolean searchFocused;
    private float windowX;
    private float windowY;
    private float renderScale;
    /**
     * scrollTarget is the clamped goal offset and scrollVelocity is the wheel momentum. The scroll
     * animation eases toward scrollTarget.
     */
    private float scrollTarget;
    private float scrollVelocity;
    /**
     * Total list height measured in the previous frame. updateScroll runs before the list is laid
     * out, so it clamps against last frame's value.
     */
    private float contentHeight;
    /**
     * Timestamp of the previous frame, in nanoseconds, used to compute the frame delta.
     */
    private long lastFrame = System.nanoTime();
    /**
     * Set during drawing by whichever hovered element asks last, and cleared at the start of every
     * frame.
     */
    private String tooltip;
    private double tooltipX;
    private double tooltipY;

    /**
     * Builds one ModuleCard for each module in every category, keeping the manager's order.
     */
    private ClickGuiScreen() {
        super(class_2561.method_43470("RaltaVik"));
        for (Category category : Category.values()) {
            List<ModuleCard> list = new ArrayList<>();
            for (Module module : RaltaVik.getModuleManager().getModules(category)) {
                list.add(new ModuleCard(module));
            }
            this.cards.put(category, list);
        }
    }

    public static ClickGuiScreen getInstance() {
        if (instance == null) instance = new ClickGuiScreen();
        return instance;
    }

    /**
     * Drops the shared instance, so the next getInstance() builds fresh cards from the module
     * manager and resets tab, search and scroll state.
     */
    public static void reset() {
        instance = null;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    protected void method_25426() {
        this.opening.start();
        this.lastFrame = System.nanoTime();
        this.indicator.snap(tabIndex(activeTab));
    }

    @Override
    public void method_25419() {
        // If the settings module is missing, the config is still saved.
        ClickGuiModule settings = RaltaVik.getModuleManager().get(ClickGuiModule.class);
        if (settings == null || settings.shouldSaveOnClose()) {
            RaltaVik.getConfigManager().saveCurrent();
        }
        super.method_25419();
    }

    @Override
    public void method_25394(class_332 ctx, int rawMouseX, int rawMouseY, float partialTicks) {
        // The mouse is mapped into the same scaled space the window is drawn in. With no earlier
        // frame, localX falls back to windowScale().
        double mouseX = localX(rawMouseX);
        double mouseY = localY(rawMouseY);
        long now = System.nanoTime();
        // The frame time is clamped to at most 0.1 s, so a stall does not make the animations or
        // scroll momentum jump. At 60 fps delta is about 0.0167. A 0.5 s hitch counts as 0.1.
        float delta = MathUtil.clamp((now - lastFrame) / 1_000_000_000.0F, 0.0F, 0.1F);
        lastFrame = now;
        tooltip = null;

        float p = opening.get();
        float appear = Easing.outCubic(p);
        // While the opening transition is almost at zero, nothing is drawn. windowX, windowY and
        // renderScale also keep their previous values.
        if (appear <= 0.002F) return;

        BlurRenderer.beginFrame();
        Render2D.rect(ctx, 0.0F, 0.0F, this.field_22789, this.field_22790,
                ColorUtil.withAlpha(0xFF05070A, Math.round(120.0F * appear)));

        // The window is centred in unscaled units. Scaling is applied afterwards around the screen
        // centre, so the centre stays put.
        windowX = (this.field_22789 - WINDOW_WIDTH) * 0.5F;
        windowY = (this.field_22790 - WINDOW_HEIGHT) * 0.5F;
        // The open animation grows the window from 95% to 100% of the fitted scale.
        float scale = windowScale() * (0.95F + 0.05F * appear);
        renderScale = scale;
        // Scale the whole window around the screen centre
        class_4587 matrices = ctx.method_51448();
        matrices.method_22903();
        // Translate to the centre, scale, then translate back, so the scale pivots on the screen
        // centre. localX and localY undo exactly this transform.
        matrices.method_46416(this.field_22789 * 0.5F, this.field_22790 * 0.5F, 0.0F);
        matrices.method_22905(scale, scale, 1.0F);
        matrices.method_46416(-this.field_22789 * 0.5F, -this.field_22790 * 0.5F, 0.0F);
        renderWindow(ctx, mouseX, mouseY, delta, appear);
        matrices.method_22909();

        // The tooltip is drawn after the matrix pop at the raw mouse position, so it keeps full
        // size whatever the window scale.
        if (tooltip != null) {
            renderTooltip(ctx, tooltip, rawMouseX, rawMouseY, appear);
        }
    }

    private void renderWindow(class_332 ctx, double mouseX, double mouseY,
                              float delta, float appear) {
        float radius = Theme.radius + 2.0F;

        Render2D.shadow(ctx, windowX, windowY, WINDOW_WIDTH, WINDOW_HEIGHT, radius,
                14.0F, ColorUtil.multAlpha(Theme.shadow, 0.8F * appear));
        // The return value reports whether a blur panel was drawn. When it was, the background is
        // made more transparent (0.82 alpha) so the blur shows through.
        boolean blur = BlurRenderer.panel(ctx, windowX, windowY,
                WINDOW_WIDTH, WINDOW_HEIGHT, radius, appear);
        Render2D.rounded(ctx, windowX, windowY, WINDOW_WIDTH, WINDOW_HEIGHT, radius,
                ColorUtil.multAlpha(Theme.background(), blur ? 0.82F * appear : appear));
        Render2D.outline(ctx, windowX, windowY, WINDOW_WIDTH, WINDOW_HEIGHT, radius,
                1.0F, ColorUtil.multAlpha(Theme.outline, appear));

        renderRail(ctx, mouseX, mouseY, delta, appear);
        renderContent(ctx, mouseX, mouseY, delta, appear);
    }

    private void renderRail(class_332 ctx, double mouseX, double mouseY,
                            float delta, float appear) {
        float railRight = windowX + RAIL_WIDTH;
        // Rail background uses per-corner radii with two corners set to zero, so only one side
        // follows the window's rounded outline.
        Render2D.rounded(ctx, windowX, windowY, RAIL_WIDTH, WINDOW_HEIGHT,
                Theme.radius + 2.0F,
                0.0F, 0.0F, Theme.radius + 2.0F,
                ColorUtil.multAlpha(0x33000000, appear));
        Render2D.rect(ctx, railRight - 1.0F, windowY + 8.0F, 1.0F,
                WINDOW_HEIGHT - 16.0F, ColorUtil.multAlpha(Theme.outline, appear));

        Render2D.icon(ctx, Icons.WATERMARK, windowX + 18.0F, windowY + 20.0F, 15.0F,
                Theme.accent());
        FluxFont.drawMedium(ctx, "RaltaVik", windowX + 38.0F, windowY + 19.0F, FluxFont.MEDIUM,
                ColorUtil.multAlpha(Theme.text, appear));
        FluxFont.draw(ctx, "v" + RaltaVik.getVersion(), windowX + 38.0F,
                windowY + 31.0F, FluxFont.SMALL, ColorUtil.multAlpha(Theme.textDim, appear));

        float tabY0 = windowY + 62.0F;
        Category[] categories = Category.values();
        // The indicator eases toward the active tab's index. Halfway between tabs 0 and 1 it sits
        // at tabY0 + 17.
        float indicatorY = tabY0 + indicator.update(delta, tabIndex(activeTab)) * TAB_HEIGHT;
        Render2D.rounded(ctx, windowX + 10.0F, indicatorY + 3.0F, RAIL_WIDTH - 20.0F,
                TAB_HEIGHT - 6.0F, 8.0F, ColorUtil.multAlpha(Theme.accent(), 0.14F * appear));
        Render2D.rounded(ctx, windowX + 10.0F, indicatorY + 9.0F, 2.5F, 16.0F, 1.25F,
                ColorUtil.multAlpha(Theme.accent(), appear));

        for (int i = 0; i < categories.length; i++) {
            Category category = categories[i];
            float tabY = tabY0 + i * TAB_HEIGHT;
            boolean active = category == activeTab;
            boolean hover = inside(mouseX, mouseY, windowX + 10.0F, tabY,
                    windowX + RAIL_WIDTH - 10.0F, tabY + TAB_HEIGHT);

            // The active tab uses the accent colour. Otherwise the mix factor is exactly 0 or 1,
            // so hover switches straight from dim to full text colour.
            int textColor = active ? Theme.accent() :
                    ColorUtil.mix(Theme.textDim, Theme.text, hover ? 1.0F : 0.0F);
            class_2960 icon = iconFor(category);
            Render2D.icon(ctx, icon, windowX + 24.0F, tabY + 10.5F, 13.0F,
                    ColorUtil.multAlpha(textColor, appear));
            FluxFont.drawMedium(ctx, category.getDisplayName(), windowX + 45.0F,
                    FluxFont.centerY(tabY, TAB_HEIGHT, FluxFont.NORMAL), FluxFont.NORMAL,
                    ColorUtil.multAlpha(textColor, appear));

            // The badge counts enabled modules straight from the manager on every frame, so it
            // shows toggles made anywhere at once.
            int enabled = countEnabled(category);
            if (enabled > 0) {
                String badge = Integer.toString(enabled);
                // Badge width is text width plus 9, but at least 15. A one-digit count gets the 15
                // minimum, and wider counts widen the pill leftward from a fixed right edge.
                float badgeWidth = Math.max(15.0F, FluxFont.width(badge, FluxFont.SMALL, true) + 9.0F);
                float badgeX = windowX + RAIL_WIDTH - 16.0F - badgeWidth;
                Render2D.rounded(ctx, badgeX, tabY + 10.5F, badgeWidth, 13.0F,
                        6.5F, ColorUtil.multAlpha(Theme.accent(), 0.18F * appear));
                FluxFont.drawCentered(ctx, badge, badgeX + badgeWidth * 0.5F,
                        FluxFont.centerY(tabY + 10.5F, 13.0F, FluxFont.SMALL), FluxFont.SMALL,
                        ColorUtil.multAlpha(Theme.accent(), appear), true);
            }
        }

        // The footer area opens the HUD editor. method_25402 tests the same 28-high rectangle.
        float footerY = windowY + WINDOW_HEIGHT - 42.0F;
        boolean hoverHud = inside(mouseX, mouseY, windowX + 12.0F, footerY,
                railRight - 12.0F, footerY + 28.0F);
        Render2D.rounded(ctx, windowX + 12.0F, footerY,
                RAIL_WIDTH - 24.0F, 28.0F, 8.0F,
                ColorUtil.multAlpha(hoverHud ? ColorUtil.multAlpha(Theme.accent(), 0.22F) :
                        ColorUtil.withAlpha(Theme.text, 16), appear));
        Render2D.icon(ctx, Icons.DRAG, windowX + 24.0F, footerY + 9.0F, 10.0F,
                ColorUtil.multAlpha(hoverHud ? Theme.accent() : Theme.textDim, appear));
        FluxFont.drawMedium(ctx, "Drag mode", windowX + 40.0F,
                FluxFont.centerY(footerY, 28.0F, FluxFont.SMALL), FluxFont.SMALL,
                ColorUtil.multAlpha(hoverHud ? Theme.text : Theme.textDim, appear));
        if (hoverHud) {
            setTooltip("Перетаскивание HUD-виджетов", mouseX, mouseY);
        }
    }

    /**
     * Any category not listed explicitly gets the settings icon.
     */
    private static class_2960 iconFor(Category category) {
        return switch (category) {
            case COMBAT -> Icons.COMBAT;
            case VISUALS -> Icons.VISUALS;
            case UTILS -> Icons.UTILS;
            default -> Icons.SETTINGS;
        };
    }

    private int countEnabled(Category category) {
        int count = 0;
        List<Module> modules = RaltaVik.getModuleManager().getModules(category);
        for (int i = 0; i < modules.size(); i++) if (modules.get(i).isEnabled()) count++;
        return count;
    }

    /**
     * Falls back to 0 when the category is not found, for example null.
     */
    private static int tabIndex(Category category) {
        Category[] categories = Category.values();
        for (int i = 0; i < categories.length; i++) if (categories[i] == category) return i;
        return 0;
    }

    private void renderContent(class_332 ctx, double mouseX, double mouseY,
                               float delta, float appear) {
        float contentX = windowX + RAIL_WIDTH + CONTENT_PADDING;
        float contentWidth = WINDOW_WIDTH - RAIL_WIDTH - CONTENT_PADDING * 2.0F;
        // With these constants the list starts at windowY + 52 and is 344 - 12 - 52 = 280 high.
        float searchY = windowY + CONTENT_PADDING + 4.0F;

        boolean searchHover = inside(mouseX, mouseY, contentX, searchY,
                contentX + contentWidth, searchY + SEARCH_HEIGHT);
        Render2D.rounded(ctx, contentX, searchY, contentWidth, SEARCH_HEIGHT, 8.0F,
                ColorUtil.multAlpha(ColorUtil.withAlpha(Theme.text, searchFocused ? 22 : 14), appear));
        if (searchFocused) {
            Render2D.outline(ctx, contentX, searchY, contentWidth, SEARCH_HEIGHT, 8.0F,
                    1.0F, ColorUtil.multAlpha(Theme.accent(), 0.55F * appear));
        }

        Render2D.icon(ctx, Icons.SEARCH, contentX + 9.0F, searchY + 8.0F, 10.0F,
                ColorUtil.multAlpha(searchFocused ? Theme.accent() : Theme.textDim, appear));
        // The placeholder shows only when the box is empty and unfocused. An empty focused box
        // shows only the caret.
        String shown = (search.isEmpty() && !searchFocused) ? "Поиск модуля…" : search;
        FluxFont.draw(ctx, shown, contentX + 25.0F,
                FluxFont.centerY(searchY, SEARCH_HEIGHT, FluxFont.NORMAL), FluxFont.NORMAL,
                ColorUtil.multAlpha(search.isEmpty() ? Theme.textDim : Theme.text, appear));
        // Blinking caret, toggles every 500 ms
        if (searchFocused && (System.currentTimeMillis() / 500L) % 2L == 0L) {
            float caretX = contentX + 25.0F + FluxFont.width(search, FluxFont.NORMAL);
            Render2D.rect(ctx, caretX + 1.0F, searchY + 7.0F, 1.0F, 12.0F,
                    ColorUtil.multAlpha(Theme.accent(), appear));
        }
        // The clear icon appears only while hovering a non-empty box. Clicking inside the box's
        // right 24 units clears it.
        if (!search.isEmpty() && searchHover) {
            Render2D.icon(ctx, Icons.CLOSE, contentX + contentWidth - 20.0F,
                    searchY + 8.0F, 10.0F, ColorUtil.multAlpha(Theme.textDim, appear));
        }

        float listY = searchY + SEARCH_HEIGHT + 10.0F;
        float listHeight = windowY + WINDOW_HEIGHT - CONTENT_PADDING - listY;
        // Scroll is updated before layout, using last frame's contentHeight for the clamp.
        updateScroll(delta, listHeight);

        Render2D.pushScissor(ctx, contentX - 2.0F, listY, contentWidth + 4.0F, listHeight);
        // Every visible card gets its bounds set each frame, even when culled, so click and drag
        // tests use current positions.
        float y = listY - scroll.get();
        float total = 0.0F;
        List<ModuleCard> visible = visibleCards();
        for (int i = 0; i < visible.size(); i++) {
            ModuleCard card = visible.get(i);
            card.setBounds(contentX, y, contentWidth - 6.0F);
            float cardHeight = card.getHeight();
            // Cards are drawn only if they overlap the list area, with 4 units of slack. Offscreen
            // cards are skipped but still add to the total height.
            if (y + cardHeight >= listY - 4.0F && y <= listY + listHeight + 4.0F) {
                card.render(ctx, mouseX, mouseY, delta);
                String cardTooltip = card.tooltipAt(mouseX, mouseY);
                // A card's tooltip is taken only while the pointer is inside the list area, so
                // cards scrolled under the search box do not show tooltips.
                if (cardTooltip != null && mouseY >= listY && mouseY <= listY + listHeight) {
                    setTooltip(cardTooltip, mouseX, mouseY);
                }
            }
            y += cardHeight + CARD_GAP;
            total += cardHeight + CARD_GAP;
        }
        // The last card's trailing gap is removed. An empty list gives 0, which the max() also
        // guards.
        contentHeight = Math.max(0.0F, total - CARD_GAP);
        Render2D.popScissor(ctx);

        if (visible.isEmpty()) {
            FluxFont.drawCentered(ctx, "Ничего не найдено", contentX + contentWidth * 0.5F,
                    listY + listHeight * 0.4F, FluxFont.NORMAL,
                    ColorUtil.multAlpha(Theme.textDim, appear), false);
        }

        // Example: listHeight 280 and contentHeight 560 give thumb = max(24, 280 × 0.5) = 140 and
        // maxScroll = 280. At scroll 140 the thumb sits at listY + (280 - 140) × 0.5 = listY + 70.
        if (contentHeight > listHeight) {
            float trackX = contentX + contentWidth - 3.0F;
            float thumbHeight = Math.max(24.0F, listHeight * (listHeight / contentHeight));
            float maxScroll = contentHeight - listHeight;
            float thumbY = listY + (listHeight - thumbHeight) *
                    (scroll.get() / Math.max(1.0F, maxScroll));
            Render2D.rounded(ctx, trackX, listY, 3.0F, listHeight, 1.5F,
                    ColorUtil.multAlpha(ColorUtil.withAlpha(Theme.text, 12), appear));
            Render2D.rounded(ctx, trackX, thumbY, 3.0F, thumbHeight, 1.5F,
                    ColorUtil.multAlpha(Theme.accent(), 0.65F * appear));
        }
    }

    private void updateScroll(float delta, float listHeight) {
        float maxScroll = Math.max(0.0F, contentHeight - listHeight);
        // The wheel adds to velocity, and velocity moves the target. Each scroll notch adds 900
        // units per second of momentum.
        scrollTarget += scrollVelocity * delta;
        // Exponential friction on the scroll velocity, frame-rate independent
        scrollVelocity *= (float) Math.pow(0.0025, delta);
        // Small leftover velocity is cut to zero, so the list comes to rest.
        if (Math.abs(scrollVelocity) < 1.0F) scrollVelocity = 0.0F;
        // Clamping after integration keeps the target inside [0, content - list]. When the content
        // fits, the target is always 0.
        scrollTarget = MathUtil.clamp(scrollTarget, 0.0F, maxScroll);
        scroll.update(delta, scrollTarget);
    }

    private List<ModuleCard> visibleCards() {
        List<ModuleCard> base = cards.get(activeTab);
        // With no query, the category's stored list itself is returned rather than a filtered
        // copy.
        if (search.isEmpty()) return base;
        // Matching is case-insensitive with Locale.ROOT and checks both name and description as
        // substrings.
        String query = search.toLowerCase(Locale.ROOT);
        List<ModuleCard> filtered = new ArrayList<>();
        for (ModuleCard card : base) {
            Module module = card.getModule();
            if (module.getName().toLowerCase(Locale.ROOT).contains(query)
                    || module.getDescription().toLowerCase(Locale.ROOT).contains(query)) {
                filtered.add(card);
            }
        }
        return filtered;
    }

    private void setTooltip(String text, double mouseX, double mouseY) {
        this.tooltip = text;
        this.tooltipX = mouseX;
        this.tooltipY = mouseY;
    }

    private void renderTooltip(class_332 ctx, String text, double mouseX,
                               double mouseY, float appear) {
        float textWidth = FluxFont.width(text, FluxFont.SMALL);
        float padding = 8.0F;
        float tooltipWidth = textWidth + padding * 2.0F;
        float tooltipHeight = 20.0F;
        // The tooltip is offset 12 right and 14 down from the pointer, then kept 4 units inside
        // the screen edges.
        float x = MathUtil.clamp((float) mouseX + 12.0F, 4.0F, this.field_22789 - tooltipWidth - 4.0F);
        float y = MathUtil.clamp((float) mouseY + 14.0F, 4.0F, this.field_22790 - tooltipHeight - 4.0F);
        Render2D.shadow(ctx, x, y, tooltipWidth, tooltipHeight, 6.0F, 5.0F,
                ColorUtil.multAlpha(Theme.shadow, 0.7F * appear));
        Render2D.rounded(ctx, x, y, tooltipWidth, tooltipHeight, 6.0F,
                ColorUtil.multAlpha(ColorUtil.withAlpha(Theme.panelAlt, 248), appear));
        Render2D.outline(ctx, x, y, tooltipWidth, tooltipHeight, 6.0F, 1.0F,
                ColorUtil.multAlpha(Theme.outline, appear));
        FluxFont.draw(ctx, text, x + padding, FluxFont.centerY(y, tooltipHeight, FluxFont.SMALL),
                FluxFont.SMALL, ColorUtil.multAlpha(Theme.text, appear));
    }

    @Override
    public boolean method_25402(double rawX, double rawY, int button) {
        double mouseX = localX(rawX);
        double mouseY = localY(rawY);

        float contentX = windowX + RAIL_WIDTH + CONTENT_PADDING;
        float contentWidth = WINDOW_WIDTH - RAIL_WIDTH - CONTENT_PADDING * 2.0F;
        float searchY = windowY + CONTENT_PADDING + 4.0F;

        // Hit tests repeat the geometry used for drawing and must be kept in step with renderRail
        // and renderContent.
        float tabY0 = windowY + 62.0F;
        Category[] categories = Category.values();
        for (int i = 0; i < categories.length; i++) {
            float tabY = tabY0 + i * TAB_HEIGHT;
            if (inside(mouseX, mouseY, windowX + 10.0F, tabY,
                    windowX + RAIL_WIDTH - 10.0F, tabY + TAB_HEIGHT)) {
                // Changing tabs resets scroll at once rather than animating it, because the old
                // offset means nothing in the new list. Clicking the active tab is still consumed.
                if (activeTab != categories[i]) {
                    activeTab = categories[i];
                    scrollTarget = 0.0F;
                    scrollVelocity = 0.0F;
                    scroll.snap(0.0F);
                }
                return true;
            }
        }

        float footerY = windowY + WINDOW_HEIGHT - 42.0F;
        if (inside(mouseX, mouseY, windowX + 12.0F, footerY,
                windowX + RAIL_WIDTH - 12.0F, footerY + 28.0F)) {
            // Opens a new HUD editor screen whenever the client field is set.
            if (this.field_22787 != null) this.field_22787.method_1507(new HudEditorScreen());
            return true;
        }

        if (inside(mouseX, mouseY, contentX, searchY, contentX + contentWidth,
                searchY + SEARCH_HEIGHT)) {
            // The right 24 units of a non-empty box clear the text. A click anywhere in the box
            // gives it focus.
            if (!search.isEmpty() && mouseX >= contentX + contentWidth - 24.0F) {
                search = "";
            }
            searchFocused = true;
            return true;
        }
        // Any click outside the search box removes its focus, including clicks on cards.
        searchFocused = false;

        List<ModuleCard> visible = visibleCards();
        // The card that takes the click keeps its own bind toggle; every other visible card gets
        // cancelBind.
        ModuleCard target = null;
        // The first card whose mouseClicked returns true takes the click, and later cards are not
        // asked.
        for (int i = 0; i < visible.size() && target == null; i++) {
            if (visible.get(i).mouseClicked(mouseX, mouseY, button)) target = visible.get(i);
        }
        for (int i = 0; i < visible.size(); i++) {
            if (visible.get(i) != target) visible.get(i).cancelBind();
        }
        // Only clicks no card consumed fall through to the base class.
        return target != null || super.method_25402(rawX, rawY, button);
    }

    @Override
    public boolean method_25406(double rawX, double rawY, int button) {
        double mouseX = localX(rawX);
        double mouseY = localY(rawY);
        // Release goes to every visible card without stopping early, so a card that started a drag
        // always sees the release.
        for (ModuleCard card : visibleCards()) card.mouseReleased(mouseX, mouseY, button);
        return super.method_25406(rawX, rawY, button);
    }

    @Override
    public boolean method_25403(double rawX, double rawY, int button, double deltaX, double deltaY) {
        double mouseX = localX(rawX);
        double mouseY = localY(rawY);
        // The first card that consumes a drag ends the loop.
        for (ModuleCard card : visibleCards()) {
            if (card.mouseDragged(mouseX, mouseY, button)) return true;
        }
        return super.method_25403(rawX, rawY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount,
                                double verticalAmount) {
        scrollVelocity -= (float) verticalAmount * 900.0F;
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Cards see keys first, so a card taking a key gets it even while the search box is
        // focused.
        for (ModuleCard card : visibleCards()) {
            if (card.keyPressed(keyCode, scanCode, modifiers)) return true;
        }
        if (searchFocused) {
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                if (!search.isEmpty()) search = search.substring(0, search.length() - 1);
                return true;
            }
            // With focus, Escape and Enter only leave the search box. A second Escape then closes
            // the screen.
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_ESCAPE) {
                searchFocused = false;
                return true;
            }
        }
        ClickGuiModule settings = RaltaVik.getModuleManager().get(ClickGuiModule.class);
        // Pressing the configured open key again closes the menu. This check comes before the
        // Escape check.
        if (settings != null && settings.isOpenKey(keyCode)) {
            this.method_25419();
            return true;
        }
        // Escape closes when the settings module is missing or allows it.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE
                && (settings == null || settings.shouldCloseOnEscape())) {
            this.method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Typed characters go to the focused search box before any card. Control characters below
        // 32 and DEL (127) are rejected.
        if (searchFocused && chr >= 32 && chr != 127) {
            search += chr;
            return true;
        }
        for (ModuleCard card : visibleCards()) {
            if (card.charTyped(chr, modifiers)) return true;
        }
        return super.method_25400(chr, modifiers);
    }

    /**
     * Edges are inclusive, so a point on the boundary counts as inside.
     */
    private static boolean inside(double mouseX, double mouseY, float left, float top,
                                  float right, float bottom) {
        return mouseX >= left && mouseX <= right && mouseY >= top && mouseY <= bottom;
    }

    // Maps screen coordinates into the scaled window space
    private double localX(double mouseX) {
        // Uses the last drawn scale, or windowScale() before any frame, floored at 0.1 to avoid
        // dividing by a tiny value. Example: width 800, scale 0.5 and raw x 300 give (300 - 400) /
        // 0.5 + 400 = 200.
        float scale = Math.max(0.10F, this.renderScale > 0.0F
                ? this.renderScale : windowScale());
        return (mouseX - this.field_22789 * 0.5) / scale + this.field_22789 * 0.5;
    }

    private double localY(double mouseY) {
        float scale = Math.max(0.10F, this.renderScale > 0.0F
                ? this.renderScale : windowScale());
        return (mouseY - this.field_22790 * 0.5) / scale + this.field_22790 * 0.5;
    }

    /**
     * fit is the largest scale that leaves 8 units of margin on each side, but never below 0.35.
     * On a 400×300 screen fit = min(384 / 552, 284 / 344) ≈ 0.696. Base scale is min(1, fit) times
     * Theme.uiScale, clamped to [0.35, fit], so uiScale can enlarge the window only up to the fit.
     */
    private float windowScale() {
        float fit = Math.max(0.35F, Math.min(
                (this.field_22789 - 16.0F) / WINDOW_WIDTH,
                (this.field_22790 - 16.0F) / WINDOW_HEIGHT));
        return MathUtil.clamp(Math.min(1.0F, fit) * Theme.uiScale, 0.35F, fit);
    }
}
