package net.minecraft;

/** Stand-in for Minecraft's Vec3d (class_243), not the game's class. */
public class class_243 {
    public final double x;
    public final double y;
    public final double z;

    public class_243(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_37268() {
        return x * x + z * z;
    }
}
