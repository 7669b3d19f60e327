// Stand-in for NeoForge's LivingFallEvent (a living entity lands; the distance is editable).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingFallEvent extends LivingEvent implements ICancellableEvent {
    private float distance;

    public LivingFallEvent(LivingEntity entity, float distance, float damageMultiplier) {
        super(entity);
        this.distance = distance;
    }

    public float getDistance() { return distance; }

    public void setDistance(float distance) { this.distance = distance; }
}
