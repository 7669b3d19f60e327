/*
 * Starts the game host with the mod and checks what its startup registered: the test wand in the
 * mod's own creative tab and in tools and utilities, a server config file with its default values,
 * the network payloads, both key mappings and the hand task. A failure here points at mod setup
 * rather than at any single behaviour.
 */
package dev.mero.foxcompanion;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import dev.mero.host.Loader;
import java.nio.file.Files;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import org.junit.jupiter.api.Test;

class LoadTest extends GameTest {
    @Test
    void modLoadsAsTheHostStartsIt() throws Exception {
        // Wand registered and shown in both tabs, config file written, payloads, keys and the hand task registered.
        assertInstanceOf(TestWand.class, FoxCompanion.TEST_WAND.get());
        var own = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.fromNamespaceAndPath(FoxCompanion.ID, "action_expansion"));
        assertTrue(Loader.TABS.get(own).stream().anyMatch(s -> s.is(FoxCompanion.TEST_WAND.get())));
        assertTrue(Loader.TABS.get(CreativeModeTabs.TOOLS_AND_UTILITIES).stream().anyMatch(s -> s.is(FoxCompanion.TEST_WAND.get())));
        String file = Files.readString(gameDir.resolve("serverconfig/winefox_companion-server.toml"));
        assertTrue(file.contains("interactionMinMinutes = 3") && file.contains("cooldownTicks = 2400"), file);
        // Eight payloads in all, counting both directions across every registrar.
        assertEquals(8, Loader.REGISTRARS.stream().mapToInt(r -> r.toServer.size() + r.toClient.size()).sum());
        assertTrue(Loader.KEYS.contains(ClientControls.INTERACT) && Loader.KEYS.contains(ClientControls.MENU));
        assertTrue(TaskManager.get().getTask(HandTask.UID).isPresent());
    }
}
