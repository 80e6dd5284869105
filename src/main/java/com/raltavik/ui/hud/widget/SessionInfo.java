/*
 * Draws a two-column HUD panel of session facts: clock, elapsed session time, ping, smoothed FPS,
 * player count, server address, JVM memory, and world day and time. Each frame, collectRows
 * refills three parallel lists through add, one entry per enabled setting whose data is available.
 * render then measures both columns, sizes the panel and draws labels on the left and values
 * right-aligned. With no rows, the widget collapses to zero size.
 */
package com.raltavik.ui.hud.widget;

import com.raltavik.core.Category;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.hud.HudWidget;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;
import com.raltavik.util.PlayerUtil;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_332;
import net.minecraft.class_642;

public final class SessionInfo extends HudWidget {

    /**
     * Both formatters are built once; the format mode picks one on each clock read.
     */
    private static final DateTimeFormatter HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter HOUR_MINUTE_SECOND = DateTimeFormatter.ofPattern("HH:mm:ss");

    private static final float ROW_HEIGHT = 13f;
    private static final float COLUMN_GAP = 18f;

    /**
     * Only two modes exist, and collectRows checks for "HH:mm:ss", so any other value shows hours
     * and minutes.
     */
    private final ModeSetting format = add(new ModeSetting(
            "Формат часов", "Точность часов", "HH:mm", "HH:mm", "HH:mm:ss"));
    private final BooleanSetting showClock = add(new BooleanSetting("Время", "Часы", true));
    private final BooleanSetting showSession = add(new BooleanSetting("Сессия", "Сколько идёт текущая игра", true));
    private final BooleanSetting showPing = add(new BooleanSetting("Пинг", "Задержка до сервера", true));
    private final BooleanSetting showFps = add(new BooleanSetting("FPS", "Частота кадров", true));
    private final BooleanSetting showPlayers = add(new BooleanSetting("Игроки", "Сколько игроков онлайн", false));
    private final BooleanSetting showServer = add(new BooleanSetting("Сервер", "Адрес текущего сервера", false));
    private final BooleanSetting showMemory = add(new BooleanSetting("Память", "Занятая память Java", false));
    private final BooleanSetting showGameTime = add(new BooleanSetting("Игровой день", "Номер дня и время в мире", false));

    /** Rebuilt every frame by collectRows(). */
    private final List<String> labels = new ArrayList<>(8);
    /**
     * values and tints share indexes with labels. add appends to all three, so the sizes always
     * match and index i is one row.
     */
    private final List<String> values = new ArrayList<>(8);
    private final List<Integer> tints = new ArrayList<>(8);
    /**
     * Captured when the widget is constructed; the session row shows the time elapsed since then.
     */
    private final long startedAt = System.currentTimeMillis();

    /**
     * Starts at 60 and moves 15% toward the current FPS on each frame the FPS row is enabled.
     */
    private float smoothedFps = 60f;

    public SessionInfo() {
        super("Info", "Время, пинг, FPS и другая информация о сессии",
                Category.UTILS, Icons.CLOCK, 0.86f, 0.09f);
    }

    @Override protected float getDefaultRelativeX() { return 0.86f; }
    @Override protected float getDefaultRelativeY() { return 0.09f; }

    @Override
    public void render(class_332 context, float delta, boolean preview) {
        float fade = preview ? 1f : fade(delta);
        collectRows();
        // This holds even in preview, unlike the potion list: with every row off or unavailable,
        // nothing is drawn.
        if (labels.isEmpty()) {
            width = 0f;
            height = 0f;
            return;
        }
        float labelW = 0f;
        float valueW = 0f;
        for (int i = 0; i < labels.size(); i++) {
            labelW = Math.max(labelW, FluxFont.width(labels.get(i), FluxFont.SMALL, false));
            valueW = Math.max(valueW, FluxFont.width(values.get(i), FluxFont.SMALL, true));
        }
        // Width is 14 plus the widest label, the 18 gap and the widest value, unless the header
        // plus 16 is larger.
        width = Math.max(headerWidth("Info") + 16f, 14f + labelW + COLUMN_GAP + valueW);
        // Four rows give HEADER_HEIGHT + 52 + PADDING - 3.
        height = HEADER_HEIGHT + labels.size() * ROW_HEIGHT + PADDING - 3f;

        float x = getX();
        float y = getY();
        panel(context, x, y, width, height);
        float rowY = header(context, x, y, "Info");

        for (int i = 0; i < labels.size(); i++) {
            FluxFont.draw(context, labels.get(i), x + PADDING, rowY, FluxFont.SMALL,
                    ColorUtil.multAlpha(Theme.textDim, fade));
            // Right alignment lines up the values along the panel's inner edge, whatever their
            // widths.
            FluxFont.drawRight(context, values.get(i), x + width - PADDING, rowY, FluxFont.SMALL,
                    ColorUtil.multAlpha(tints.get(i), fade), true);
            rowY += ROW_HEIGHT;
        }
    }

