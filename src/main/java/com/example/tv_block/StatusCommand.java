package com.example.tv_block;

import java.util.Locale;

public final class StatusCommand {
    // Maps a server status to the command it applies: active or blocked, trimmed and in any case; else null.
    public static String fromStatus(String status) {
        if (status == null) return null;
        String command = status.trim().toLowerCase(Locale.ROOT);
        return command.equals("active") || command.equals("blocked") ? command : null;
    }
}
