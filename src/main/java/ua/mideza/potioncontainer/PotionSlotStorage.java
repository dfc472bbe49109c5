/*
 * Stores the contents of a potion container item in its custom tag. The tag holds a "Slots" list
 * of 16 compounds, each with a potion id, a count, a saved single-potion stack, an auto-refill
 * flag and a timer, plus container-wide auto-active and extract-slot values. Reads go through
 * getSlotTag and getPotionStack, which rebuild a counted stack. Writes go through setSlotStack and
 * updateSlotTag. Adding, swapping, extracting, drinking or throwing, and refilling from the
 * inventory are built on those two paths. findUsableContainer picks which container a player's
 * action uses.
 */
package ua.mideza.potioncontainer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;

import ua.mideza.potioncontainer.autodrink.DrinkQueueManager;
import ua.mideza.potioncontainer.compat.CuriosCompat;

public final class PotionSlotStorage {
    private static final String ROOT = "PotionContainer";
    private static final String TAG_SLOTS = "Slots";

    private static final String TAG_POTION = "Potion";
    private static final String TAG_COUNT = "Count";
    private static final String TAG_STACK = "Stack";
    private static final String TAG_ENABLED = "Enabled";
    private static final String TAG_TIMER = "TimerTicks";
    private static final String TAG_EXTRACT_SLOT = "ExtractSlot";

    /**
     * Storage always has this many slots, even when the menu shows fewer (see
     * getVisibleSlotCount).
     */
    public static final int MAX_SLOT_COUNT = 16;
    public static final int SLOT_COUNT = MAX_SLOT_COUNT;

    /**
     * 200 ticks, which is 10 seconds at 20 ticks per second.
     */
    public static final int DEFAULT_TIMER_TICKS = 20 * 10;

    /**
     * When the tag has no slot list, one with SLOT_COUNT empty entries is put in first, so callers
     * always get a list.
     */
    public static ListTag getOrCreateSlots(ItemStack containerStack) {
        CompoundTag tag = ItemStackData.getOrCreateTag(containerStack);
        if (!tag.contains(TAG_SLOTS)) {
            ListTag slots = new ListTag();
            for (int i = 0; i < SLOT_COUNT; i++) {
                slots.add(createEmptySlot());
            }
            tag.put(TAG_SLOTS, slots);
        }
        return tag.getList(TAG_SLOTS, Tag.TAG_COMPOUND);
    }

    private static CompoundTag createEmptySlot() {
        CompoundTag slot = new CompoundTag();
        // "minecraft:empty" with count 0 marks a slot as holding nothing.
        slot.putString(TAG_POTION, "minecraft:empty");
        slot.putInt(TAG_COUNT, 0);
        slot.putBoolean(TAG_ENABLED, false);
        slot.putInt(TAG_TIMER, DEFAULT_TIMER_TICKS);
        return slot;
    }

    private static CompoundTag getSlotTag(ItemStack containerStack, int index) {
        // Out-of-range indices are clamped rather than rejected. For example, -3 reads slot 0 and
        // 20 reads slot 15.
        int safe = Math.max(0, Math.min(SLOT_COUNT - 1, index));
        ListTag slots = getOrCreateSlots(containerStack);
        // Pads a short list so getCompound(safe) always finds a compound entry.
        while (slots.size() < SLOT_COUNT) {
            slots.add(createEmptySlot());
        }
        return slots.getCompound(safe);
    }

    /**
     * Applies the same clamp, creation and padding as getSlotTag, but inside
     * ItemStackData.updateTag, so the updater edits the entry within the tag that the update
     * callback receives.
     */
    private static void updateSlotTag(ItemStack containerStack, int index, Consumer<CompoundTag> updater) {
        int safe = Math.max(0, Math.min(SLOT_COUNT - 1, index));
        ItemStackData.updateTag(containerStack, tag -> {
            if (!tag.contains(TAG_SLOTS)) {
                ListTag slots = new ListTag();
                for (int i = 0; i < SLOT_COUNT; i++) {
                    slots.add(createEmptySlot());
                }
                tag.put(TAG_SLOTS, slots);
            }

            ListTag slots = tag.getList(TAG_SLOTS, Tag.TAG_COMPOUND);
            while (slots.size() < SLOT_COUNT) {
                slots.add(createEmptySlot());
            }
            updater.accept(slots.getCompound(safe));
        });
    }

