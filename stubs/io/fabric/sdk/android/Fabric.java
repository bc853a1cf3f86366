/*
 * Stand-in for Fabric, the crash-reporting SDK's entry point, which no registry here serves: it
 * keeps the context and kits it is given and reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric instance;
    private final Context context;
    private final List<Object> kits;

    private Fabric(Context context, List<Object> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        instance = new Fabric(context, Arrays.asList(kits));
        return instance;
    }
}
