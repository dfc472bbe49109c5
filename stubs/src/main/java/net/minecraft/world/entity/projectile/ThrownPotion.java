// Plain stand-in for Minecraft 1.21.1's ThrownPotion: a potion thrown from an entity, with its velocity.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownPotion extends Entity {
    private final LivingEntity owner;
    private ItemStack item = ItemStack.EMPTY;
    private double speed;

    public ThrownPotion(Level level, LivingEntity owner) {
        super(level);
        this.owner = owner;
        setPos(owner.getX(), owner.getY() + 1.5, owner.getZ());
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public LivingEntity getOwner() {
        return owner;
    }

    public double getSpeed() {
        return speed;
    }

    /** Aims along the shooter's view, pitched by pitchOffset degrees, at the given speed. */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float pitchOffset, float velocity, float inaccuracy) {
        setRot(yRot, xRot + pitchOffset);
        this.speed = velocity;
    }
}
