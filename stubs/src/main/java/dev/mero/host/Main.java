// Host stand-in launcher: starts the game with the mods on the class path, a flat world, the player and her maid, and prints what the game shows.
package dev.mero.host;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.TextChatBubbleData;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public final class Main {
    /** Arguments: ticks to run (default 200), game directory (default run). */
    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 200;
        Host host = new Host(Path.of(args.length > 1 ? args[1] : "run"));
        EntityMaid maid = new EntityMaid(host.level);
        maid.setOwner(host.player);
        // The last task an extension added: with one mod installed, the mod's own.
        var tasks = TaskManager.get().getTasks();
        IMaidTask task = tasks.get(tasks.size() - 1);
        maid.setTask(task);
        maid.setModelId("touhou_little_maid:winefox");
        host.spawn(maid, 0.5, 0, 2.5);
        System.out.println("Started: " + host.player.getDisplayName().getString() + " and maid #" + maid.getId() + " on task " + task.getUid());
        Set<Long> seen = new HashSet<>();
        for (int t = 0; t < ticks; t++) {
            host.tick();
            maid.getChatBubbleManager().getChatBubbles().forEach((id, bubble) -> {
                if (seen.add(id) && bubble instanceof TextChatBubbleData text) System.out.println("[bubble] " + text.getText().getString());
            });
        }
        host.stop();
        System.out.println("Stopped after " + ticks + " ticks.");
    }
}
