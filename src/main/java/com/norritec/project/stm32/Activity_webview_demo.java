/*
 * Shows a demo's HTML help page from the app assets in a WebView, using the DemoData passed in the
 * launching intent, and loads an optional sound. The options menu can play that sound or open the
 * project source. Opening the source either hands demoData to an external viewer, or does the
 * following: each project file is copied from assets into the work directory, and a copy whose
 * extension matches one of four decoded extensions is converted into a sibling .zip. Any zip is
 * then extracted into the source directory, and Activity_source is started with the extracted file
 * list. onCreate fills demoData, projectName and zipFileName, which the menu code and
 * openProjectSource read later.
 */
package com.norritec.project.stm32;

import util.AssetCopier;
import util.FileExistsUtil;
import util.FileHelper;
import util.NumberParser;
import util.PathTransformA;
import util.PathTransformB;
import util.PathTransformC;
import util.PathTransformD;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.norritec.act_source_viewer.Activity_source;
import com.norritec.project.DemoData;
import com.norritec.workshopforstm32.Myapp;
import com.norritec.workshopforstm32.R;

import java.util.ArrayList;

public class Activity_webview_demo extends AppCompatActivity
{
    Context context = this;
    /**
     * Both paths are relative to the assets root and come from demoData; onCreate loads only one
     * of them, as chosen by NumberParser.usePrimaryAsset.
     */
    String primaryAssetPath = "", secondaryAssetPath = "";
    String projectName = "";
    MenuItem editProjectItem;
    MenuItem playItem;
    final int requestCode = 100;
    /**
     * The edit-project menu item is shown only when this is non-empty, so demos without a zip
     * never expose openProjectSource.
     */
    String zipFileName = "";            // zip file name of the project
    Myapp myApp;
    /**
     * Replaced by each zip extraction; the results are also appended to the local filelist, so
     * only filelist holds the files from all zips together.
     */
    ArrayList<String> extractedFiles = new ArrayList<>();
    DemoData demoData = new DemoData();

    SoundPool soundPool;
    int soundId;
    boolean soundLoaded;

    public void openProjectSource() {


        if (demoData.useExternalViewer()) {

            viewer.ProjectViewer.show(context, demoData);


        } else {

            //edit source
            ArrayList<String> filelist = new ArrayList<String>();
            String zipfile = "";
            // Holds one final path per project file: the converted .zip path when the extension
            // matched, otherwise the plain copied path.
            String[] prj_files = new String[demoData.projectFiles.length];

            for (int i = 0; i < demoData.projectFiles.length; i++) {
                // Each entry is decoded with its own branch's key before comparing, so entry 0
                // only ever pairs with the V transform, entry 1 with W, and so on.
                final String[] encodedExtensions = {"REhI","QgFG","SAZI","Qg=="};
                String extension = util.NumberParser.getExtension(demoData.projectFiles[i]);

                String outfile = myApp.getWorkDir() + "/" + FileHelper.getFileName(demoData.projectFiles[i]);
                // Starts as the copied path so that a file with no matching extension keeps it
                // unchanged.
                zipfile = outfile;
                // copy the asset to the work folder
                AssetCopier.copyAsset(context, demoData.projectFiles[i], outfile);
                // The comparison ignores case. On a match, the copy is converted into a .zip
                // beside it and the copy is deleted, leaving only the zip in the work directory.
                if (extension.compareToIgnoreCase(applyVTransformKey(encodedExtensions[0])) == 0) {
                    zipfile = applyVTransform(outfile);
                    FileExistsUtil.deleteFile(outfile);
                } else if (extension.compareToIgnoreCase(applyWTransformKey(encodedExtensions[1])) == 0) {
                    zipfile = applyWTransform(outfile);
                    FileExistsUtil.deleteFile(outfile);
                } else if (extension.compareToIgnoreCase(applyXTransformKey(encodedExtensions[2])) == 0) {
                    zipfile = applyXTransform(outfile);
                    FileExistsUtil.deleteFile(outfile);
                } else if (extension.compareToIgnoreCase(applyYTransformKey(encodedExtensions[3])) == 0) {
                    zipfile = applyYTransform(outfile);
                    FileExistsUtil.deleteFile(outfile);
                }
                FileHelper.scanFiles(context, new String[]{zipfile, zipfile});

                String target = myApp.getSourceDir();
                target += "/";
                String strType = NumberParser.getExtension(zipfile);
                // This check is case-sensitive and runs on the possibly converted path, so only
                // files ending exactly in "zip" are extracted; the c, h, ino, cpp and py
                // extensions are passed to extractZip as a filter.
                if (strType.compareTo("zip") == 0) {
                    extractedFiles = AssetCopier.extractZip(context, zipfile, target, new String[]{"c", "h", "ino", "cpp", "py"}, false);

                    for (String m : extractedFiles) {
                        filelist.add(m);
                    }

                }
                prj_files[i] = zipfile;
            }


            // If no zip produced any extracted file, nothing is launched, even though the copies
            // and conversions stay in the work directory.
            if (filelist.size() == 0) return;

            Bundle b = new Bundle();
            b.putStringArrayList("filelist", filelist);
            b.putString("projectName", projectName);
            b.putString("zipfile", "");
            b.putParcelable("DemoData", demoData);
            b.putStringArray("prj_files", prj_files);



            // Activity_source receives the extracted file list, the title, an empty zipfile entry,
            // the DemoData and the per-file paths built above.
            Intent intent = new Intent(context, Activity_source.class).putExtras(b);
            startActivity(intent);
        }
    }

