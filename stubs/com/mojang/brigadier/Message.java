// Stand-in for Brigadier's Message (com.mojang.brigadier.Message): the supertype that gives Text its getString().
package com.mojang.brigadier;

public interface Message {
    String getString();
}
