package o3;

import java.util.Locale;

public final class d {
    // Maps a server status to the command it applies: active or blocked, trimmed and in any case; else null.
    public static String a(String status) {
        if (status == null) return null;
        String command = status.trim().toLowerCase(Locale.ROOT);
        return command.equals("active") || command.equals("blocked") ? command : null;
    }
}
