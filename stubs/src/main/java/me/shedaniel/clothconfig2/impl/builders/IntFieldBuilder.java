// Stand-in for Cloth Config's IntFieldBuilder (chained setters, builds an IntegerListEntry).
package me.shedaniel.clothconfig2.impl.builders;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import me.shedaniel.clothconfig2.gui.entries.IntegerListEntry;
import net.minecraft.network.chat.Component;

public class IntFieldBuilder {
    private final Component fieldName;
    private final int value;
    private int min = Integer.MIN_VALUE, max = Integer.MAX_VALUE;
    private Function<Integer, Optional<Component>> errorSupplier;
    private Consumer<Integer> saveConsumer;

    /**
     * Cloth Config's IntFieldBuilder constructor also takes the reset button's text before the
     * field name, while this one takes only the field name and the starting value.
     */
    public IntFieldBuilder(Component fieldName, int value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    // The stand-in screen has no reset button and no tooltips, so these two keep nothing.
    public IntFieldBuilder setDefaultValue(int defaultValue) { return this; }

    public IntFieldBuilder setTooltip(Component... tooltip) { return this; }

    public IntFieldBuilder setMin(int min) { this.min = min; return this; }

    public IntFieldBuilder setMax(int max) { this.max = max; return this; }

    public IntFieldBuilder setErrorSupplier(Function<Integer, Optional<Component>> errorSupplier) { this.errorSupplier = errorSupplier; return this; }

    public IntFieldBuilder setSaveConsumer(Consumer<Integer> saveConsumer) { this.saveConsumer = saveConsumer; return this; }

    public IntegerListEntry build() { return new IntegerListEntry(fieldName, value, min, max, errorSupplier, saveConsumer); }
}
