/*
 * Shows the current track from MediaSession as a card: an icon tile, trimmed title and artist
 * lines, an optional progress bar with elapsed and remaining times, and an optional row of three
 * control icons. onEnable starts MediaSession and onDisable stops it, so the session runs only
 * while the widget is enabled. render reads MediaSession state every frame. When there is no
 * track, the card still shows a status line in the preview or when MediaSession reports no
 * support. onKey maps three configurable keys to play/pause, next and previous.
 */
package com.raltavik.ui.hud.widget;

import com.raltavik.core.Category;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.KeybindSetting;
import com.raltavik.ui.Theme;
import com.raltavik.ui.hud.HudWidget;
import com.raltavik.ui.render.FluxFont;
import com.raltavik.ui.render.Icons;
import com.raltavik.ui.render.Render2D;
import com.raltavik.util.ColorUtil;
import com.raltavik.util.MathUtil;
import com.raltavik.util.MediaSession;

import java.util.Locale;

import net.minecraft.class_332;

/** Live "now playing" card with track info, progress and controls. */
public final class MusicBar extends HudWidget {

    private final BooleanSetting showProgress =
            add(new BooleanSetting("Прогресс", "Полоса воспроизведения и тайминги", true));
    private final BooleanSetting showControls =
            add(new BooleanSetting("Кнопки", "Иконки управления треком", true));
    /**
     * -1 is the unbound value, and onKey ignores it so unset keys never match a press.
     */
    private final KeybindSetting playPauseKey =
            add(new KeybindSetting("Пауза/играть", "Клавиша паузы текущего трека", -1));
    private final KeybindSetting nextKey =
            add(new KeybindSetting("Следующий", "Клавиша следующего трека", -1));
    private final KeybindSetting previousKey =
            add(new KeybindSetting("Предыдущий", "Клавиша предыдущего трека", -1));

    public MusicBar() {
        super("Music Bar", "Текущий трек из системного плеера (Windows)", Category.UTILS,
                Icons.MUSIC, 0.24f, 0.11f);
    }

    @Override protected float getDefaultRelativeX() { return 0.24f; }
    @Override protected float getDefaultRelativeY() { return 0.11f; }

    @Override
    public void onEnable() {
        super.onEnable();
        MediaSession.start();
    }

    @Override
    public void onDisable() {
        super.onDisable();
        MediaSession.stop();
    }

