package net.minecraft;

/** Stand-in for Minecraft's MinecraftClient (class_310), not the game's class; the host makes the one instance. */
public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public boolean paused;
    private final class_1041 window;

    public class_310(int width, int height) {
        window = new class_1041(width, height);
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    public boolean method_1493() {
        return paused;
    }
}
