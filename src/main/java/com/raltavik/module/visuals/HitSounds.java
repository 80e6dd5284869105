/*
 * Plays the chosen sound when an AttackLandedEvent arrives, and can raise the pitch with damage.
 * onPostInit subscribes onHit to the event bus. onHit filters by enabled state, damage, target
 * kind and a millisecond cooldown before calling FluxSounds.play. lastPlayed is the only state
 * kept between hits.
 */
package com.raltavik.module.visuals;

import com.raltavik.RaltaVik;
import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.core.setting.SoundSetting;
import com.raltavik.event.AttackLandedEvent;
import com.raltavik.util.FluxSounds;
import com.raltavik.util.MathUtil;

public final class HitSounds extends Module {

    private final SoundSetting sound = add(new SoundSetting("Звук", "Какой звук проигрывать при попадании", "bubble"));
    private final SliderSetting volume = add(new SliderSetting("Громкость", "Громкость звука попадания", 0.8, 0.05, 1, 0.05));
    private final SliderSetting pitch = add(new SliderSetting("Питч", "Базовая высота звука", 1.0, 0.5, 2.0, 0.05));
    private final BooleanSetting pitchByDamage = add(new BooleanSetting("Питч от урона", "Повышать тон при сильном ударе", true));
    private final BooleanSetting onlyPlayers = add(new BooleanSetting("Только игроки", "Не реагировать на мобов", false));
    private final SliderSetting cooldown = add(new SliderSetting("Антиспам", "Минимальная пауза между звуками", 60, 0, 500, 10, true, "ms"));

    /**
     * Wall-clock time of the last sound; it starts at 0, so the first hit always passes the
     * cooldown check.
     */
    private long lastPlayed;

    public HitSounds() {
        super("Hit Sounds", "Звук при попадании по противнику", Category.VISUALS);
    }

    @Override
    public void onPostInit() {
        RaltaVik.getEventBus().subscribe(AttackLandedEvent.class, this::onHit);
    }

    private void onHit(AttackLandedEvent event) {
        // Hits of 0.05 damage or less are dropped here and do not touch the cooldown.
        if (!isEnabled() || event.damage <= 0.05f) return;
        if (onlyPlayers.get() && !event.isPlayer()) return;

        long now = System.currentTimeMillis();
        if (now - lastPlayed < cooldown.getInt()) return;
        // The timestamp moves only for hits that pass every filter, so a silenced hit does not
        // extend the pause; with the 60 ms default, a hit 40 ms after the last sound stays silent.
        lastPlayed = now;

        float finalPitch = pitch.getFloat();
        if (pitchByDamage.get()) {
            // до +0.6 к тону при уроне 20 и выше
            float bonus = MathUtil.clamp(event.damage / 20f, 0f, 1f) * 0.6f;
            // Example: damage 10 gives a bonus of 0.5 × 0.6 = 0.3, so base 1.0 becomes 1.3; base
            // 1.8 with damage 25 reaches 2.4 and is clamped to 2.0.
            finalPitch = MathUtil.clamp(finalPitch + bonus, 0.5f, 2.0f);
        }
        FluxSounds.play(sound.get(), volume.getFloat(), finalPitch);
    }

    @Override
    public String getHudSuffix() {
        return sound.getDisplayName();
    }
}
