// Plain stand-in for NeoForge 21.1's InterModEnqueueEvent lifecycle event.
package net.neoforged.fml.event.lifecycle;

public class InterModEnqueueEvent extends ParallelDispatchEvent {
}
