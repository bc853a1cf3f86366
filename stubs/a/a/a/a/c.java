/*
 * Stand-in for the crash-reporting SDK's entry point (shrunk name), which no registry here serves:
 * it keeps the context and kits it is given and reports nothing.
 */
package a.a.a.a;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class c {
    private static c instance;
    private final Context context;
    private final List<Object> kits;

    private c(Context context, List<Object> kits) {
        this.context = context;
        this.kits = kits;
    }

    public static synchronized c a(Context context, Object... kits) {
        instance = new c(context, Arrays.asList(kits));
        return instance;
    }
}
