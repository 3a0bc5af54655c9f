package net.minecraft;

/** Stand-in for Minecraft's EntityHitResult (class_3966), not the game's class; the mod only receives it. */
public class class_3966 {
}