    public static String getPotionId(ItemStack containerStack, int index) {
        return getSlotTag(containerStack, index).getString(TAG_POTION);
    }

    public static int getCount(ItemStack containerStack, int index) {
        return getSlotTag(containerStack, index).getInt(TAG_COUNT);
    }

    public static int getVisibleSlotCount() {
        // Clamps the configured menu size to 1..16. For example, 0 gives 1 and 40 gives 16.
        return Math.max(1, Math.min(MAX_SLOT_COUNT, Config.menuStackCount));
    }

    /**
     * Two slot formats are read. When a saved "Stack" compound exists, it is parsed, and if
     * parsing yields nothing, a plain potion is rebuilt from the stored id. Without one, the
     * potion is rebuilt from the id alone. A count of 0 or less gives EMPTY in both cases.
     */
    public static ItemStack getPotionStack(ItemStack containerStack, int index) {
        CompoundTag slot = getSlotTag(containerStack, index);
        if (slot.contains(TAG_STACK, Tag.TAG_COMPOUND)) {
            int count = Math.max(0, slot.getInt(TAG_COUNT));
            if (count <= 0) {
                return ItemStack.EMPTY;
            }

            ItemStack stack = ItemStackData.parse(slot.getCompound(TAG_STACK));
            if (stack.isEmpty()) {
                stack = new ItemStack(Items.POTION);
                stack.setCount(1);
                setPotion(stack, resolvePotion(slot.getString(TAG_POTION)));
            }
            return asContainerSlotStack(stack, count);
        }

        int count = slot.getInt(TAG_COUNT);
        if (count <= 0) {
            return ItemStack.EMPTY;
        }

        ItemStack migrated = new ItemStack(Items.POTION);
        setPotion(migrated, resolvePotion(slot.getString(TAG_POTION)));
        return asContainerSlotStack(migrated, count);
    }

    /**
     * The copy gets MAX_STACK_SIZE raised to the configured limit so it can show counts above the
     * item's usual limit. Its count is capped at that limit: with a limit of 64, a count of 100
     * becomes 64.
     */
    public static ItemStack asContainerSlotStack(ItemStack stack, int count) {
        if (stack.isEmpty() || count <= 0) {
            return ItemStack.EMPTY;
        }
        ItemStack copy = stack.copy();
        copy.set(DataComponents.MAX_STACK_SIZE, Math.max(1, Config.potionStackLimit));
        copy.setCount(Math.min(count, Config.potionStackLimit));
        return copy;
    }

