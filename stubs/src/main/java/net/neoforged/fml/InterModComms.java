// Plain stand-in for NeoForge 21.1's InterModComms: messages one mod queues for another during loading.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

public final class InterModComms {
    private static final List<IMCMessage> QUEUE = new ArrayList<>();
    private static String currentSender = "minecraft";

    private InterModComms() {
    }

    public static boolean sendTo(String modId, String method, Supplier<?> thing) {
        if (!ModList.get().isLoaded(modId)) {
            return false;
        }
        QUEUE.add(new IMCMessage(currentSender, modId, method, thing));
        return true;
    }

    /** Hands the receiving mod its messages, taking them off the queue. */
    public static Stream<IMCMessage> getMessages(String modId, Predicate<String> methodMatcher) {
        List<IMCMessage> taken = new ArrayList<>();
        QUEUE.removeIf(message -> message.modId().equals(modId) && methodMatcher.test(message.method()) && taken.add(message));
        return taken.stream();
    }

    public static Stream<IMCMessage> getMessages(String modId) {
        return getMessages(modId, method -> true);
    }

    /** Launcher only: the mod whose enqueue listeners are running. */
    public static void setSender(String modId) {
        currentSender = modId;
    }

    public record IMCMessage(String senderModId, String modId, String method, Supplier<?> messageSupplier) {
        @SuppressWarnings("unchecked")
        public <T> Supplier<T> getMessageSupplier() {
            return (Supplier<T>) messageSupplier;
        }
    }
}