    /**
     * The order of these checks fixes the order of the rows on screen.
     */
    private void collectRows() {
        labels.clear();
        values.clear();
        tints.clear();

        if (showClock.get()) {
            add("Время", LocalTime.now().format(format.is("HH:mm:ss") ? HOUR_MINUTE_SECOND : HOUR_MINUTE), Theme.text);
        }
        if (showSession.get()) {
            add("Сессия", MathUtil.formatTime(System.currentTimeMillis() - startedAt), Theme.text);
        }
        if (showPing.get()) {
            int ping = PlayerUtil.ping();
            // Maps ping to a gradient position: 40 ms or less gives 1, 250 ms or more gives 0, and
            // 145 ms gives 0.5.
            float t = MathUtil.clamp(1f - (ping - 40f) / 210f, 0f, 1f);
            add("Пинг", ping + " ms", ColorUtil.healthGradient(t));
        }
        if (showFps.get()) {
            // Linear smoothing: from 60 with an actual 30, one frame gives 60 + 0.15 × (30 - 60) =
            // 55.5.
            smoothedFps = MathUtil.lerp(smoothedFps, mc.method_47599(), 0.15f);
            int fps = Math.round(smoothedFps);
            // 25 FPS or lower maps to 0 and 120 or higher to 1 on the gradient.
            float t = MathUtil.clamp((fps - 25f) / 95f, 0f, 1f);
            add("FPS", Integer.toString(fps), ColorUtil.healthGradient(t));
        }
        // Skipped while method_1562 is null. The count is the size of the collection method_2880
        // returns.
        if (showPlayers.get() && mc.method_1562() != null) {
            add("Игроки", Integer.toString(mc.method_1562().method_2880().size()), Theme.text);
        }
        if (showServer.get()) {
            class_642 info = mc.method_1558();
            // Same fallback as the server strip, but with a shorter single-player word and a dash
            // when neither case applies.
            String address = info == null ? (mc.method_1542() ? "Одиночная" : "—") : info.field_3761;
            // Trimmed to 90 wide so that a long address cannot stretch the panel.
            add("Сервер", FluxFont.trim(address, FluxFont.SMALL, 90f, true), Theme.text);
        }
        if (showMemory.get()) {
            Runtime rt = Runtime.getRuntime();
            // Integer division by 1024 × 1024 turns bytes into whole mebibytes, rounding down.
            long used = (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024);
            long max = rt.maxMemory() / (1024 * 1024);
            // The max <= 0 guard avoids dividing by zero. The color uses 1 - fill, so more free
            // memory sits higher on the gradient.
            float fill = max <= 0 ? 0f : (float) used / max;
            add("Память", used + " / " + max + " MB", ColorUtil.healthGradient(MathUtil.clamp(1f - fill, 0f, 1f)));
        }
        if (showGameTime.get() && mc.field_1687 != null) {
            long time = mc.field_1687.method_8532();
            // 30000 ticks gives day 1 and 6000 ticks into the day, shown as 12:00. 18500 into the
            // day gives (18 + 6) % 24 = 0 hours and 500 × 60 / 1000 = 30 minutes, shown as 00:30.
            long day = time / 24_000L;
            long ticks = time % 24_000L;
            // Minecraft day starts at 06:00.
            long hours = (ticks / 1_000L + 6L) % 24L;
            long minutes = (ticks % 1_000L) * 60L / 1_000L;
            add("День " + day, String.format(Locale.ROOT, "%02d:%02d", hours, minutes), Theme.text);
        }
    }

    /**
     * Appends one row to all three lists together, keeping their indexes aligned.
     */
    private void add(String label, String value, int tint) {
        labels.add(label);
        values.add(value);
        tints.add(tint);
    }
}
