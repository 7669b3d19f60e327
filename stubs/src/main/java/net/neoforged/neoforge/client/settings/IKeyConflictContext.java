// Stand-in for NeoForge's IKeyConflictContext (marker).
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
}
