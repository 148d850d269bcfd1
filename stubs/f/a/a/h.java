// Stand-in for the file downloader library's (obfuscated) entry point h: keeps the configuration and listeners; downloads nothing.
package f.a.a;

import f.a.a.o.c_2;
import java.util.ArrayList;
import java.util.List;

public class h {
    private static final List<c_2> LISTENERS = new ArrayList<>();
    private static f_2 configuration;

    private h() {
    }

    public static void a(f_2 config) {
        configuration = config;
    }

    public static void a(c_2 listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void b(c_2 listener) {
        LISTENERS.remove(listener);
    }
}
