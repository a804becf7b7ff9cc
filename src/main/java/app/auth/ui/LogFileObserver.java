/*
 * Watches the log directory and posts a task to the LogFragment's handler when the file whose name
 * equals d_2.logName changes. The mask 770 is DELETE 512 plus CREATE 256 plus MODIFY 2. Create and
 * delete always post; a modify posts only when the file shrank.
 */
package app.auth.ui;

import android.os.FileObserver;

import com.elnerel.etrust.ui.LogFragment;

import java.io.File;

public final class LogFileObserver extends FileObserver {

    public final LogFragment fragment;

    public final File file;

    public long lastLength;

    public LogFileObserver(LogFragment fileHandler, String parent) {
        // MODIFY | CREATE | DELETE
        super(parent, 770);
        fragment = fileHandler;
        this.file = new File(fragment.logPath);
        lastLength = file.length();
    }

    @Override
    public final void onEvent(int event, String path) {
        if (path != null && path.equals(androidx.camera.core.d_2.logName)) {
            LogFragment hostFragment = fragment;
            switch(event) {
                case 2:
                    long length = file.length();
                    // A length below the last seen one, e.g. 4096 then 0, posts the task; growth
                    // only updates lastLength.
                    if (length < lastLength) {
                        hostFragment.handler.post(new androidx.activity.j_2(26, this));
                    }

                    lastLength = length;
                    break;
                case 256:
                case 512:
                    hostFragment.handler.post(new androidx.activity.j_2(26, this));
            }
        }
    }
}
