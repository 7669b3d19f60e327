/*
 * Makes the maid's brain-movement check report false on the server whenever
 * Interactions.locksMovement holds for that maid. This keeps the maid in place during an
 * interaction.
 */
package dev.mero.foxcompanion.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import dev.mero.foxcompanion.Interactions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = EntityMaid.class, remap = false)
public class MaidMovementMixin {
    @Inject(method = "canBrainMoving", at = @At("HEAD"), cancellable = true)
    private void foxcompanion$movement(CallbackInfoReturnable<Boolean> result) {
        EntityMaid maid = (EntityMaid) (Object) this;
        // The client and unlocked maids fall through to the maid's own logic.
        if (!maid.level().isClientSide && Interactions.locksMovement(maid)) {
            result.setReturnValue(false);
        }
    }
}
