/*
 * Stand-in for the linsh ROM identifier (com.linsh.rom, not served by any registry): the vendor systems the app
 * opens a permission screen for, and Other.
 */
package com.linsh.rom;

public enum ROM {
    MIUI, EMUI, Flyme, ColorOS, EUI, LG, Sony, SmartisanOS, SamSung, Other
}
