/*
 * Computes where the maid should stand relative to her owner for each action. It builds forward
 * and right unit vectors on the ground plane from the owner's yaw and offsets the owner position
 * along them. Some offsets grow or shrink with the maid's height.
 */
package dev.mero.foxcompanion;

import net.minecraft.world.phys.Vec3;

/** 各动作中女仆相对主人的站位 */
public final class Formation {

    public static Vec3 target(Action action, Vec3 owner, float yaw, float maidHeight) {
        double r = Math.toRadians(yaw);
        // Height is divided by 1.5 and clamped to 0.7–1.2. For example, 1.5 gives 1.0, 0.9 gives
        // 0.6 and so 0.7, and 2.4 gives 1.6 and so 1.2.
        double scale = Math.max(0.7, Math.min(1.2, maidHeight / 1.5)); // 正常体型=1
        // At yaw 0, forward is (0,0,1) and right is (-1,0,0); at yaw 90, forward is (-1,0,0).
        Vec3 fwd = new Vec3(-Math.sin(r), 0, Math.cos(r));
        Vec3 right = new Vec3(-Math.cos(r), 0, -Math.sin(r));
        return switch (action) {
            case PAT -> owner.add(fwd.scale(0.65 * scale));                // 面前
            case HUG -> owner.add(fwd.scale(0.65 * scale));                // 拥抱：面前接近
            case FACE_HUG -> owner.add(fwd.scale(0.72 * scale));
            case BACK_HUG -> owner.subtract(fwd.scale(0.52 * scale));      // 背后
            // The side and lifted offsets use fixed distances and ignore the height scale.
            case LEAN -> owner.add(right.scale(0.65));                     // 右侧 ~0.65
            case PLAYER_LEAN -> owner.add(right.scale(0.78));
            case LIFT -> owner.add(fwd.scale(0.55)).add(0, 0.9, 0);
            case CARRY -> owner.subtract(fwd.scale(0.32)).add(0, 0.4, 0);
            case UMBRELLA -> owner.add(right.scale(0.58));
            case HAND -> handTarget(owner, yaw, maidHeight);               // 并肩 ~0.52
            default -> owner;
        };
    }

    /** HAND 期望坐标：主人右侧并肩 */
    public static Vec3 handTarget(Vec3 owner, float yaw, float maidHeight) {
        double scale = Math.max(0.7, Math.min(1.2, maidHeight / 1.5));
        double r = Math.toRadians(yaw);
        // This equals the right vector times 0.52·scale, so at yaw 0 and height 1.5 the result is
        // owner + (-0.52, 0, 0).
        return owner.add(-Math.cos(r) * 0.52 * scale, 0, -Math.sin(r) * 0.52 * scale);
    }

}
