package tasks;

import com.example.tv_block.BoardUpdateActivity;
import com.example.tv_block.BoardUpdater;

/** Background job of the update screen; runs on the activity's executor. */
public final class UpdateCheckTask implements Runnable {
    private final int kind;
    private final BoardUpdateActivity activity;

    public UpdateCheckTask(int kind, BoardUpdateActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // 13 is the screen's manual update check.
        if (kind != 13) return;
        try {
            BoardUpdater update = new BoardUpdater(activity).checkForUpdate(false,
                    text -> activity.runOnUiThread(() -> activity.statusText.setText(text)));
            // The result is handed over on the UI thread, where installDownloadedUpdate reads it.
            activity.runOnUiThread(() -> {
                activity.pendingUpdate = update;
                activity.statusText.setText((String) update.message);
                activity.installDownloadedUpdate();
            });
        } catch (Exception error) {
            activity.runOnUiThread(() -> activity.statusText.setText("Update check failed: " + error.getMessage()));
        }
    }
}
