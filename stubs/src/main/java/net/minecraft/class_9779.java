package net.minecraft;

/** Stand-in for Minecraft's RenderTickCounter (class_9779), not the game's interface; the mod only receives it. */
public interface class_9779 {
}
