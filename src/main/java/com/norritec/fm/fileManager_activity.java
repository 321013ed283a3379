/*
 * Builds its screen in code: a path label, in save mode a name field with a Save button, and a
 * list of the current folder. listFolder rebuilds two parallel lists, entries holding each File
 * and names holding its shown text, so a tapped position maps straight to its File. A tap on a
 * folder or on ".." lists that folder; otherwise the action depends on the mode: pick returns the
 * file, save copies its name into the field, and browse hands it to a viewer app. returnFile ends
 * the screen with the chosen path.
 */
package com.norritec.fm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;

import com.norritec.workshopforstm32.MyLangCompat;
import com.norritec.workshopforstm32.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists a folder, folders first, with ".." to go up. Extras: TYPE 0 browse (a file opens in a
 * viewer), 1 save (a name field; FILENAME = folder/name plus the FILTER extension), 2 pick (a tapped
 * file is returned); FILTER ("*.*" or an extension), TITLE, DEF_FILE_OR_PATH (start folder),
 * APP_ICON_ID, APP_NAME, SDCARD_FOLDER (title bar only). The result is RESULT_OK with FILENAME.
 */
public class fileManager_activity extends MyLangCompat implements AdapterView.OnItemClickListener {
    /**
     * Any other TYPE, including the default 0, browses.
     */
    static final int TYPE_SAVE = 1;
    static final int TYPE_PICK = 2;

    int type;
    String extension;
    File folder;
    ArrayList<File> entries = new ArrayList<File>();
    /**
     * Backs the adapter, so it is cleared and refilled in place, never replaced.
     */
    ArrayList<String> names = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    TextView pathView;
    ListView listView;
    EditText nameField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        if (b == null) b = new Bundle();
        type = b.getInt("TYPE", 0);
        // Only one extension is kept, e.g. "*.bin" gives "bin"; "" means every file is listed.
        extension = extensionOf(b.getString("FILTER", "*.*"));

        // TITLE wins; without it APP_NAME is used, and with neither the default title stays.
        String title = b.getString("TITLE", b.getString("APP_NAME"));
        if (title != null) setTitle(title);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setSubtitle(b.getString("SDCARD_FOLDER"));
            if (b.containsKey("APP_ICON_ID")) {
                bar.setDisplayShowHomeEnabled(true);
                bar.setIcon(b.getInt("APP_ICON_ID"));
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        root.addView(pathView);
        // nameField exists only in save mode, and only save-mode paths use it.
        if (type == TYPE_SAVE) {
            LinearLayout row = new LinearLayout(this);
            nameField = new EditText(this);
            nameField.setSingleLine();
            row.addView(nameField, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            Button save = new Button(this);
            save.setText(R.string.fm_save);
            save.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    saveFile();
                }
            });
            row.addView(save);
            root.addView(row);
        }
        listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // A file given as the start is replaced by its folder; a missing extra gives an empty
        // path, which getAbsoluteFile turns into the working directory.
        File start = new File(b.getString("DEF_FILE_OR_PATH", ""));
        if (start.isFile()) start = start.getParentFile();
        listFolder(start.getAbsoluteFile());
    }

    /**
     * @return the extension of a filter ("zip", ".zip" or "*.zip" give "zip"); "" for "*.*"
     */
    static String extensionOf(String filter) {
        // A null filter is treated like "*.*".
        if (filter == null || filter.equals("*.*")) return "";
        // lastIndexOf gives -1 when there is no dot, so the whole filter is kept, e.g. "zip" stays
        // "zip".
        return filter.substring(filter.lastIndexOf('.') + 1);
    }

    boolean matches(String name) {
        // A case-insensitive suffix check that includes the dot, e.g. extension bin matches
        // FONT.BIN but not cabin.
        return extension.length() == 0 || name.toLowerCase().endsWith("." + extension.toLowerCase());
    }

    public void listFolder(File dir) {
        folder = dir;
        pathView.setText(dir.getAbsolutePath());
        ArrayList<File> dirs = new ArrayList<File>();
        ArrayList<File> files = new ArrayList<File>();
        // listFiles gives null when dir cannot be listed, which leaves only the ".." row.
        File[] list = dir.listFiles();
        if (list != null) {
            for (File f : list) {
                // Folders are never filtered, so every folder can be entered.
                if (f.isDirectory()) dirs.add(f);
                else if (matches(f.getName())) files.add(f);
            }
        }
        Comparator<File> byName = new Comparator<File>() {
            public int compare(File a, File b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        };
        Collections.sort(dirs, byName);
        Collections.sort(files, byName);

        entries.clear();
        names.clear();
        // The root has no parent, so it gets no ".." row.
        if (dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            names.add("..");
        }
        for (File d : dirs) {
            entries.add(d);
            // The trailing slash marks folders in the list.
            names.add(d.getName() + "/");
        }
        for (File f : files) {
            entries.add(f);
            names.add(f.getName());
        }
        adapter.notifyDataSetChanged();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File f = entries.get(position);
        // Checked first, so ".." and folders navigate in every mode.
        if (f.isDirectory()) {
            listFolder(f);
        } else if (type == TYPE_PICK) {
            returnFile(f.getAbsolutePath());
        } else if (type == TYPE_SAVE) {
            // Only fills the field; the file is returned when Save is pressed.
            nameField.setText(f.getName());
        } else {
            openFile(f);
        }
    }

    void openFile(File f) {
        try {
            // Throws IllegalArgumentException when the file lies outside the provider's shared
            // paths; the catch then logs it and nothing opens.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", f);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOf(f.getName()).toLowerCase());
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(uri, mime == null ? "*/*" : mime);
            // Lets the chosen viewer read the content URI.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(i, f.getName()));
        } catch (IllegalArgumentException e) {
            // outside the folders the FileProvider shares
            Log.w("makerapp", "fileManager: cannot open " + f, e);
        }
    }

    void saveFile() {
        String name = nameField.getText().toString().trim();
        // An empty or blank name is ignored and the screen stays open.
        if (name.length() == 0) return;
        // Appends the filter extension when it is missing, e.g. font becomes font.bin; with no
        // filter, matches is true for any name, so nothing is added.
        if (!matches(name)) name += "." + extension;
        returnFile(new File(folder, name).getAbsolutePath());
    }

    /**
     * The caller reads the chosen path from the FILENAME extra of the result intent.
     */
    void returnFile(String path) {
        Intent data = new Intent();
        data.putExtra("FILENAME", path);
        setResult(RESULT_OK, data);
        finish();
    }
}
