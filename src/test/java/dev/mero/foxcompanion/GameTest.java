package dev.mero.foxcompanion;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.mero.host.Host;
import dev.mero.host.MixinAgent;
import java.util.List;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in game with the mod for each test and stops it after. */
abstract class GameTest {
    @TempDir
    Path gameDir;
    Host host;

    @BeforeEach
    void start() { host = new Host(gameDir); }

    @AfterEach
    void stop() {
        host.stop();
        assertEquals(List.of(), MixinAgent.FAILURES, "mixins failed to apply");
    }

    /** An owned maid on the hand task with a default-keyword model, standing 2 blocks in front of the player, tracked. */
    EntityMaid maid() {
        EntityMaid maid = new EntityMaid(host.level);
        maid.setOwner(host.player);
        maid.setModelId("touhou_little_maid:winefox");
        maid.setTask(TaskManager.get().getTask(HandTask.UID).orElseThrow());
        host.spawn(maid, 0.5, 0, 2.5);
        host.tick();
        return maid;
    }
}
