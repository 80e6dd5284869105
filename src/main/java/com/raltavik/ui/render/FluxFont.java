package com.raltavik.ui.render;

import com.raltavik.RaltaVik;
import com.raltavik.ui.Theme;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * The ClickGUI font system.
 *
 * <p>The mod bundles its own fonts as resource fonts. FluxFont draws text
 * through the game's text renderer, styled with the font family selected in
 * {@link Theme#font}; {@code Vanilla} uses the default font without a style.
 *
 * <p>Text sizes are relative to {@link #BASE_SIZE}: text is scaled from that
 * nominal size to the requested size.
 */
public final class FluxFont {

    /** Nominal size of the underlying font; requested sizes scale relative to it. */
    public static final float BASE_SIZE = 9.0F;

    public static final float SMALL = 10.0F;
    public static final float NORMAL = 12.0F;
    public static final float MEDIUM = 14.0F;
    public static final float LARGE = 18.0F;

    private static final class_2960 INTER =
            class_2960.method_60655(RaltaVik.MOD_ID, "inter");
    private static final class_2960 INTER_MEDIUM =
            class_2960.method_60655(RaltaVik.MOD_ID, "inter_medium");
    private static final class_2960 MONTSERRAT =
            class_2960.method_60655(RaltaVik.MOD_ID, "montserrat");
    private static final class_2960 MONTSERRAT_MEDIUM =
            class_2960.method_60655(RaltaVik.MOD_ID, "montserrat_medium");

    /** All selectable families. */
    public static final String[] FONTS = {"Inter", "Montserrat", "Vanilla"};

    /** Styled text is cached so it is not rebuilt on every draw. */
    private static final Map<String, class_2561> TEXT_CACHE = new HashMap<>();
    private static final int CACHE_LIMIT = 512;

    private FluxFont() {
    }

    private static class_310 mc() {
        return class_310.method_1551();
    }

    // ------------------------------------------------------- family resolve --

    /** Resolves the selected family name to a font identifier. */
    private static class_2960 fontId(boolean medium) {
        // A null font setting is read as Inter, and unknown names also fall through to Inter.
        String family = Theme.font == null ? "Inter" : Theme.font;
        if (family.equalsIgnoreCase("Montserrat")) {
            return medium ? MONTSERRAT_MEDIUM : MONTSERRAT;
        }
        if (family.equalsIgnoreCase("Vanilla")) {
            // A null id means the default font; styled() then builds the text without a font
            // style.
            return null; // no font style: the default font
        }
        return medium ? INTER_MEDIUM : INTER;
    }

    /** Builds (and caches) a component in the selected font family. */
    private static class_2561 styled(String text, boolean medium) {
        class_2960 fontId = fontId(medium);
        // The key pairs the font path with the text, split by a NUL char, so one string in two
        // families is cached twice.
        String key = (fontId == null ? "vanilla" : fontId.method_12832()) + "\0" + text;
        class_2561 cached = TEXT_CACHE.get(key);
        if (cached != null) {
            return cached;
        }
        class_2561 root = fontId == null
                ? class_2561.method_43470(text)
                : class_2561.method_43470(text)
                        .method_10862(class_2583.field_24360.method_27704(fontId));
        // The cache is not an LRU; at 512 entries it is emptied completely and then refills.
        if (TEXT_CACHE.size() >= CACHE_LIMIT) {
            TEXT_CACHE.clear();
        }
        TEXT_CACHE.put(key, root);
        return root;
    }

    /** Drop cached components when the font setting changes. */
    public static void invalidate() {
        TEXT_CACHE.clear();
    }

    /**
     * Checks that the bundled fonts actually loaded: measures a sample and
     * compares its width with the vanilla font. Pure log output, never touches
     * rendering state.
     */
    public static void verify() {
        String sample = "RaltaVik Привет 0123";
        try {
            float inter = mc().field_1772
                    .method_27525(class_2561.method_43470(sample)
                            .method_10862(class_2583.field_24360.method_27704(INTER)));
            float vanilla = mc().field_1772.method_27525(class_2561.method_43470(sample));
            // A width of zero or less means the styled sample measured as empty.
            if (inter <= 0.0F) {
                RaltaVik.LOGGER.warn("Font raltavik:inter measured as empty");
            } else if (inter == vanilla) {
                RaltaVik.LOGGER.warn(
                        "Font raltavik:inter looks identical to the vanilla font — the ttf provider may not have loaded");
            } else {
                RaltaVik.LOGGER.info(
                        "Font raltavik:inter loaded (probe width {} vs vanilla {})", inter, vanilla);
            }
        } catch (Exception e) {
            RaltaVik.LOGGER.warn("Could not verify the bundled fonts", e);
        }
    }

    // ----------------------------------------------------------- drawing ---

    /** Plain string draw: no shadow, returns the x just past the text. */
    public static float draw(class_332 graphics, String text, float x, float y, float size, int color) {
        return draw(graphics, text, x, y, size, color, false, false);
    }

    /** Same as {@link #draw(class_332, String, float, float, float, int)} but with a drop shadow. */
    public static float drawShadow(class_332 graphics, String text, float x, float y, float size, int color) {
        return draw(graphics, text, x, y, size, color, true, false);
    }

    /** Medium-weight draw. */
    public static float drawMedium(class_332 graphics, String text, float x, float y, float size, int color) {
        return draw(graphics, text, x, y, size, color, false, true);
    }

    /**
     * The full string draw: optional {@code shadow} and the {@code medium} weight
     * of the selected family.
     */
    public static float draw(class_332 graphics, String text, float x, float y, float size, int color, boolean shadow, boolean medium) {
        if (text == null || text.isEmpty()) {
            return x;
        }
        // The size is relative to the 9-unit base font, e.g. size 12 at fontScale 1 scales by
        // 12/9, about 1.33.
        float scale = size * Theme.fontScale / BASE_SIZE;
        class_4587 matrices = graphics.method_51448();
        // The push and pop keep the translate and scale confined to this one call.
        matrices.method_22903();
        matrices.method_46416(x, y, 0.0F);
        matrices.method_22905(scale, scale, 1.0F);
        // The text is drawn at 0,0 since the matrix already holds x, y and scale.
        graphics.method_51439(mc().field_1772, styled(text, medium), 0, 0, color, shadow);
        matrices.method_22909();
        // The return value is computed with width(), so it moves with the same scale as the draw.
        return x + width(text, size, medium);
    }

    /** Horizontally centered around {@code centerX}. Returns the x just past the text. */
    public static float drawCentered(class_332 graphics, String text, float centerX, float y, float size, int color, boolean medium) {
        return draw(graphics, text, centerX - width(text, size, medium) * 0.5F, y, size, color, false, medium);
    }

    /** Right-aligned so the text ends at {@code rightX}. */
    public static float drawRight(class_332 graphics, String text, float rightX, float y, float size, int color, boolean medium) {
        return draw(graphics, text, rightX - width(text, size, medium), y, size, color, false, medium);
    }

    /** Width of {@code text} at the given requested size. */
    public static float width(String text, float size) {
        return width(text, size, false);
    }

    /** Width of {@code text} at the given requested size and weight. */
    public static float width(String text, float size, boolean medium) {
        if (text == null || text.isEmpty()) {
            return 0.0F;
        }
        float scale = size * Theme.fontScale / BASE_SIZE;
        return mc().field_1772.method_27525(styled(text, medium)) * scale;
    }

    /** Height of a line of text at the given requested size. */
    public static float height(float size) {
        // This is the requested size times fontScale, not the measured glyph height, so centerY is
        // only approximate.
        return size * Theme.fontScale;
    }

    /**
     * Convenience: vertically center a line of text of the given size inside a
     * box whose top is {@code boxTop} and height {@code boxHeight}.
     *
     * @return the y to pass to {@link #draw}.
     */
    public static float centerY(float boxTop, float boxHeight, float size) {
        return boxTop + (boxHeight - height(size)) * 0.5F;
    }

    /** Truncates {@code text} with an ellipsis so it fits {@code maxWidth}. */
    public static String trim(String text, float size, float maxWidth, boolean medium) {
        // Null or text that fits comes back unchanged; null text does not get an ellipsis.
        if (text == null || text.isEmpty() || width(text, size, medium) <= maxWidth) {
            return text;
        }
        String ellipsis = "…";
        float ellipsisWidth = width(ellipsis, size, medium);
        StringBuilder out = new StringBuilder();
        float used = 0.0F;
        for (int i = 0; i < text.length(); i++) {
            // Each character is measured alone, so kerning and surrogate pairs are not taken into
            // account.
            float charWidth = width(String.valueOf(text.charAt(i)), size, medium);
            // Room is kept for the ellipsis; when even one character will not fit, the result is
            // the ellipsis alone.
            if (used + charWidth + ellipsisWidth > maxWidth) {
                break;
            }
            out.append(text.charAt(i));
            used += charWidth;
        }
        return out.append(ellipsis).toString();
    }
}
