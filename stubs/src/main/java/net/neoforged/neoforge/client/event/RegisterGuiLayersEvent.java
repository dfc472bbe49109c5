// Plain stand-in for NeoForge 21.1's RegisterGuiLayersEvent: on the mod bus, mods place their HUD layers among the vanilla ones.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * This stub has no registerBelowAll, which NeoForge's event offers for placing a layer beneath all
 * the others.
 */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final Map<ResourceLocation, LayeredDraw.Layer> layers;

    // Stand-in: edits the ordered layer map in place (Minecraft.getInstance().getGuiLayers()).
    public RegisterGuiLayersEvent(Map<ResourceLocation, LayeredDraw.Layer> layers) {
        this.layers = layers;
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        insert(layers.size(), id, layer);
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        insert(indexOf(other) + 1, id, layer);
    }

    public void registerBelow(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        insert(indexOf(other), id, layer);
    }

    private int indexOf(ResourceLocation other) {
        int index = new ArrayList<>(layers.keySet()).indexOf(other);
        if (index < 0) {
            throw new IllegalArgumentException("No GUI layer " + other);
        }
        return index;
    }

    private void insert(int index, ResourceLocation id, LayeredDraw.Layer layer) {
        if (layers.containsKey(id)) {
            throw new IllegalStateException("GUI layer " + id + " is already registered");
        }
        List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> entries = new ArrayList<>(layers.entrySet());
        entries.add(index, Map.entry(id, layer));
        layers.clear();
        for (Map.Entry<ResourceLocation, LayeredDraw.Layer> entry : entries) {
            layers.put(entry.getKey(), entry.getValue());
        }
    }
}
