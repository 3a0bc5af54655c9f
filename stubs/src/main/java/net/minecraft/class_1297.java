package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's Entity (class_1297), not the game's class; the host sets its public state. */
public class class_1297 {
    public final UUID uuid;
    public final int id;
    public boolean sprinting;
    /**
     * Starts true here, while the game's Entity leaves this field false until movement sets it.
     */
    public boolean onGround = true;
    public double y;
    public boolean swimming;
    public boolean touchingWater;
    public class_243 velocity = new class_243(0, 0, 0);
    public int air = 300;

    public class_1297(UUID uuid, int id) {
        this.uuid = uuid;
        this.id = id;
    }

    public boolean method_5624() {
        return sprinting;
    }

    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public UUID method_5667() {
        return uuid;
    }

    public int method_5628() {
        return id;
    }

    public boolean method_24828() {
        return onGround;
    }

    public double method_23318() {
        return y;
    }

    public boolean method_5681() {
        return swimming;
    }

    public boolean method_5799() {
        return touchingWater;
    }

    public class_243 method_18798() {
        return velocity;
    }

    public int method_5669() {
        return air;
    }

    public int method_5748() {
        return 300;
    }
}
