/*
 * Stand-in for the linsh ROM identifier (com.linsh.rom, not served by any registry): RomIdentifier.getRomType under
 * the renamed names l.b that older app code uses.
 */
package com.linsh.rom;

import android.content.Context;

public class l {

    public static k b(Context context) {
        return k.valueOf(RomIdentifier.getRomType(context).name());
    }
}
