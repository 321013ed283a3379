/*
 * Robolectric tests for the file picker activity, run against a small folder built under the app's
 * files directory. Each test builds the folder with makeFolder, starts the activity through open
 * with a TYPE and a FILTER, then drives it with tap and save. The tests read the activity's names
 * list, path label and name field directly, and check the intent it starts or the result it
 * finishes with.
 */
package com.norritec.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.norritec.workshopforstm32.MainLevel2Test;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /**
     * Clears the FileProvider cache first, so content URIs resolve against this test's files
     * directory. It then lays out a folder "share" holding a subfolder b and two empty files,
     * z.txt and A.zip.
     */
    File makeFolder() throws Exception {
        MainLevel2Test.resetFileProvider();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "share");
        new File(dir, "b").mkdirs();
        new File(dir, "z.txt").createNewFile();
        new File(dir, "A.zip").createNewFile();
        return dir;
    }

    /**
     * Passes the folder's absolute path as DEF_FILE_OR_PATH so the list starts there. setup() runs
     * the activity up to resume, so the list is filled before the method returns.
     */
    fileManager_activity open(int type, String filter, File dir) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), fileManager_activity.class)
                .putExtra("TYPE", type).putExtra("FILTER", filter).putExtra("TITLE", "Pick")
                .putExtra("DEF_FILE_OR_PATH", dir.getAbsolutePath());
        return Robolectric.buildActivity(fileManager_activity.class, i).setup().get();
    }

    /**
     * Finds the row by the name's index in names, so the rows must stay in the same order as that
     * list; a missing name gives index -1.
     */
    void tap(fileManager_activity a, String name) {
        a.listView.performItemClick(null, a.names.indexOf(name), 0);
    }

    /**
     * Clicks the view at index 1 of the layout that holds nameField, so the test depends on that
     * position in the layout.
     */
    void save(fileManager_activity a) {
        ((ViewGroup) a.nameField.getParent()).getChildAt(1).performClick();
    }

    @Test
    public void browseListsFoldersFirstGoesUpAndOpensFile() throws Exception {
        File dir = makeFolder();
        fileManager_activity a = open(0, "*.*", dir);
        assertEquals("Pick", a.getTitle().toString());
        // ".." comes first, folders follow with a trailing "/", and files come after the folders.
        assertEquals(Arrays.asList("..", "b/", "A.zip", "z.txt"), a.names);
        tap(a, "b/");
        assertEquals(new File(dir, "b").getAbsolutePath(), a.pathView.getText().toString());
        // Going back up restores the parent listing, so z.txt can be found by name again.
        tap(a, "..");
        tap(a, "z.txt");
        // Opening a file starts a chooser that wraps an ACTION_VIEW intent carrying a FileProvider
        // content URI.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().startsWith("content://"));
    }

    @Test
    public void pickReturnsTappedFileOfTheFilter() throws Exception {
        File dir = makeFolder();
        // With FILTER "zip", z.txt is left out of the list, but folders and ".." stay.
        fileManager_activity a = open(2, "zip", dir);
        assertEquals(Arrays.asList("..", "b/", "A.zip"), a.names);
        tap(a, "A.zip");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(new File(dir, "A.zip").getAbsolutePath(), shadowOf(a).getResultIntent().getStringExtra("FILENAME"));
    }

    @Test
    public void saveAddsTheFilterExtensionOnce() throws Exception {
        File dir = makeFolder();
        fileManager_activity a = open(1, "zip", dir);
        a.nameField.setText("proj");
        save(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(new File(dir, "proj.zip").getAbsolutePath(), shadowOf(a).getResultIntent().getStringExtra("FILENAME"));
        // Tapping a listed file fills the name field with A.zip, and save must not append ".zip" a
        // second time.
        a = open(1, "zip", dir);
        tap(a, "A.zip");
        save(a);
        assertEquals(new File(dir, "A.zip").getAbsolutePath(), shadowOf(a).getResultIntent().getStringExtra("FILENAME"));
    }
}
