// Plain stand-in for NeoForge 21.1's PacketDistributor: sends client payloads to the integrated server.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer.current().handlePayload(payload);
        for (CustomPacketPayload other : payloads) {
            MinecraftServer.current().handlePayload(other);
        }
    }
}
