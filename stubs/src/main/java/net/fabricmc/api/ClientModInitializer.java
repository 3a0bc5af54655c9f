package net.fabricmc.api;

/** Stand-in for Fabric Loader's ClientModInitializer, not Fabric's: the "client" entrypoint. */
public interface ClientModInitializer {
    void onInitializeClient();
}
