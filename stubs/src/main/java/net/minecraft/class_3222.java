package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's ServerPlayerEntity (class_3222), not the game's class. */
public class class_3222 extends class_1657 {
    public class_3222(UUID uuid, int id) {
        super(uuid, id);
    }
}
