/*
 * Stand-in for the linsh ROM identifier (com.linsh.rom, not served by any registry): tells the vendor system from the
 * device's Build manufacturer and brand.
 */
package com.linsh.rom;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class RomIdentifier {

    public static ROM getRomType(Context context) {
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.ROOT);
        if (maker.contains("xiaomi") || maker.contains("redmi")) {
            return ROM.MIUI;
        } else if (maker.contains("huawei") || maker.contains("honor")) {
            return ROM.EMUI;
        } else if (maker.contains("meizu")) {
            return ROM.Flyme;
        } else if (maker.contains("oppo")) {
            return ROM.ColorOS;
        } else if (maker.contains("letv") || maker.contains("leeco")) {
            return ROM.EUI;
        } else if (maker.contains("lge")) {
            return ROM.LG;
        } else if (maker.contains("sony")) {
            return ROM.Sony;
        } else if (maker.contains("smartisan")) {
            return ROM.SmartisanOS;
        } else if (maker.contains("samsung")) {
            return ROM.SamSung;
        }
        return ROM.Other;
    }
}
