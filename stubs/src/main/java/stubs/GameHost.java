package stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.solberel.endurance.client.StaminaClientState;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1041;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

/**
 * Host stand-in, not Minecraft: it loads the mod through fabric.mod.json as Fabric Loader does, starts a
 * world with one player and plays steps in the game's event order (shared/minecraft-names.md). A step is
 * FLAGS[:TICKS], its flags joined by '+'; the README lists them.
 */
public final class GameHost {
    public static final int BACKGROUND = 0xFF808080;
    private static final List<String> FLAGS = List.of("idle", "walk", "sprint", "jump", "climb", "swim", "water", "fly",
            "creative", "spectator", "air", "hidehud", "pause", "attack", "die", "respawn", "portal", "relog");
    private static final PacketSender SENDER = new PacketSender() { };
    private static final class_9779 TICK_COUNTER = new class_9779() { };
    // Each kind of entrypoint loads once per JVM, since the events it registers with are static.
    private static final Set<String> LOADED = new HashSet<>();

    public final class_310 client = new class_310(320, 240);
    // Attacks that no listener cancelled on the server, so they went ahead.
    public int attacksLanded;
    private final boolean dedicated;
    private final UUID uuid = UUID.randomUUID();
    private final MinecraftServer server = new MinecraftServer();
    private final class_1297 target = new class_1297(UUID.randomUUID(), 0);
    private final class_1937 clientWorld = new class_1937(true);
    private final class_1937 serverWorld = new class_1937(false);
    private class_3222 serverPlayer;
    private boolean reportedSprint;
    private double ground = 64.0;
    private int nextEntityId = 1;
    private int ticks;

