package net.minecraft;

/** Stand-in for Minecraft's Hand (class_1268), not the game's type: the main hand alone. */
public enum class_1268 {
    field_5808
}
