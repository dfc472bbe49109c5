// Plain stand-in for NeoForge 21.1's ParallelDispatchEvent: a lifecycle event with work queued for the main thread.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        work.add(runnable);
        return CompletableFuture.completedFuture(null);
    }

    /** Launcher only: runs the queued work once the event has been posted. */
    public void runQueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
