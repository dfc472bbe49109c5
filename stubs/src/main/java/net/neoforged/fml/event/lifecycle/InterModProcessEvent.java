// Plain stand-in for NeoForge 21.1's InterModProcessEvent lifecycle event.
package net.neoforged.fml.event.lifecycle;

public class InterModProcessEvent extends ParallelDispatchEvent {
}
