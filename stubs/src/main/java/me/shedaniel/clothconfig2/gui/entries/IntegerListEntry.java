// Stand-in for Cloth Config's IntegerListEntry (an int field with range, error supplier and save consumer).
package me.shedaniel.clothconfig2.gui.entries;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.network.chat.Component;

public class IntegerListEntry extends AbstractConfigListEntry<Integer> {
    private int value;
    private final int min, max;
    private final Function<Integer, Optional<Component>> errorSupplier;
    private final Consumer<Integer> saveConsumer;

    public IntegerListEntry(Component fieldName, int value, int min, int max,
                            Function<Integer, Optional<Component>> errorSupplier, Consumer<Integer> saveConsumer) {
        super(fieldName);
        this.value = value;
        this.min = min;
        this.max = max;
        this.errorSupplier = errorSupplier;
        this.saveConsumer = saveConsumer;
    }

    @Override
    public Integer getValue() { return value; }

    /** As if the player typed the value; ignored while the field is not editable. */
    public void setValue(int value) { if (isEditable()) this.value = value; }

    @Override
    public Optional<Component> getError() {
        if (value < min || value > max) return Optional.of(Component.literal("Value must be between " + min + " and " + max));
        return errorSupplier == null ? Optional.empty() : errorSupplier.apply(value);
    }

    @Override
    public void save() { if (saveConsumer != null) saveConsumer.accept(value); }
}
