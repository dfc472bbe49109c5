// Plain stand-in for Minecraft 1.21.1's Level: one side's world, recording the sounds played and entities added.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;

import org.jetbrains.annotations.Nullable;

public abstract class Level {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create(0L);
    private final List<Entity> entities = new ArrayList<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    private long gameTime;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(gameTime, sound, source, pos, volume, pitch));
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public long getGameTime() {
        return gameTime;
    }

    /** Stand-in only: one game tick passes. */
    public void tickTime() {
        gameTime++;
    }

    /** Stand-in only: every entity added so far (thrown potions, dropped items). */
    public List<Entity> getAddedEntities() {
        return entities;
    }

    /** Stand-in only: every sound played so far. */
    public List<PlayedSound> getPlayedSounds() {
        return sounds;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    public RecipeManager getRecipeManager() {
        return RecipeManager.INSTANCE;
    }

    public record PlayedSound(long gameTime, SoundEvent sound, SoundSource source, BlockPos pos, float volume, float pitch) {
    }
}
