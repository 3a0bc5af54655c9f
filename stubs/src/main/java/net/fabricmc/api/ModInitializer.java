package net.fabricmc.api;

/** Stand-in for Fabric Loader's ModInitializer, not Fabric's: the "main" entrypoint. */
public interface ModInitializer {
    void onInitialize();
}
