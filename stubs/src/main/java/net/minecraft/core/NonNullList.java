// Stand-in for Minecraft's NonNullList (a list that refuses null).
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Unlike Minecraft's, set and remove throw UnsupportedOperationException here.
 */
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list = new ArrayList<>();

    public static <E> NonNullList<E> create() { return new NonNullList<>(); }

    @Override public E get(int i) { return list.get(i); }
    @Override public void add(int i, E e) { list.add(i, Objects.requireNonNull(e)); }
    @Override public int size() { return list.size(); }
}
