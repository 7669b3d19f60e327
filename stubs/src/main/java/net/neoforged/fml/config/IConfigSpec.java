// Stand-in for FML's IConfigSpec (marker for a config spec).
package net.neoforged.fml.config;

public interface IConfigSpec {}
