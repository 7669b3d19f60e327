// Stand-in for Minecraft's ResourceManager (reads assets/<namespace>/<path> from the class path).
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    default BufferedReader openAsReader(ResourceLocation location) throws IOException {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = ResourceManager.class.getClassLoader();
        // Reads straight from the class path, not from Minecraft's resource packs.
        InputStream in = cl.getResourceAsStream("assets/" + location.getNamespace() + "/" + location.getPath());
        if (in == null) throw new FileNotFoundException(location.toString());
        return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
}
