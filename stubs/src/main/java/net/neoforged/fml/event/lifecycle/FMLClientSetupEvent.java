// Plain stand-in for NeoForge 21.1's FMLClientSetupEvent lifecycle event.
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
