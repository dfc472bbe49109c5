// Plain stand-in for Curios' CuriosApi: curio slots exist for the slot types mods asked for over IMC,
// and a slot takes only the items its item tag (data/curios/tags/item/<type>.json) lists.
package top.theillusivec4.curios.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.InterModComms;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    public static final String MODID = "curios";
    private static final Map<String, Integer> SLOT_TYPES = new LinkedHashMap<>();
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {
    }

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Every living entity gets an inventory here, sized by the slot types known when it is
        // first asked for, while real Curios gives an empty Optional for entities without a curios
        // inventory.
        return Optional.of(INVENTORIES.computeIfAbsent(entity, Inventory::new));
    }

    /** Stand-in only: what Curios does on IMC processing, creating the requested slot types. */
    public static void processImc() {
        InterModComms.getMessages(MODID, SlotTypeMessage.REGISTER_TYPE::equals).forEach(message -> {
            SlotTypeMessage type = (SlotTypeMessage) message.messageSupplier().get();
            SLOT_TYPES.merge(type.identifier(), type.size(), Math::max);
        });
    }

    /** Stand-in only: the slot types and their sizes. */
    public static Map<String, Integer> getSlotTypes() {
        return SLOT_TYPES;
    }

    private static Set<Item> taggedItems(String identifier) {
        Set<Item> items = new HashSet<>();
        try {
            for (URL url : Collections.list(CuriosApi.class.getClassLoader().getResources("data/curios/tags/item/" + identifier + ".json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(value.getAsString()));
                        if (item != null) {
                            items.add(item);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return items;
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final LivingEntity entity;
        private final Map<String, ItemStack[]> stacks = new LinkedHashMap<>();

        private Inventory(LivingEntity entity) {
            this.entity = entity;
            SLOT_TYPES.forEach((identifier, size) -> {
                ItemStack[] slots = new ItemStack[size];
                java.util.Arrays.fill(slots, ItemStack.EMPTY);
                stacks.put(identifier, slots);
            });
        }

        @Override
        public Optional<SlotResult> findFirstCurio(Item item) {
            return findFirstCurio(stack -> stack.is(item));
        }

        @Override
        public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
            for (Map.Entry<String, ItemStack[]> entry : stacks.entrySet()) {
                ItemStack[] slots = entry.getValue();
                for (int i = 0; i < slots.length; i++) {
                    if (!slots[i].isEmpty() && filter.test(slots[i])) {
                        // This stub reports every match as visible, while real Curios takes
                        // visibility from the slot's render toggle.
                        return Optional.of(new SlotResult(new SlotContext(entry.getKey(), entity, i, false, true), slots[i]));
                    }
                }
            }
            return Optional.empty();
        }

        @Override
        public void setEquippedCurio(String identifier, int index, ItemStack stack) {
            ItemStack[] slots = stacks.get(identifier);
            if (slots == null || index < 0 || index >= slots.length) {
                throw new IllegalArgumentException("No curio slot " + identifier + "#" + index);
            }
            // Real Curios stores the stack without any tag check and ignores an out-of-range
            // index, but this stub throws for both and reads the tag JSON straight from the
            // classpath on each call.
            if (!stack.isEmpty() && !taggedItems(identifier).contains(stack.getItem())) {
                throw new IllegalArgumentException(stack.getItem() + " does not fit curio slot " + identifier);
            }
            slots[index] = stack;
        }

        @Override
        public Map<String, ItemStack[]> getEquippedCurios() {
            return stacks;
        }
    }
}
