// Stand-in for Touhou Little Maid's MaidTickEvent (posted each server tick of a maid).
package com.github.tartaricacid.touhoulittlemaid.api.event;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class MaidTickEvent extends Event implements ICancellableEvent {
    private final EntityMaid maid;

    public MaidTickEvent(EntityMaid maid) { this.maid = maid; }

    public EntityMaid getMaid() { return maid; }
}
