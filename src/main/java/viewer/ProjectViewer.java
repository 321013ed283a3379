package viewer;

import android.content.Context;

import com.norritec.project.DemoData;

import util.FileHelper;

/**
 * Shows a demo project kept on the web: its zipFile is a web address, opened in the browser.
 */
public class ProjectViewer {

    public static void show(Context context, DemoData demo) {
        FileHelper.openUrl(context, demo.zipFile);
    }
}
