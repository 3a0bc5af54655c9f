package net.minecraft;

/** Stand-in for Minecraft's ClientPlayNetworkHandler (class_634), not the game's class; the mod only receives it. */
public class class_634 {
}
