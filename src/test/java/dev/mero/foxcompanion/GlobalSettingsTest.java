/*
 * Checks the interval settings this mod adds to the maid mod's cloth-config screen. They show 3
 * and 5 minutes by default. Saving sends them to the server, which writes the server config file,
 * reschedules every maid and reports in chat. An invalid range, a rejected packet, a sender who is
 * neither owner nor operator, or having no world leaves everything unchanged.
 */
package dev.mero.foxcompanion;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.compat.cloth.MenuIntegration;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import java.nio.file.Files;
import java.util.List;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.gui.entries.IntegerListEntry;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class GlobalSettingsTest extends GameTest {
    /**
     * Shares PairedJobsTest's translation helper so labels and messages are compared in the game's
     * language.
     */
    static String text(String key, Object... args) { return PairedJobsTest.text(key, args); }

    /** This mod's field on the maid mod's config screen, found by its label. */
    static IntegerListEntry field(ConfigBuilder screen, String name) {
        // Walks every category's entries and takes the first whose translated label matches; a
        // missing field throws, failing the test.
        return (IntegerListEntry) screen.getCategories().stream().flatMap(c -> c.getEntries().stream())
                .filter(e -> e.getFieldName().getString().equals(text("config.winefox_companion." + name))).findFirst().orElseThrow();
    }

    /**
     * Reads the server's current minimum and maximum as one list so each test compares both in one
     * assertion.
     */
    static List<Object> config() { return List.of(FoxConfig.INTERVAL_MIN.get(), FoxConfig.INTERVAL_MAX.get()); }

    @Test
    void ownerSetsIntervalsOnTheMaidConfigScreen() throws Exception {
        List<EntityMaid> maids = List.of(maid(), maid());
        host.tick(20);
        // After 20 ticks even the second maid already holds a scheduled time.
        assertTrue(maids.get(1).getPersistentData().contains(NaturalInteractions.NEXT));
        ConfigBuilder screen = MenuIntegration.getConfigBuilder();
        IntegerListEntry min = field(screen, "min"), max = field(screen, "max");
        assertEquals(List.of(3, 5, true, true), List.of(min.getValue(), max.getValue(), min.isEditable(), max.isEditable()));
        min.setValue(5);
        max.setValue(30);
        screen.save();
        host.tick(2);
        assertEquals(List.of(5, 30), config());
        String file = Files.readString(gameDir.resolve("serverconfig/winefox_companion-server.toml"));
        assertTrue(file.contains("interactionMinMinutes = 5") && file.contains("interactionMaxMinutes = 30"), file);
        // Rescheduled at the start of the last tick.
        for (EntityMaid m : maids) {
            // 5 to 30 minutes at 1200 ticks a minute puts the new time 6000 to 36000 ticks ahead
            // of that tick.
            long ahead = m.getPersistentData().getLong(NaturalInteractions.NEXT) - (host.level.getGameTime() - 1);
            assertTrue(ahead >= 6000 && ahead <= 36000, "ahead " + ahead);
        }
        assertTrue(host.shown.contains("[chat] " + text("config.winefox_companion.saved", 5, 30)));
    }

    @Test
    void rangeErrorsBadRangesAndStrangersChangeNothing() {
        ConfigBuilder screen = MenuIntegration.getConfigBuilder();
        field(screen, "min").setValue(10);
        IntegerListEntry max = field(screen, "max");
        max.setValue(5);
        // A minimum of 10 above a maximum of 5 shows the range error on the max field.
        assertEquals(text("config.winefox_companion.range_error"), max.getError().orElseThrow().getString());
        PacketDistributor.sender = null; // any send would throw
        screen.save();
        PacketDistributor.sender = host;
        // A minimum of 0 and a minimum above the maximum are both refused.
        FoxNetwork.settings(0, 10);
        FoxNetwork.settings(20, 10);
        host.tick(3);
        // Without a singleplayer owner the sender is a stranger, so the values stay 3 and 5 and
        // nothing is shown; making him an operator lets the same packet through.
        host.server.setSingleplayerOwner(null);
        FoxNetwork.settings(5, 30);
        host.tick(3);
        assertEquals(List.of(3, 5), config());
        assertEquals(List.of(), host.shown);
        host.server.getPlayerList().op(host.player.getGameProfile());
        FoxNetwork.settings(5, 30);
        host.tick(3);
        assertEquals(List.of(5, 30), config());
    }

    @Test
    void withoutAWorldTheFieldsShowDefaultsLocked() {
        FoxNetwork.settings(5, 30);
        host.tick(3);
        host.stop();
        ConfigBuilder screen = MenuIntegration.getConfigBuilder();
        IntegerListEntry min = field(screen, "min"), max = field(screen, "max");
        min.setValue(9);
        // Once the host has stopped, the fields show the defaults, are not editable and ignore
        // setValue.
        assertEquals(List.of(3, 5, false, false), List.of(min.getValue(), max.getValue(), min.isEditable(), max.isEditable()));
    }
}