    public static boolean isContainerEmpty(ItemStack containerStack) {
        // Checks all 16 stored slots, including those hidden by a smaller visible count.
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (!getPotionStack(containerStack, i).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEnabled(ItemStack containerStack, int index) {
        return getSlotTag(containerStack, index).getBoolean(TAG_ENABLED);
    }

    public static boolean isSplashPotion(ItemStack stack) {
        return !stack.isEmpty() && stack.is(Items.SPLASH_POTION);
    }

    public static int getTimer(ItemStack containerStack, int index) {
        return getSlotTag(containerStack, index).getInt(TAG_TIMER);
    }

    public static void setTimer(ItemStack containerStack, int index, int ticks) {
        updateSlotTag(containerStack, index, slot -> slot.putInt(TAG_TIMER, Math.max(0, ticks)));
    }

    public static void setEnabled(ItemStack containerStack, int index, boolean value) {
        // Auto-refill cannot be turned on for a splash potion, while turning it off always goes
        // through.
        if (value && isSplashPotion(getPotionStack(containerStack, index))) {
            return;
        }
        updateSlotTag(containerStack, index, slot -> slot.putBoolean(TAG_ENABLED, value));
    }

    private static final String TAG_AUTO_ACTIVE = "AutoActive";

    public static boolean isAutoActive(ItemStack containerStack) {
        CompoundTag tag = ItemStackData.getOrCreateTag(containerStack);
        // A missing key counts as active, so new containers start active.
        return !tag.contains(TAG_AUTO_ACTIVE) || tag.getBoolean(TAG_AUTO_ACTIVE);
    }

    public static void setAutoActive(ItemStack containerStack, boolean value) {
        ItemStackData.updateTag(containerStack, tag -> tag.putBoolean(TAG_AUTO_ACTIVE, value));
    }

    public static void toggleAutoActive(ItemStack containerStack) {
        setAutoActive(containerStack, !isAutoActive(containerStack));
    }

    public static int getExtractSlot(ItemStack containerStack) {
        // Re-clamped on every read, so a stored index of 10 reads as 3 when only 4 slots are
        // visible.
        return Math.max(0, Math.min(getVisibleSlotCount() - 1,
                ItemStackData.getOrCreateTag(containerStack).getInt(TAG_EXTRACT_SLOT)));
    }

    public static void setExtractSlot(ItemStack containerStack, int index) {
        ItemStackData.updateTag(containerStack,
                tag -> tag.putInt(TAG_EXTRACT_SLOT, Math.max(0, Math.min(getVisibleSlotCount() - 1, index))));
    }

    /**
     * Moves the extract slot in the given direction, wrapping with floorMod, to the next non-empty
     * slot. With 4 visible slots, current 3 and direction +1, it lands on 0. When every slot is
     * empty, the visible steps bring current back to where it started, and that slot is saved.
     */
    public static void cycleExtractSlot(ItemStack containerStack, int direction) {
        int visible = getVisibleSlotCount();
        if (visible <= 0) {
            return;
        }

        int current = getExtractSlot(containerStack);
        for (int step = 0; step < visible; step++) {
            current = Math.floorMod(current + direction, visible);
            if (!getPotionStack(containerStack, current).isEmpty()) {
                setExtractSlot(containerStack, current);
                return;
            }
        }

        setExtractSlot(containerStack, current);
    }

    /**
     * Builds a plain potion from the id, so the slot gets only potion contents and no other
     * components; a count of 0 or less empties the slot.
     */
    public static void setSlot(ItemStack containerStack, int index, ResourceLocation potionId, int count) {
        ItemStack stack = new ItemStack(Items.POTION);
        setPotion(stack, resolvePotion(potionId.toString()));
        stack.setCount(Math.max(0, count));
        setSlotStack(containerStack, index, stack);
    }

    public static void setSlotStack(ItemStack containerStack, int index, ItemStack potionStack) {
        updateSlotTag(containerStack, index, slot -> {
            // Emptying resets id, count, saved stack and timer but leaves the Enabled flag as it
            // was.
            if (potionStack.isEmpty() || potionStack.getCount() <= 0) {
                slot.putString(TAG_POTION, "minecraft:empty");
                slot.putInt(TAG_COUNT, 0);
                slot.remove(TAG_STACK);
                slot.putInt(TAG_TIMER, DEFAULT_TIMER_TICKS);
            } else {
                // Only one potion is saved, without the raised stack size, and the amount lives in
                // Count, capped at the configured limit.
                int count = Math.min(potionStack.getCount(), Config.potionStackLimit);
                ItemStack stored = potionStack.copy();
                stored.setCount(1);
                stored.remove(DataComponents.MAX_STACK_SIZE);
                slot.put(TAG_STACK, ItemStackData.save(stored));
                slot.putInt(TAG_COUNT, count);
                // Storing a splash potion switches auto-refill off, matching the refusal in
                // setEnabled.
                if (isSplashPotion(potionStack)) {
                    slot.putBoolean(TAG_ENABLED, false);
                }
                ResourceLocation potionId = getPotionId(potionStack);
                // When the potion contents name no registered potion, the id falls back to
                // "minecraft:empty"; the saved Stack still holds the item.
                slot.putString(TAG_POTION, potionId == null ? "minecraft:empty" : potionId.toString());
            }
        });
    }

    /**
     * When both slots hold the same potion and the second has room, the first is poured into the
     * second instead of swapping. With a limit of 16, counts 10 and 12 move 4, leaving 6 and 16.
     * Otherwise, including when either slot is empty, the contents are exchanged. Enabled flags
     * stay with their slot index in both cases.
     */
    public static void swapSlots(ItemStack containerStack, int first, int second) {
        if (first == second) {
            return;
        }

        ItemStack firstStack = getPotionStack(containerStack, first);
        ItemStack secondStack = getPotionStack(containerStack, second);
        if (!firstStack.isEmpty() && !secondStack.isEmpty()) {
            ItemStack firstOne = firstStack.copy();
            firstOne.setCount(1);
            ItemStack secondOne = secondStack.copy();
            secondOne.setCount(1);
            if (isSamePotionComponents(firstOne, secondOne) && secondStack.getCount() < Config.potionStackLimit) {
                int moved = Math.min(firstStack.getCount(), Config.potionStackLimit - secondStack.getCount());
                firstStack.shrink(moved);
                secondStack.grow(moved);
                setSlotStack(containerStack, first, firstStack);
                setSlotStack(containerStack, second, secondStack);
                return;
            }
        }

        setSlotStack(containerStack, first, secondStack);
        setSlotStack(containerStack, second, firstStack);
    }

    /**
     * A potion-type item only counts when it has at least one effect, so effectless potions are
     * rejected.
     */
    public static boolean isPotionStack(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        boolean potionItem = stack.getItem() instanceof PotionItem
                || stack.is(Items.POTION)
                || stack.is(Items.SPLASH_POTION)
                || stack.is(Items.LINGERING_POTION);
        return potionItem && !getMobEffects(stack).isEmpty();
    }

    /**
     * Count and MAX_STACK_SIZE are ignored, so a stack read from the container matches an ordinary
     * inventory stack of the same potion.
     */
    public static boolean isSamePotionComponents(ItemStack first, ItemStack second) {
        ItemStack comparableFirst = first.copyWithCount(1);
        ItemStack comparableSecond = second.copyWithCount(1);
        comparableFirst.remove(DataComponents.MAX_STACK_SIZE);
        comparableSecond.remove(DataComponents.MAX_STACK_SIZE);
        return ItemStack.isSameItemSameComponents(comparableFirst, comparableSecond);
    }

    /**
     * Returns false and changes nothing when the source is no potion, the slot is full, or the
     * slot holds a different potion. Otherwise, moved = min(room, source count). With a limit of
     * 16, 10 stored and a source of 8, 6 move and the source keeps 2.
     */
    public static boolean addPotionToSlot(ItemStack containerStack, int index, ItemStack sourceStack) {
        if (!isPotionStack(sourceStack)) {
            return false;
        }

        int maxCount = Config.potionStackLimit;
        ItemStack one = sourceStack.copy();
        one.setCount(1);

        ItemStack existing = getPotionStack(containerStack, index);
        int existingCount = existing.isEmpty() ? 0 : existing.getCount();
        int room = maxCount - existingCount;
        if (room <= 0) {
            return false;
        }

        int moved = getContainerInsertCount(sourceStack, room);

        if (moved <= 0) {
            return false;
        }

        if (!existing.isEmpty()) {
            ItemStack comparable = existing.copy();
            comparable.setCount(1);
            if (!isSamePotionComponents(comparable, one)) {
                return false;
            }
            existing.grow(moved);
            setSlotStack(containerStack, index, existing);
        } else {
            ItemStack stored = one.copy();
            stored.setCount(moved);
            setSlotStack(containerStack, index, stored);
        }
        sourceStack.shrink(moved);
        return true;
    }

    public static boolean applySlotPotion(Player player, ItemStack containerStack, int index) {
        ItemStack stored = getPotionStack(containerStack, index);
        if (!isPotionStack(stored)) {
            return false;
        }

        // The template is captured before the shrink below, since the slot may be empty afterwards
        // and refill needs to know what it held.
        ItemStack refillTemplate = stored.copy();
        refillTemplate.setCount(1);
        // Read before setSlotStack; for a splash potion it is already false, because storing one
        // clears it.
        boolean autoRefill = isEnabled(containerStack, index);
        boolean splashPotion = stored.is(Items.SPLASH_POTION);

        List<MobEffectInstance> effects = getMobEffects(stored);
        if (effects.isEmpty()) {
            return false;
        }

        // Splash potions are thrown as entities instead of applying effects, and they cause no
        // slowdown or drink sound.
        if (splashPotion) {
            throwSplashPotion(player, stored);
        } else {
            for (MobEffectInstance effect : effects) {
                // Each effect is added as a new instance copied from the stored one.
                player.addEffect(new MobEffectInstance(effect));
            }
            applyDrinkSlowdown(player);
            // A null player makes the sound play for every nearby listener, including this player.
            player.level().playSound(null, player.blockPosition(), SoundEvents.GENERIC_DRINK, SoundSource.PLAYERS, 0.75F, 1.0F);
        }
        stored.shrink(1);
        setSlotStack(containerStack, index, stored);
        if (stored.isEmpty() && autoRefill) {
            refillFromInventory(player, containerStack, index, refillTemplate);
        }
        return true;
    }

    private static void throwSplashPotion(Player player, ItemStack potionStack) {
        ThrownPotion thrown = new ThrownPotion(player.level(), player);
        ItemStack thrownStack = potionStack.copy();
        thrownStack.setCount(1);
        thrown.setItem(thrownStack);
        // Arguments after the player's pitch and yaw are a pitch offset of -20, a velocity of 0.5
        // and an inaccuracy of 1.0.
        thrown.shootFromRotation(player, player.getXRot(), player.getYRot(), -20.0F, 0.5F, 1.0F);
        player.level().addFreshEntity(thrown);

    }

    /**
     * Slowness stacks with any already active. For example, 3 configured seconds gives 60 ticks,
     * and an existing 40-tick slowness makes it 100 ticks, at the higher of the two amplifiers.
     */
    private static void applyDrinkSlowdown(Player player) {
        if (!Config.enableDrinkSlowdown || Config.drinkSlowdownSeconds <= 0) {
            return;
        }
        int baseTicks = Config.drinkSlowdownSeconds * 20;

        MobEffectInstance active = player.getEffect(MobEffects.MOVEMENT_SLOWDOWN);
        int duration = baseTicks;
        int amplifier = Config.drinkSlowdownAmplifier;
        if (active != null) {
            duration += active.getDuration();
            amplifier = Math.max(Config.drinkSlowdownAmplifier, active.getAmplifier());
        }

        // Not ambient, with particles and an icon shown.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, duration, amplifier, false, true, true));

        if (player instanceof ServerPlayer serverPlayer) {
            // Only the base ticks are reported, not the extended duration.
            DrinkQueueManager.addDrinkingSoundTime(serverPlayer, baseTicks);
        }
    }

    public static boolean hasActivePotionEffects(Player player, ItemStack potionStack) {
        if (!isPotionStack(potionStack)) {
            return false;
        }

        return hasActivePotionEffects(player, getMobEffects(potionStack));
    }

    /**
     * One active effect from the list is enough for true.
     */
    private static boolean hasActivePotionEffects(Player player, List<MobEffectInstance> effects) {
        for (MobEffectInstance effect : effects) {
            MobEffectInstance active = player.getEffect(effect.getEffect());
            if (active != null && active.getDuration() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first inventory stack, in slot order, with the same potion as the template gives exactly
     * one potion, which replaces the slot's contents. The identity check skips the container stack
     * itself.
     */
    public static boolean refillFromInventory(Player player, ItemStack containerStack, int index, ItemStack template) {
        if (!isPotionStack(template)) {
            return false;
        }

        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack candidate = player.getInventory().getItem(i);
            if (candidate == containerStack || candidate.isEmpty()) {
                continue;
            }
            ItemStack comparable = candidate.copy();
            comparable.setCount(1);
            if (isSamePotionComponents(comparable, template)) {
                ItemStack moved = candidate.copy();
                moved.setCount(1);
                setSlotStack(containerStack, index, moved);
                candidate.shrink(1);
                return true;
            }
        }

        return false;
    }

    public static ItemStack removeSelectedPotionStack(ItemStack containerStack) {
        return removeSelectedPotionStack(containerStack, 1);
    }

    /**
     * The search starts at the extract slot and walks forward with wraparound over visible slots;
     * with 4 visible and slot 2 selected, the order is 2, 3, 0, 1. The extract slot then moves to
     * the slot actually used, and EMPTY is returned when all of them are empty.
     */
    public static ItemStack removeSelectedPotionStack(ItemStack containerStack, int maxMoved) {
        int selected = getExtractSlot(containerStack);
        for (int step = 0; step < getVisibleSlotCount(); step++) {
            int i = Math.floorMod(selected + step, getVisibleSlotCount());
            ItemStack stack = getPotionStack(containerStack, i);
            if (!stack.isEmpty()) {
                int moved = getInventoryExtractCount(stack, maxMoved);
                ItemStack extracted = stack.copy();
                extracted.setCount(moved);
                // The removed stack loses the container's raised stack size, so it behaves like a
                // normal potion in the inventory.
                extracted.remove(DataComponents.MAX_STACK_SIZE);
                stack.shrink(moved);
                setSlotStack(containerStack, i, stack);
                setExtractSlot(containerStack, i);
                return extracted;
            }
        }
        return ItemStack.EMPTY;
    }

    private static int getContainerInsertCount(ItemStack stack, int available) {
        if (stack.isEmpty() || available <= 0) {
            return 0;
        }

        return Math.min(available, stack.getCount());
    }

    private static int getInventoryExtractCount(ItemStack stack, int maxMoved) {
        if (stack.isEmpty() || maxMoved <= 0) {
            return 0;
        }

        // Takes the smallest of stored count, requested amount and the potion item's own max size,
        // not the container's raised one, since the extracted stack loses it. The max size is at
        // least 1.
        int inventoryLimit = Math.max(1, stack.getItem().getDefaultMaxStackSize());
        return Math.min(stack.getCount(), Math.min(maxMoved, inventoryLimit));
    }

    public static Potion resolvePotion(String potionId) {
        // An unparsable id falls back to "minecraft:empty" before the registry lookup.
        ResourceLocation rl = ResourceLocation.tryParse(potionId);
        if (rl == null) {
            rl = ResourceLocation.tryParse("minecraft:empty");
        }
        return BuiltInRegistries.POTION.get(rl);
    }

    public static PotionContents getPotionContents(ItemStack stack) {
        return stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
    }

    public static List<MobEffectInstance> getMobEffects(ItemStack stack) {
        List<MobEffectInstance> effects = new ArrayList<>();
        // Copies the contents' effects into a new list.
        getPotionContents(stack).getAllEffects().forEach(effects::add);
        return effects;
    }

    public static int getPotionColor(ItemStack stack) {
        return getPotionContents(stack).getColor();
    }

    private static void setPotion(ItemStack stack, Potion potion) {
        // When the registry has no holder for the potion's key, the stack is left without potion
        // contents.
        BuiltInRegistries.POTION.getHolder(BuiltInRegistries.POTION.getKey(potion))
                .ifPresent(holder -> stack.set(DataComponents.POTION_CONTENTS, new PotionContents(holder)));
    }

    /**
     * Gives null when the contents name no potion.
     */
    private static ResourceLocation getPotionId(ItemStack stack) {
        return getPotionContents(stack).potion()
                .map(holder -> BuiltInRegistries.POTION.getKey(holder.value()))
                .orElse(null);
    }

    public static void setSelectedSlot(ServerPlayer player, InteractionHand hand, int slotIndex) {
        ItemStack stack = player.getItemInHand(hand);
        if (!(stack.getItem() instanceof PotionContainerItem)) {
            return;
        }
        int clamped = Math.max(0, Math.min(slotIndex, getVisibleSlotCount() - 1));
        // The selection is the extract slot, which the tooltip, the radial centre and extraction read.
        setExtractSlot(stack, clamped);
    }

    /**
     * When the Curios setting requires an equipped container, only that one is used. Otherwise the
     * search order is the preferred hand, a Curios-equipped container, the main hand, the offhand,
     * and then the inventory in slot order. EMPTY is returned when none is found.
     */
    public static ItemStack findUsableContainer(ServerPlayer player, InteractionHand preferredHand) {
        if (CuriosCompat.requiresEquippedContainer()) {
            return CuriosCompat.findEquippedContainer(player);
        }

        ItemStack preferred = player.getItemInHand(preferredHand);
        if (preferred.getItem() instanceof PotionContainerItem) {
            return preferred;
        }

        ItemStack curios = CuriosCompat.findEquippedContainer(player);
        if (!curios.isEmpty()) {
            return curios;
        }

        ItemStack main = player.getMainHandItem();
        if (main.getItem() instanceof PotionContainerItem) {
            return main;
        }

        ItemStack offhand = player.getOffhandItem();
        if (offhand.getItem() instanceof PotionContainerItem) {
            return offhand;
        }

        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() instanceof PotionContainerItem) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    private PotionSlotStorage() {
    }
}
