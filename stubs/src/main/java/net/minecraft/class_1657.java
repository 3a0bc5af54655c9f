package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's PlayerEntity (class_1657), not the game's class. */
public class class_1657 extends class_1297 {
    public final class_1656 abilities = new class_1656();
    public boolean spectator;
    public boolean climbing;
    public float health = 20.0F;

    public class_1657(UUID uuid, int id) {
        super(uuid, id);
    }

    public boolean method_7325() {
        return spectator;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public boolean method_29504() {
        return health <= 0.0F;
    }

    public float method_6032() {
        return health;
    }

    /**
     * A stored flag; the game derives climbing from the occupied block.
     */
    public boolean method_6101() {
        return climbing;
    }
}
