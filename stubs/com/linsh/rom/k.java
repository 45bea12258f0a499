/*
 * Stand-in for the linsh ROM identifier (com.linsh.rom, not served by any registry): the ROM enum under the renamed
 * name k that older app code uses.
 */
package com.linsh.rom;

public enum k {
    MIUI, EMUI, Flyme, ColorOS, EUI, LG, Sony, SmartisanOS, SamSung, Other
}
