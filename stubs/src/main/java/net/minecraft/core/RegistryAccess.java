// Plain stand-in for Minecraft 1.21.1's RegistryAccess: access to registries; here every registry is built in.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new ImmutableRegistryAccess(null);

    static RegistryAccess fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return new ImmutableRegistryAccess(registries);
    }

    record ImmutableRegistryAccess(Registry<? extends Registry<?>> registries) implements RegistryAccess {
    }
}
