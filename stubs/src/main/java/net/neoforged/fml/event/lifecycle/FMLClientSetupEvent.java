// Stand-in for FML's FMLClientSetupEvent (work queued by listeners runs when the host calls runWork).
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable r) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        work.add(() -> {
            try {
                r.run();
                f.complete(null);
            } catch (RuntimeException e) {
                f.completeExceptionally(e);
                throw e;
            }
        });
        return f;
    }

    /**
     * Work runs only when this is called; an exception ends the loop before clear, so later tasks
     * are skipped and stay queued.
     */
    public void runWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
