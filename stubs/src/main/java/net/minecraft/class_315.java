package net.minecraft;

/** Stand-in for Minecraft's GameOptions (class_315), not the game's class. */
public class class_315 {
    public class_304 field_1867 = new class_304();
    public boolean field_1842;
}
