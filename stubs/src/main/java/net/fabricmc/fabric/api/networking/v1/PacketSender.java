package net.fabricmc.fabric.api.networking.v1;

/** Stand-in for Fabric API's PacketSender, not Fabric's; the mod only receives it. */
public interface PacketSender {
}
