// Plain stand-in for NeoForge 21.1's IPayloadHandler: runs a received payload.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
