package com.raltavik.module.combat;

import com.raltavik.RaltaVik;
import com.raltavik.core.Category;
import com.raltavik.core.Module;
import com.raltavik.core.setting.BooleanSetting;
import com.raltavik.core.setting.ModeSetting;
import com.raltavik.core.setting.SliderSetting;
import com.raltavik.ui.clickgui.ClickGuiScreen;
import com.raltavik.util.PlayerUtil;
import com.raltavik.util.Timer;

import net.minecraft.class_1713;
import net.minecraft.class_1799;

/**
 * When the player's health falls below a threshold, moves a totem of undying into the chosen
 * hand. Once health recovers it puts the item that was in that hand back where it was.
 */
public final class AutoSwap extends Module {

	/** Swap button that targets the offhand. */
	private static final int OFFHAND_BUTTON = 40;

	private final ModeSetting hand = add(new ModeSetting("Рука", "Куда класть тотем", "Offhand", "Offhand", "Mainhand"));
	private final SliderSetting threshold = add(new SliderSetting("Порог HP", "Ниже этого здоровья тотем идёт в руку", 12.0, 1.0, 20.0, 0.5));
	private final SliderSetting delay = add(new SliderSetting("Задержка", "Пауза между попытками", 150.0, 0.0, 1000.0, 25.0, true, "ms"));
	private final BooleanSetting includeAbsorption = add(new BooleanSetting("Учитывать абсорбцию", "Считать золотые сердца частью здоровья", true));
	private final BooleanSetting restore = add(new BooleanSetting("Возвращать предмет", "Вернуть прежний предмет в руку, когда опасность миновала", true));
	private final SliderSetting restoreAbove = add((SliderSetting) new SliderSetting("Порог возврата", "Выше этого здоровья предмет возвращается", 17.0, 1.0, 20.0, 0.5).visibleWhen(restore::get));
	private final BooleanSetting onlyWhenEmpty = add(new BooleanSetting("Только если пусто", "Не трогать руку, если там уже что-то есть", false));

	private final Timer timer = new Timer();
	/** Where the parked item lives in the inventory, or -1 when nothing is parked. */
	private int parkedSlot = -1;
	/** The item as it was before the swap, kept to verify the slot still holds it. */
	private class_1799 parkedStack = class_1799.field_8037;

	public AutoSwap() {
		super("AutoSwap", "Тотем в руку при низком HP с возвратом предмета", Category.COMBAT);
	}

	@Override
	public void onDisable() {
		// Forgetting the parked item means a re-enable never swaps back into a stale slot.
		parkedSlot = -1;
		parkedStack = class_1799.field_8037;
	}

	@Override
	public void onTick() {
		// The swap is a click sent through the interaction manager, so nothing happens without it.
		if (!inGame() || mc.field_1761 == null) {
			return;
		}
		// Stay out of the way while any screen other than the click GUI is open.
		if (mc.field_1755 != null && !(mc.field_1755 instanceof ClickGuiScreen)) {
			return;
		}
		// The timer is reset only after a swap, so delay is the minimum gap between one swap and
		// the next.
		if (!timer.passed(delay.getInt())) {
			return;
		}

		float health = includeAbsorption.get() ? PlayerUtil.totalHealth(mc.field_1724) : mc.field_1724.method_6032();

		// With defaults 12 and 17, health between them triggers neither action, so it cannot flip
		// back and forth. If restoreAbove is set below threshold, this branch wins because it is
		// checked first.
		if (health <= threshold.get()) {
			equipTotem();
		} else if (restore.get() && health >= restoreAbove.get()) {
			restoreItem();
		}
	}

	private void equipTotem() {
		class_1799 current = currentHandStack();
		if (PlayerUtil.isTotem(current)) {
			return;
		}
		if (onlyWhenEmpty.get() && !current.method_7960()) {
			return;
		}

		int slot = PlayerUtil.findTotemSlot(mc.field_1724);
		if (slot < 0) {
			return;
		}

		// After the swap, this slot holds the former hand item, which is why the restore swaps
		// with the same slot.
		parkedSlot = slot;
		parkedStack = current.method_7972();

		swapWithHand(slot);
		timer.reset();
	}

	private void restoreItem() {
		if (parkedSlot < 0) {
			return;
		}
		// If the totem is no longer in hand, forget the parked item.
		if (!PlayerUtil.isTotem(currentHandStack())) {
			parkedSlot = -1;
			parkedStack = class_1799.field_8037;
			return;
		}
		// The hand was empty before the swap, so there is nothing to bring back and the totem
		// stays.
		if (parkedStack.method_7960()) {
			parkedSlot = -1;
			return;
		}

		class_1799 parked = mc.field_1724.method_31548().method_5438(parkedSlot);
		// If the slot was emptied or now holds something else, swapping would bring the wrong item
		// into the hand, so the record is dropped instead.
		if (parked.method_7960() || !class_1799.method_7984(parked, parkedStack)) {
			parkedSlot = -1;
			parkedStack = class_1799.field_8037;
			return;
		}

		// The same swap moves the old item back into the hand and the totem back into its slot.
		swapWithHand(parkedSlot);
		parkedSlot = -1;
		parkedStack = class_1799.field_8037;
		timer.reset();
	}

	private class_1799 currentHandStack() {
		return hand.is("Mainhand") ? mc.field_1724.method_6047() : mc.field_1724.method_6079();
	}

	private void swapWithHand(int inventorySlot) {
		// For the main hand, the button is the selected hotbar index, so the swap targets whatever
		// slot is currently held.
		int button = hand.is("Mainhand") ? mc.field_1724.method_31548().field_7545 : OFFHAND_BUTTON;
		// A failed click is only logged. The tick carries on.
		try {
			mc.field_1761.method_2906(
					mc.field_1724.field_7498.field_7763,
					PlayerUtil.toScreenSlot(inventorySlot),
					button,
					class_1713.field_7791,
					mc.field_1724);
		} catch (Exception e) {
			RaltaVik.LOGGER.warn("AutoSwap could not move the totem", e);
		}
	}

	@Override
	public String getHudSuffix() {
		// For example, Offhand with threshold 12.5 shows "O 12", because the cast drops the
		// fraction.
		return hand.get().charAt(0) + " " + (int) threshold.get();
	}
}
