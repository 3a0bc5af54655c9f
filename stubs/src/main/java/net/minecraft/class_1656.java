package net.minecraft;

/** Stand-in for Minecraft's PlayerAbilities (class_1656), not the game's class. */
public class class_1656 {
    public boolean field_7477;
    public boolean field_7479;
}
