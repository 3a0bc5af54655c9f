package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's ClientPlayerEntity (class_746), not the game's class. */
public class class_746 extends class_1657 {
    public class_746(UUID uuid, int id) {
        super(uuid, id);
    }
}
