// Stand-in for Touhou Little Maid's DefaultGeckoAnimationEvent (posted when the default maid animations load).
package com.github.tartaricacid.touhoulittlemaid.api.event.client;

import com.github.tartaricacid.touhoulittlemaid.geckolib3.file.AnimationFile;
import net.neoforged.bus.api.Event;

public class DefaultGeckoAnimationEvent extends Event {
    private final AnimationFile maidAnimationFile;

    public DefaultGeckoAnimationEvent(AnimationFile maidAnimationFile) { this.maidAnimationFile = maidAnimationFile; }

    public AnimationFile getMaidAnimationFile() { return maidAnimationFile; }
}
