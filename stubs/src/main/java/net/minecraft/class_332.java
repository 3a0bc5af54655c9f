package net.minecraft;

import java.awt.image.BufferedImage;

/** Stand-in for Minecraft's DrawContext (class_332), not the game's class: it paints onto an image. */
public class class_332 {
    private final BufferedImage image;

    public class_332(BufferedImage image) {
        this.image = image;
    }

    // Fills x1 <= x < x2, y1 <= y < y2, blending the colour over what is there by its alpha.
    public void method_25294(int x1, int y1, int x2, int y2, int argbColor) {
        int a = argbColor >>> 24;
        for (int y = Math.max(y1, 0); y < Math.min(y2, image.getHeight()); y++) {
            for (int x = Math.max(x1, 0); x < Math.min(x2, image.getWidth()); x++) {
                int under = image.getRGB(x, y);
                int out = (a + (under >>> 24) * (255 - a) / 255) << 24;
                for (int shift = 0; shift < 24; shift += 8) {
                    int src = argbColor >> shift & 0xFF;
                    int dst = under >> shift & 0xFF;
                    out |= (src * a + dst * (255 - a)) / 255 << shift;
                }
                image.setRGB(x, y, out);
            }
        }
    }
}
