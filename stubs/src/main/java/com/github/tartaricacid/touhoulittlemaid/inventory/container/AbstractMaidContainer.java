// Stand-in for Touhou Little Maid's AbstractMaidContainer (a menu opened on a maid).
package com.github.tartaricacid.touhoulittlemaid.inventory.container;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractMaidContainer extends AbstractContainerMenu {
    protected final EntityMaid maid;

    public AbstractMaidContainer(EntityMaid maid) { this.maid = maid; }

    public EntityMaid getMaid() { return maid; }
}
