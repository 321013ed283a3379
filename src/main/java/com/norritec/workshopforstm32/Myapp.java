/*
 * Application object shared by the activities, which get it by casting getApplicationContext. Its
 * onCreate reads the locale and resets the path fields. It then copies the three syntax-highlight
 * assets into the private files folder when they are missing, and creates the share, temp, work
 * and source subfolders. All of those folder getters build on getFilesDirPath.
 * buildHighlightedFile reads the copied template, inserts escaped code after each marker line and
 * writes the result to temp.html. projectFolder stays empty until the main activity sets it.
 */
package com.norritec.workshopforstm32;

import util.AssetCopier;
import util.FileExistsUtil;
import util.FileHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.norritec.act_preferences.PreferenceData;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class Myapp extends Application {

    final String logTag = "makerapp";
    Context appContext = this;
    String tempPath;
    String projectFolder;

    public Locale systemLocale;

    /**
     * Working buffer for buildHighlightedFile; it is cleared at the start of each call, so it only
     * ever holds the latest result.
     */
    public ArrayList htmlLines = new ArrayList<String>();

    /**
     * Static so that callers can get the private files path from any Context; the main activity
     * uses it as the project folder.
     */
    public static String getPrivateFolder(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public String getDownloadsPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    public String getProjectFolder() {
        return projectFolder;
    }

    public void loadPrefs(Context context, Activity a) {
        SharedPreferences prefs = a.getSharedPreferences(
                "pref", Context.MODE_PRIVATE);

    }

    public void savePrefs(Context context, Activity a) {
        SharedPreferences prefs = a.getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.commit();
    }

    public void setProjectFolder(String folder) {
        projectFolder = folder;
    }

    /**
     * Build a html file from the highlight template with the given code inserted
     *
     * @param sb      StringBuilder object which holds the code text
     * @return html file name
     */
    public String buildHighlightedFile(Context context, StringBuilder sb) {
        htmlLines.clear();
        // The template path is built exactly as in onCreate's copy step, so it names the file
        // copied there.
        String template_file = getPrivateFolder(context) + "/" +
                FileHelper.getFileName("highlight/highlight_template.html");
        AssetCopier.readLines(context, htmlLines, template_file);

        String out_file = getPrivateFolder(context) + "/temp.html";
        // Each line equal to <!--code-->, ignoring case, gets the escaped code inserted right
        // after it; each insertion grows the list by one, and the loop bound is re-read every
        // pass.
        for (int i = 0; i < htmlLines.size(); i++) {
            String s = (String) htmlLines.get(i);
            if (s.compareToIgnoreCase("<!--code-->") == 0) {
                // found
                String content = sb.toString();
                // Angle brackets are replaced so the code shows as text rather than as tags: for
                // example, a<b becomes a&ltb.
                content = content.replaceAll(">", "&gt");
                content = content.replaceAll("<", "&lt");
                htmlLines.add(i + 1, content);
            }
        }
        // The output always goes to temp.html in the private folder, and that path is returned to
        // the caller.
        AssetCopier.writeLines(context, htmlLines, out_file);
        return out_file;
    }

    /**
     * @return Get the absolute path of the app's internal files directory.
     */
    public String getFilesDirPath() {

        // A null files dir yields an empty string, so the derived folders become root paths, for
        // example /share.
        File dir = appContext.getFilesDir();
        if (dir == null) return "";
        return dir.getAbsolutePath();
    }

    /**
     * @return Get the absolute path of share directory
     */
    public String getSharePath() {
        return getFilesDirPath() + "/share";
    }


    /**
     * @return Get the absolute path of temp directory
     */
    public String getTempPath() {
        return getFilesDirPath() + "/temp";
    }

    /**
     * @return Get the absolute path of work directory (project files copied from the assets)
     */
    public String getWorkDir() {
        return getFilesDirPath() + "/work";
    }

    /**
     * @return Get the absolute path of source directory (files extracted from the project zip)
     */
    public String getSourceDir() {
        return getFilesDirPath() + "/source";
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // The locale comes from PreferenceData and is read once per process start.
        systemLocale = PreferenceData.getLocale(appContext);

        Log.d(logTag, "Myapp :  system locale : " + systemLocale.getLanguage() + " , " + systemLocale.getCountry());


        // Both paths start empty; projectFolder is set later by the main activity through
        // setProjectFolder.
        tempPath = "";
        projectFolder = "";

        // Each highlight asset is copied into this folder only when its target file is missing, so
        // later starts reuse the copies.
        final String root = getPrivateFolder(appContext) + "/";


        // copy asset
        String highlight_template_fname = root + FileHelper.getFileName("highlight/highlight_template.html");
        if (!FileExistsUtil.exists(highlight_template_fname)) {
            AssetCopier.copyAsset(appContext, "highlight/highlight_template.html", highlight_template_fname);
        }
        String highlight_js_fname = root + FileHelper.getFileName("highlight/highlight.pack.js");
        if (!FileExistsUtil.exists(highlight_js_fname)) {
            AssetCopier.copyAsset(appContext, "highlight/highlight.pack.js", highlight_js_fname);
        }


        String highlight_css_fname = root + FileHelper.getFileName("highlight/vs.css");
        if (!FileExistsUtil.exists(highlight_css_fname)) {
            AssetCopier.copyAsset(appContext, "highlight/vs.css", highlight_css_fname);
        }

        // The folders used by the share, temp, work and source getters are requested on every
        // start.
        FileExistsUtil.createFolder(getSharePath());
        FileExistsUtil.createFolder(getTempPath());
        FileExistsUtil.createFolder(getWorkDir());
        FileExistsUtil.createFolder(getSourceDir());


    }
}
