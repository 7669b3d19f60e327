/*
 * Overrides the camera position after vanilla setup in three cases. While SleepViewScreen is open
 * during SLEEP, the camera orbits the entity using the screen's yaw, pitch and distance, and is
 * pulled in front of any wall. Seated actions in first person lower the camera by 0.65. PLAYER_LAP
 * in first person places it at a fixed offset turned by the stored heading.
 */
package dev.mero.foxcompanion.mixin;

import dev.mero.foxcompanion.Action;
import dev.mero.foxcompanion.ClientState;
import dev.mero.foxcompanion.SleepViewScreen;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class RestCameraMixin {
    @Shadow
    protected abstract void setPosition(Vec3 position);

    @Shadow
    protected abstract void setRotation(float yaw, float pitch);

    @Inject(method = "setup", at = @At("TAIL"))
    private void foxcompanion$camera(BlockGetter level, Entity entity, boolean detatched, boolean mirrored, float partialTick, CallbackInfo ci) {
        Minecraft minecraft = Minecraft.getInstance();
        Action action = ClientState.action(entity);
        Camera camera = (Camera) (Object) this;

        if (minecraft.screen instanceof SleepViewScreen && action == Action.SLEEP) {
            // The orbit centers 0.45 blocks above the entity's interpolated position.
            Vec3 target = entity.getPosition(partialTick).add(0, 0.45, 0);
            double yaw = Math.toRadians(SleepViewScreen.yaw);
            double pitch = Math.toRadians(SleepViewScreen.pitch);
            // This is a spherical offset. With the defaults (35°, 28°, 3), the camera sits at
            // about (1.52, 1.41, -2.17) from the target.
            Vec3 position = target.add(Math.sin(yaw) * Math.cos(pitch) * SleepViewScreen.distance, Math.sin(pitch) * SleepViewScreen.distance, -Math.cos(yaw) * Math.cos(pitch) * SleepViewScreen.distance);

            if (minecraft.level != null) {
                // A ray is cast from the target to the camera against block colliders, ignoring
                // fluids. On a hit, the camera moves 8% of the way back toward the target so it
                // stays in front of the surface.
                BlockHitResult hit = minecraft.level.clip(new ClipContext(target, position, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
                if (hit.getType() != HitResult.Type.MISS) {
                    position = hit.getLocation().lerp(target, 0.08);
                }
            }

            setPosition(position);
            // The same degrees are used for the view. At yaw 0 the camera sits toward -Z and looks
            // toward +Z, so it faces the target.
            setRotation(SleepViewScreen.yaw, SleepViewScreen.pitch);
            return;
        }

        // Detached (third-person) cameras and actions that are neither lap nor seated keep the
        // vanilla position. The 0.65 drop matches the body drop in PlayerRootMixin.
        if (detatched || action != Action.PLAYER_LAP) {
            if (detatched || !action.seatedPlayer()) {
                return;
            }
            setPosition(camera.getPosition().add(0, -0.65, 0));
            return;
        }
        float heading = entity.getPersistentData().getFloat("foxcompanion_heading");
        double heading_radian = Math.toRadians(heading);
        // At heading 0 the offset is (0.15, 0.59, 0.45), and at heading 90 it is (-0.45, 0.59,
        // 0.15).
        setPosition(entity.getPosition(partialTick).add(-Math.sin(heading_radian) * 0.45D + Math.cos(heading_radian) * 0.15D, 0.59D, Math.cos(heading_radian) * 0.45D + Math.sin(heading_radian) * 0.15D));
    }
}
