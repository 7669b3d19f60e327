/*
 * Computes the visual offset added to a player or maid at render time so companion poses line up.
 * A sleeping player and a sleeping maid are placed by SleepLayout. A maid in a mobile action is
 * slid toward Formation's target beside her owner, but the offset is zero when the owner is
 * unknown, either of them is riding, the shift exceeds 2.5 blocks or the path collides.
 */
package dev.mero.foxcompanion;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class ClientFormation {
    public static Vec3 offset(Entity entity, float partial) {
        if (entity instanceof Player player && ClientState.action(player) == Action.SLEEP && player.isSleeping()) {
            return SleepLayout.playerOffset(player);
        }
        if (entity instanceof EntityMaid maid
                && ClientState.action(maid) == Action.SLEEP
                && maid.level().getEntity(maid.getPersistentData().getInt(ClientState.OWNER))
                        instanceof Player p) {
            // The age formula matches sleepAge, with the partial tick added so the sleep path
            // moves smoothly between ticks.
            float age = maid.getPersistentData().getInt("foxcompanion_age")
                    + maid.tickCount
                    - maid.getPersistentData().getInt("foxcompanion_received")
                    + partial;
            Vec3 target = SleepLayout.maid(p, age);
            // When SleepLayout gives no target, the maid is drawn at her own position.
            return target == null ? Vec3.ZERO : target.subtract(maid.getPosition(partial));
        }
        if (!(entity instanceof EntityMaid maid)) {
            return Vec3.ZERO;
        }
        Action action = ClientState.action(maid);
        if (!action.mobile()
                || !(maid.level()
                        .getEntity(maid.getPersistentData().getInt(ClientState.OWNER))
                        instanceof Player owner)
                || owner.isPassenger()
                || maid.isPassenger()) {
            return Vec3.ZERO;
        }
        Vec3 target = Formation.target(action, owner.getPosition(partial), owner.getViewYRot(partial), maid.getBbHeight());
        Vec3 shift = target.subtract(maid.getPosition(partial));
        // Shifts longer than 2.5 blocks (6.25 squared) are not applied.
        if (shift.lengthSqr() > 6.25) {
            return Vec3.ZERO;
        }
        // The box is moved to the interpolated position, stretched along the shift and shrunk by
        // 0.001 so that merely touching a surface does not count. Any overlap that noCollision
        // reports cancels the offset.
        AABB swept =
                maid.getBoundingBox().move(maid.getPosition(partial).subtract(maid.position())).expandTowards(shift).deflate(0.001);
        if (!maid.level().noCollision(maid, swept)) {
            return Vec3.ZERO;
        }
        return shift;
    }
}
