/*
 * Checks rules that guard the mod's inputs. Action wire ids outside the enum's range read as
 * Action.NONE. Every network payload encodes and decodes back to an equal value with no bytes left
 * over. A wand request on a busy maid is refused with a chat message naming the obstacle. Codecs
 * are looked up through the host's registrars, so the round trip covers exactly the payloads
 * listed here.
 */
package dev.mero.foxcompanion;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.AbstractMaidContainer;
import dev.mero.host.Loader;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import org.junit.jupiter.api.Test;

class RulesTest extends GameTest {
    @Test
    void wireIdsOutOfRangeReadAsNone() {
        // -1 and values().length are the nearest ids just outside 0..length-1, one on each side.
        assertEquals(Action.NONE, Action.of(-1));
        assertEquals(Action.NONE, Action.of(Action.values().length));
        assertEquals(Action.COOK_PRAISE, Action.of(Action.COOK_PRAISE.id()));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void everyPayloadSurvivesItsCodec() {
        UUID id = UUID.randomUUID();
        // The values mix negative numbers, a large id and false flags, so fields of several signs
        // and sizes are round-tripped.
        List<CustomPacketPayload> payloads = List.of(new FoxNetwork.Interact(300, true),
                new FoxNetwork.State(7, id, 9, Action.SLEEP.ordinal(), true, 1234, -91.5F, 2),
                new FoxNetwork.Choice(0, 2, true), new FoxNetwork.OpenMenu(128), new FoxNetwork.Settings(5, 30),
                new FoxNetwork.SettingsState(1, 60), new FoxNetwork.MaidSetting(70000, -1),
                new FoxNetwork.MaidPreference(3, id, false));
        for (CustomPacketPayload p : payloads) {
            // Searches every registrar's server-bound and client-bound maps for the payload's type
            // id; orElseThrow fails the test if a payload type was never registered.
            StreamCodec codec = Loader.REGISTRARS.stream().flatMap(r -> List.of(r.toServer, r.toClient).stream())
                    .map(m -> m.get(p.type().id())).filter(e -> e != null).findFirst().orElseThrow().codec();
            ByteBuf raw = Unpooled.buffer();
            codec.encode(new RegistryFriendlyByteBuf(raw), p);
            // Decoding reads the same buffer the encoder wrote, so this equality relies on the
            // payload's equals comparing field values.
            assertEquals(p, codec.decode(new RegistryFriendlyByteBuf(raw)));
            // Leftover bytes mean the decoder read less than the encoder wrote.
            assertEquals(0, raw.readableBytes(), p + " left bytes unread");
        }
    }

    @Test
    void blockedRequestsNameTheFirstFailingCheck() {
        EntityMaid maid = maid();
        // A second owned maid with the same model and task serves as the mount for the riding case
        // and as the busy partner for the partner case.
        EntityMaid other = new EntityMaid(host.level);
        other.setOwner(host.player);
        other.setModelId(maid.getModelId());
        other.setTask(maid.getTask());
        host.spawn(other, -1.5, 0, 1.5);
        // Each case sets one obstacle and names the expected message key suffix. The model case
        // comes last because the cleanup below never restores the model.
        List<Object[]> cases = List.of(
                new Object[] {"riding", (Consumer<EntityMaid>) m -> m.startRiding(other)},
                new Object[] {"gui", (Consumer<EntityMaid>) m -> host.player.containerMenu = new AbstractMaidContainer(m) {}},
                new Object[] {"partner", (Consumer<EntityMaid>) m -> Interactions.begin(other, host.player, Action.HAND, true)},
                new Object[] {"model", (Consumer<EntityMaid>) m -> m.setModelId("touhou_little_maid:hakurei_reimu")});
        for (Object[] c : cases) {
            ((Consumer<EntityMaid>) c[1]).accept(maid);
            Interactions.useWand(maid, host.player, new net.minecraft.world.item.ItemStack(FoxCompanion.TEST_WAND.get()));
            host.tick();
            // The newest line shown to the host must be the chat form of this case's blocked
            // message.
            assertEquals("[chat] " + PairedJobsTest.text("message.winefox_companion.blocked." + c[0]), host.shown.get(host.shown.size() - 1));
            // A refused request must leave no session on the maid.
            assertFalse(Interactions.active(maid));
            maid.stopRiding();
            host.player.containerMenu = host.player.inventoryMenu;
            // Ends the session the partner case started, so that session cannot block later runs.
            Interactions.stop(other);
        }
    }
}