    /**
     * Play sound once
     */
    public void playSound() {
        // soundLoaded is set only by the load listener, so taps made before loading finishes, or
        // in demos with no sound, do nothing. The play arguments are full left and right volume,
        // priority 0, no loop and normal rate.
        if (soundLoaded) {
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }



    /**
     * The four apply*Transform methods differ only in the converter class. Each writes to the path
     * from buildZipPath and returns that path.
     */
    public String applyWTransform(String outfile) {
        PathTransformB transB = new PathTransformB();
        String zipfile = buildZipPath(outfile);
        transB.convert(outfile, zipfile);
        return zipfile;
    }

    public String applyXTransform(String outfile) {
        PathTransformC transC = new PathTransformC();
        String zipfile = buildZipPath(outfile);
        transC.convert(outfile, zipfile);
        return zipfile;
    }

    public String applyVTransform(String outfile) {
        PathTransformA transA = new PathTransformA();
        String zipfile = buildZipPath(outfile);
        transA.convert(outfile, zipfile);
        return zipfile;
    }

    public String applyYTransform(String outfile) {
        PathTransformD transD = new PathTransformD();
        String zipfile = buildZipPath(outfile);
        transD.convert(outfile, zipfile);
        return zipfile;
    }

    //------ obfuscation method helper for case W ----------
    public String applyWTransformKey(String strVal) {
        // The key literal is reversed before TextCodec.decode uses it. The V, X and Y variants
        // follow the same pattern, each with its own literal.
        final String reversedKey = "YOUR_KEY_W";
        return util.TextCodec.decode(strVal, new StringBuilder(reversedKey).reverse().toString());
    }


    //------ obfuscation method helper for case X ----------
    public String applyXTransformKey(String strVal) {

        final String reversedKey = "YOUR_KEY_X";
        return util.TextCodec.decode(strVal, new StringBuilder(reversedKey).reverse().toString());
    }


    //------ obfuscation method helper for case V ----------
    public String applyVTransformKey(String strVal) {
        final String reversedKey = "YOUR_KEY_V";
        return util.TextCodec.decode(strVal, new StringBuilder(reversedKey).reverse().toString());
    }


    //------ obfuscation method helper for case Y ----------
    public String applyYTransformKey(String strVal) {
        final String reversedKey = "YOUR_KEY_Y";
        return util.TextCodec.decode(strVal, new StringBuilder(reversedKey).reverse().toString());
    }

    //--------------------------------------------

    public String buildZipPath(String outfile) {
        // Joins the parent directory, a slash, the file name without its extension, and ".zip", so
        // the zip keeps the base name and sits next to the source file.
        return util.NumberParser.getParentPath(outfile) + "/" + util.NumberParser.removeExtension(FileHelper.getFileName(outfile)) + ".zip";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_demo);
        myApp = (Myapp) context.getApplicationContext();

        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        if (b != null) {
            // Replaces the default empty DemoData. Without extras, the default stays, with empty
            // paths and a zero sound id.
            demoData = b.getParcelable("DemoData");
            primaryAssetPath = demoData.htmlFile;
            projectName = demoData.title;
            zipFileName = demoData.zipFile;
            secondaryAssetPath = demoData.htmlFileAlt;
        }

        //sound only loads if the res id is non-zero
        if (demoData.soundResId != 0) {
            // Up to 10 simultaneous streams on the music stream; the last argument is the
            // sample-rate quality, 0.
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Loading is asynchronous, so this flag is what allows playSound to act.
                    soundLoaded = true;
                }
            });

            soundId = soundPool.load(this, demoData.soundResId, 1);
        }


        setTitle(projectName);

        WebView webview = findViewById(R.id.webView1);
        // File access and JavaScript are enabled so that the local asset pages can load their own
        // resources and scripts.
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);

        if (NumberParser.usePrimaryAsset(context))
            webview.loadUrl("file:///android_asset/" + primaryAssetPath);
        else
            webview.loadUrl("file:///android_asset/" + secondaryAssetPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // soundPool stays null when demoData has no sound resource, so it is released only if it
        // was created.
        if (soundPool != null) soundPool.release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_webview_demo, menu);
        Log.v("makerapp", "Activity_webview:onCreateOptionsMenu ");
        editProjectItem = menu.findItem(R.id.menu_get_prj_file);
        playItem = menu.findItem(R.id.menu_play);

        if (editProjectItem != null) {
            // An empty zip name hides the item that triggers openProjectSource.
            if (zipFileName.length() == 0)
                editProjectItem.setVisible(false);
            else
                editProjectItem.setVisible(true);
        }
        // Shows the play item under the same nonzero soundResId test that onCreate uses to create
        // the SoundPool.
        playItem.setVisible(demoData.soundResId != 0);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_get_prj_file:
                openProjectSource();
                break;
            case R.id.menu_play:
                playSound();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the edit and play items as handled; any other item goes to the
        // superclass.
        return true;
    }

}
