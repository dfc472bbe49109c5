// Plain stand-in for Minecraft 1.21.1's ThrownPotion: a potion thrown from an entity along its view.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThrownPotion extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ThrownPotion(Level level, LivingEntity owner) {
        super(level);
        setPos(owner.getX(), owner.getY() + 1.5, owner.getZ());
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    /** Aims along the shooter's view, pitched by pitchOffset degrees. */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float pitchOffset, float velocity, float inaccuracy) {
        setRot(yRot, xRot + pitchOffset);
    }
}
