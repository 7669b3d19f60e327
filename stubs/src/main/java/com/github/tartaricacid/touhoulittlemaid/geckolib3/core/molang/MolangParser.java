// Stand-in for Touhou Little Maid's geckolib3 MolangParser (unused by the stand-in reader).
package com.github.tartaricacid.touhoulittlemaid.geckolib3.core.molang;

public class MolangParser {}
