// Stand-in for Cloth Config's AbstractConfigListEntry (one field of a config screen).
package me.shedaniel.clothconfig2.gui.entries;

import java.util.Optional;
import net.minecraft.network.chat.Component;

public abstract class AbstractConfigListEntry<T> {
    private final Component fieldName;
    private boolean editable = true;

    protected AbstractConfigListEntry(Component fieldName) { this.fieldName = fieldName; }

    public Component getFieldName() { return fieldName; }

    public abstract T getValue();

    public Optional<Component> getError() { return Optional.empty(); }

    public abstract void save();

    public boolean isEditable() { return editable; }

    public void setEditable(boolean editable) { this.editable = editable; }
}