    @Override
    public void render(class_332 context, float delta, boolean preview) {
        boolean hasTrack = MediaSession.hasTrack();
        boolean supported = MediaSession.isSupported();
        // The card hides only when playback is supported, no track is present and this is not the
        // preview. On an unsupported system it stays visible to show the fallback text.
        if (!hasTrack && !preview && supported) { width = 0f; height = 0f; return; }
        float alpha = preview ? 1f : fade(delta);

        width = 152f;
        // Either optional section needs the taller 62 card, and the controls are placed from the
        // bottom of whichever height is chosen.
        height = (showProgress.get() || showControls.get()) ? 62f : 34f;
        float x = getX(), y = getY();
        panel(context, x, y, width, height);

        float art = 22f;
        // The music icon is inset by 5 on each side of the 22-unit art tile, which leaves it 12
        // wide.
        Render2D.rounded(context, x + PADDING, y + PADDING, art, art, 5f,
                ColorUtil.multAlpha(ColorUtil.withAlpha(Theme.text, 22), alpha));
        Render2D.icon(context, Icons.MUSIC, x + PADDING + 5f, y + PADDING + 5f, art - 10f,
                ColorUtil.multAlpha(Theme.accent(), alpha));

        // Title and artist each choose among the track text, a no-track message and an
        // unsupported-system message. When playback is supported but there is no track, the artist
        // line names the player through sourceName.
        String title = hasTrack ? MediaSession.getTitle()
                : (supported ? "Ничего не играет" : "Только Windows");
        String artist = hasTrack ? MediaSession.getArtist()
                : (supported ? sourceName() : "медиа-сессия недоступна");
        float textX = x + PADDING + art + 7f;
        // Text starts PADDING + 29 from the left edge and may use the rest of the width up to the
        // right PADDING. Both lines are trimmed to that width.
        float textW = width - (textX - x) - PADDING;
        FluxFont.drawMedium(context, FluxFont.trim(title, FluxFont.SMALL, textW, true), textX, y + PADDING, FluxFont.SMALL,
                ColorUtil.multAlpha(Theme.text, alpha));
        FluxFont.draw(context, FluxFont.trim(artist, FluxFont.SMALL, textW, false), textX, y + PADDING + 11f, FluxFont.SMALL,
                ColorUtil.multAlpha(Theme.textDim, alpha));

        if (showProgress.get() && hasTrack) {
            int pos = MediaSession.getPosition();
            // Duration is forced to at least 1 so the division never divides by zero, and the
            // clamp keeps the fill inside the bar. For example, position 90 of 180 fills half of
            // barW.
            int dur = Math.max(1, MediaSession.getDuration());
            float fraction = MathUtil.clamp((float) pos / dur, 0f, 1f);
            float barY = y + PADDING + art + 6f;
            float barW = width - PADDING * 2;
            Render2D.rounded(context, x + PADDING, barY, barW, 2.5f, 1.25f,
                    ColorUtil.multAlpha(ColorUtil.withAlpha(Theme.text, 24), alpha));
            Render2D.gradientH(context, x + PADDING, barY, barW * fraction, 2.5f, 1.25f,
                    ColorUtil.multAlpha(Theme.accent(), alpha), ColorUtil.multAlpha(Theme.accentTo(), alpha));
            float timeY = barY + 5f;
            // Position and remaining time are multiplied by 1000 as long values before formatting.
            FluxFont.draw(context, MathUtil.formatTime(pos * 1000L), x + PADDING, timeY, FluxFont.SMALL,
                    ColorUtil.multAlpha(Theme.textDim, alpha));
            FluxFont.drawRight(context, "-" + MathUtil.formatTime((dur - pos) * 1000L), x + width - PADDING, timeY,
                    FluxFont.SMALL, ColorUtil.multAlpha(Theme.textDim, alpha), false);
        }

        if (showControls.get()) {
            // The three 9-wide icons are centered on cx. The middle one spans cx - 4.5 to cx +
            // 4.5, and each chevron leaves a gap of 8.5 beside it.
            float controlY = y + height - PADDING - 9f;
            float cx = x + width * 0.5f;
            Render2D.icon(context, Icons.CHEVRON, cx - 22f, controlY, 9f, ColorUtil.multAlpha(Theme.textDim, alpha));
            // The middle icon switches with isPlaying.
            Render2D.icon(context, MediaSession.isPlaying() ? Icons.CLOSE : Icons.CHECK,
                    cx - 4.5f, controlY, 9f, ColorUtil.multAlpha(Theme.accent(), alpha));
            Render2D.icon(context, Icons.CHEVRON, cx + 13f, controlY, 9f, ColorUtil.multAlpha(Theme.textDim, alpha));
        }
    }

    /** Friendly name for the player app reported by the media session. */
    private String sourceName() {
        String app = MediaSession.getApp();
        // With no app name, the line shows MediaSession's last error text, or a waiting message
        // when that text is empty.
        if (app == null || app.isEmpty()) {
            String error = MediaSession.getLastError();
            return error.isEmpty() ? "ожидание плеера" : error;
        }
        // Matching is done on a lowercased copy, so case does not matter. The original app string
        // is still used for the fallback below.
        String lower = app.toLowerCase(Locale.ROOT);
        if (lower.contains("yandex") || lower.contains("music.yandex")) return "Яндекс Музыка";
        if (lower.contains("spotify")) return "Spotify";
        if (lower.contains("chrome") || lower.contains("msedge") || lower.contains("firefox")) return "Браузер";
        // Keep the part before the first '_' and after the last '.' of that.
        int cut = app.indexOf('_');
        // Example: Vendor.Player_x1 gives head Vendor.Player and then Player. A separator at index
        // 0 is not cut.
        String head = cut > 0 ? app.substring(0, cut) : app;
        cut = head.lastIndexOf('.');
        return cut > 0 ? head.substring(cut + 1) : head;
    }

    /** Handles the playback keybinds. */
    public void onKey(int key) {
        // Key presses are ignored while the widget is disabled or when MediaSession is
        // unsupported.
        if (!isEnabled() || !MediaSession.isSupported() || key == -1) return;
        // The checks run in order, so if one key is bound to several actions, only the first match
        // fires.
        if (key == playPauseKey.getKey()) MediaSession.togglePlayPause();
        else if (key == nextKey.getKey()) MediaSession.next();
        else if (key == previousKey.getKey()) MediaSession.previous();
    }
}
