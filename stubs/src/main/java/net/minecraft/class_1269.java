package net.minecraft;

/** Stand-in for Minecraft's ActionResult (class_1269), not the game's class; only PASS is used. */
public class class_1269 {
    public static final class_1269 field_5811 = new class_1269();
}
