package com.raltavik.mixin;

import net.minecraft.class_7172;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reaches the private value field of the simple option so it can be set directly.
 */
@Mixin(class_7172.class)
public interface SimpleOptionAccessor<T> {

	/**
	 * This writes the field directly, so the option's own setter never runs.
	 */
	@Accessor("value")
	void raltavik$setValue(T value);
}
