/*
 * An item that keeps a mode index under "Mode" in its custom data and maps it to an Action through
 * MODES. On the server, a sneak-use moves to the next mode, and every use reports the current mode
 * in the action bar. When the owner uses it in the main hand on their own maid, the server passes
 * the maid, the player and the stack to Interactions.useWand. The tooltip shows the selected mode
 * followed by a usage tip.
 */
package dev.mero.foxcompanion;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public class TestWand extends Item {
    /**
     * The order here sets the cycling order. A stack with no "Mode" reads as 0, so it starts at
     * ASK_PAT, and the 21st entry is NONE.
     */
    public static final Action[] MODES = {
            Action.ASK_PAT,
            Action.ASK_HUG,
            Action.SLEEP,
            Action.HAND,
            Action.BACK_HUG,
            Action.LEAN,
            Action.ASK_REST,
            Action.REST,
            Action.PLAYER_LEAN,
            Action.SIT_LEAN,
            Action.MAID_LAP,
            Action.PLAYER_LAP,
            Action.BRUSH,
            Action.LIFT,
            Action.FACE_HUG,
            Action.FISH,
            Action.ASK_UMBRELLA,
            Action.UMBRELLA,
            Action.CARRY,
            Action.COOK_PRAISE,
            Action.NONE
    };

    public TestWand() {
        super(new Properties().stacksTo(1));
    }

    public static Action selected(ItemStack stack) {
        int index = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt("Mode");
        // floorMod keeps any stored value in range. For example -1 maps to 20 (NONE), and 25 maps
        // to 4 (BACK_HUG).
        return MODES[Math.floorMod(index, MODES.length)];
    }

    @Override
    public InteractionResult interactLivingEntity(
            ItemStack stack,
            Player player,
            LivingEntity target,
            InteractionHand hand
    ) {
        // PASS lets other handlers run for the off hand, for non-maid targets and for maids the
        // player does not own.
        if (hand != InteractionHand.MAIN_HAND || !(target instanceof EntityMaid maid) || !maid.isOwnedBy(player)) {
            return InteractionResult.PASS;
        }
        // The client also returns CONSUME but does no work, so the interaction runs only once, on
        // the server.
        if (player instanceof ServerPlayer serverPlayer) {
            Interactions.useWand(maid, serverPlayer, stack);
        }
        return  InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide) {
            if (player.isShiftKeyDown()) {
                // This increments modulo the mode count, so index 20 wraps back to 0.
                CustomData.update(
                        DataComponents.CUSTOM_DATA,
                        stack,
                        d -> d.putInt("Mode", (stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getInt("Mode") + 1) % MODES.length)
                );
            }
            // The message is also sent for a plain use, so using the item without sneaking just
            // reports the mode. The true flag shows it in the action bar instead of chat.
            player.displayClientMessage(
                    Component.translatable(
                            "message.winefox_companion.mode",
                            Component.literal(selected(stack).code() + " ").append(Component.translatable("action.winefox_companion." + selected(stack).name()))
                    ),
                    true
            );
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<net.minecraft.network.chat.Component> lines, TooltipFlag flag) {
        // This line builds the same mode code and translated name as the action-bar message.
        lines.add(Component.literal(selected(stack).code() + " ").append(Component.translatable("action.winefox_companion." + selected(stack).name())).withStyle(ChatFormatting.LIGHT_PURPLE));
        lines.add(Component.translatable("item.winefox_companion.interaction_wand.tip").withStyle(ChatFormatting.GRAY));
    }
}
