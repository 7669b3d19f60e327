// Stand-in for Touhou Little Maid's @LittleMaidExtension marker (found by class scanning).
package com.github.tartaricacid.touhoulittlemaid.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LittleMaidExtension {}
