// Stand-in for DataFixerUpper's Pair (type only: the mod never builds or reads one).
package com.mojang.datafixers.util;

public class Pair<F, S> {
}