    public GameHost(boolean dedicated) {
        this.dedicated = dedicated;
        load("main", ModInitializer.class, ModInitializer::onInitialize);
        if (!dedicated) {
            load("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
        }
        join();
    }

    public static void main(String[] args) throws IOException {
        List<String> steps = new ArrayList<>(List.of(args));
        boolean dedicated = steps.remove("--server");
        int at = steps.indexOf("--png");
        String png = at >= 0 && at + 1 < steps.size() ? steps.remove(at + 1) : null;
        steps.remove("--png");
        try {
            if (steps.isEmpty() || at >= 0 && png == null) {
                throw new IllegalArgumentException("usage: [--server] [--png FILE] STEP...");
            }
            GameHost host = new GameHost(dedicated);
            for (String step : steps) {
                System.out.println(host.play(step));
            }
            if (png != null) {
                ImageIO.write(host.hud(), "png", new File(png));
            }
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            System.exit(2);
        }
    }

    public class_3222 serverPlayer() {
        return serverPlayer;
    }

    /** Plays one step and returns its line. */
    public String play(String step) {
        String[] parts = step.split(":", 2);
        Set<String> flags = new HashSet<>(List.of(parts[0].split("\\+")));
        int count = parts.length == 1 ? 1 : parts[1].matches("\\d{1,6}") ? Integer.parseInt(parts[1]) : 0;
        if (count < 1 || !FLAGS.containsAll(flags)) {
            throw new IllegalArgumentException("unknown step '" + step + "': FLAGS[:TICKS], flags of " + FLAGS);
        }
        client.field_1690.field_1867.pressed = flags.contains("sprint");
        client.field_1690.field_1842 = flags.contains("hidehud");
        client.paused = flags.contains("pause");
        if (flags.contains("die")) {
            serverPlayer.health = 0.0F;
            client.field_1724.health = 0.0F;
        }
        if (flags.contains("respawn") || flags.contains("portal")) {
            respawn(flags.contains("portal"));
        }
        if (flags.contains("relog")) {
            relog();
        }
        for (int i = 0; i < count; i++) {
            tick(flags, i % 2 == 0);
        }
        String line = step + " tick " + ticks + ":";
        if (!dedicated) {
            line += String.format(Locale.ROOT, " client stamina %.1f exhausted %b sprinting %b key %b |",
                    StaminaClientState.getStamina(), StaminaClientState.isExhausted(),
                    client.field_1724.method_5624(), client.field_1690.field_1867.pressed);
        }
        return line + " server sprinting " + serverPlayer.method_5624();
    }

    /** Fires HudRenderCallback over the window's size on a plain grey background. */
    public BufferedImage hud() {
        class_1041 window = client.method_22683();
        BufferedImage image = new BufferedImage(window.method_4486(), window.method_4502(), BufferedImage.TYPE_INT_ARGB);
        class_332 context = new class_332(image);
        context.method_25294(0, 0, image.getWidth(), image.getHeight(), BACKGROUND);
        HudRenderCallback.EVENT.listeners().forEach(l -> l.onHudRender(context, TICK_COUNTER));
        return image;
    }

    private static <T> void load(String kind, Class<T> type, Consumer<T> init) {
        if (!LOADED.add(kind)) {
            return;
        }
        try (Reader in = new InputStreamReader(GameHost.class.getResourceAsStream("/fabric.mod.json"),
                StandardCharsets.UTF_8)) {
            for (JsonElement name : JsonParser.parseReader(in).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
                // Only plain class-name strings are read; Fabric Loader also accepts entries
                // written as objects with an adapter and a value, and Class::member references.
                init.accept(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load the " + kind + " entrypoints", e);
        }
    }

    // A tick: the client's (its start, input and movement, end), then, unless paused, the server's (its
    // start, the moves the client sent, its end). The jump flag leaves the ground on every other tick.
    private void tick(Set<String> flags, boolean jumpUp) {
        ticks++;
        boolean moves = !client.paused;
        class_746 player = client.field_1724;
        if (moves && flags.contains("climb")) {
            ground += 0.1;
        }
        boolean up = flags.contains("jump") && jumpUp;
        boolean sent = clientTick(() -> {
            if (!moves) {
                return false;
            }
            move(player, flags, up);
            player.method_5728(client.field_1690.field_1867.pressed);
            // The client's own callback runs first; an unmodded client has none, and a cancelled attack is
            // never sent.
            return flags.contains("attack") && (dedicated || attack(player, clientWorld));
        });
        // Even with dedicated set, a paused client skips the server tick here, whereas a real
        // dedicated server keeps ticking while one client is paused.
        if (!moves) {
            return;
        }
        ServerTickEvents.START_SERVER_TICK.listeners().forEach(l -> l.onStartTick(server));
        move(serverPlayer, flags, up);
        // A client reports its sprint only when its own sprint state changes.
        if (player.method_5624() != reportedSprint) {
            reportedSprint = player.method_5624();
            serverPlayer.method_5728(reportedSprint);
        }
        if (sent && attack(serverPlayer, serverWorld)) {
            attacksLanded++;
        }
        ServerTickEvents.END_SERVER_TICK.listeners().forEach(l -> l.onEndTick(server));
    }

    // Returns what the input phase returns: whether an attack was sent to the server.
    private boolean clientTick(BooleanSupplier inputAndMovement) {
        if (!dedicated) {
            ClientTickEvents.START_CLIENT_TICK.listeners().forEach(l -> l.onStartTick(client));
        }
        boolean sent = inputAndMovement.getAsBoolean();
        if (!dedicated) {
            ClientTickEvents.END_CLIENT_TICK.listeners().forEach(l -> l.onEndTick(client));
        }
        return sent;
    }

    private void move(class_1657 player, Set<String> flags, boolean up) {
        boolean swim = flags.contains("swim");
        boolean moving = swim || flags.contains("walk") || flags.contains("sprint");
        player.velocity = new class_243(moving ? 0.2 : 0.0, up ? 0.42 : 0.0, 0.0);
        player.y = up ? ground + 0.42 : ground;
        player.climbing = flags.contains("climb");
        player.onGround = !(up || player.climbing || swim || flags.contains("fly"));
        player.swimming = swim;
        player.touchingWater = swim || flags.contains("water");
        player.abilities.field_7477 = flags.contains("creative");
        player.abilities.field_7479 = flags.contains("fly");
        player.spectator = flags.contains("spectator");
        player.air = flags.contains("air") ? 200 : player.method_5748();
    }

    // True when every listener passes, so the attack goes ahead.
    private boolean attack(class_1657 player, class_1937 world) {
        for (AttackEntityCallback listener : AttackEntityCallback.EVENT.listeners()) {
            if (listener.interact(player, world, class_1268.field_5808, target, null) != class_1269.field_5811) {
                return false;
            }
        }
        return true;
    }

    private void join() {
        newPlayers(nextEntityId++);
        server.method_3760().method_14571().add(serverPlayer);
        class_3244 handler = new class_3244(serverPlayer);
        ServerPlayConnectionEvents.JOIN.listeners().forEach(l -> l.onPlayReady(handler, SENDER, server));
        if (!dedicated) {
            ClientPlayConnectionEvents.JOIN.listeners().forEach(l -> l.onPlayReady(new class_634(), SENDER, client));
        }
    }

    private void newPlayers(int entityId) {
        serverPlayer = new class_3222(uuid, entityId);
        client.field_1724 = new class_746(uuid, entityId);
        serverPlayer.y = ground;
        client.field_1724.y = ground;
        reportedSprint = false;
    }

    private void respawn(boolean alive) {
        class_3222 old = serverPlayer;
        newPlayers(old.id);
        class_3222 fresh = serverPlayer;
        List<class_3222> players = server.method_3760().method_14571();
        players.set(players.indexOf(old), fresh);
        ServerPlayerEvents.COPY_FROM.listeners().forEach(l -> l.copyFromPlayer(old, fresh, alive));
        ServerPlayerEvents.AFTER_RESPAWN.listeners().forEach(l -> l.afterRespawn(old, fresh, alive));
    }

    private void relog() {
        class_3244 handler = new class_3244(serverPlayer);
        ServerPlayConnectionEvents.DISCONNECT.listeners().forEach(l -> l.onPlayDisconnect(handler, server));
        server.method_3760().method_14571().remove(serverPlayer);
        if (!dedicated) {
            ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(l -> l.onPlayDisconnect(new class_634(), client));
        }
        client.field_1724 = null;
        clientTick(() -> false);
        join();
    }
}
