/*
 * Turns file paths into content URIs through one FileProvider authority so other apps can read
 * them. shareFile, shareFiles and sendEmail each build an intent, grant read access and start a
 * chooser. Plain path work is in getFileName, the zip writer and the icon import. Each I/O or
 * launch failure caught here is logged under "makerapp" and the method returns without rethrowing.
 */
package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.norritec.act_toolbox.character_lcm.CustomIconData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import database.DbFileChecker;

/**
 * File helpers: media scan, sharing, mail, zip and icon import.
 */
public class FileHelper {

    /**
     * getUriForFile throws IllegalArgumentException when this authority has no FileProvider or the
     * file lies outside that provider's configured paths.
     */
    static final String AUTHORITY = "com.norritec.workshopforstm32.fileprovider";

    /**
     * @return the last segment of a path
     */
    public static String getFileName(String path) {
        // With no '/' lastIndexOf gives -1, so the +1 makes it 0 and the whole path comes back;
        // "a/b/c.txt" gives "c.txt", and a trailing '/' gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Tells the media scanner that these files changed.
     */
    public static void scanFiles(Context ctx, String[] paths) {
        // Null MIME types let the scanner infer each type, and the null callback means completion
        // is not reported.
        MediaScannerConnection.scanFile(ctx, paths, null, null);
    }

    static Uri getUri(Context ctx, String path) {
        return FileProvider.getUriForFile(ctx, AUTHORITY, new File(path));
    }

    /**
     * Opens the chooser to send one file to another app.
     */
    public static void shareFile(Context ctx, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, getUri(ctx, path));
        // Without this grant the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(Intent.createChooser(intent, getFileName(path)));
    }

    /**
     * Opens the chooser to send several files to another app.
     */
    public static void shareFiles(Context ctx, String[] paths) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String p : paths) {
            uris.add(getUri(ctx, p));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title gives the chooser its default heading.
        ctx.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Opens a mail app with the given recipients, subject, body and attached files.
     */
    public static void sendEmail(Context ctx, String[] to, String subject, String body, ArrayList<String> attachments) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String p : attachments) {
            uris.add(getUri(ctx, p));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The mail message MIME type makes the chooser offer apps that handle email rather than
        // every app.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Opens a web address in the browser.
     */
    public static void openUrl(Context ctx, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.log("makerapp", e.toString());
        }
    }

    /**
     * Writes the files into one zip, each under its file name.
     */
    public static void zipFiles(Context ctx, ArrayList<String> paths, String zip) {
        // One buffer is reused for every file copied into the zip.
        byte[] buf = new byte[8192];
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
            for (String p : paths) {
                File f = new File(p);
                // Paths that are not regular files are skipped, so the zip can hold fewer entries
                // than paths.
                if (!f.isFile()) continue;
                // Entries use only the file name, so two paths ending in the same name make
                // putNextEntry throw ZipException, which the catch below logs.
                out.putNextEntry(new ZipEntry(f.getName()));
                InputStream in = new FileInputStream(f);
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
                out.closeEntry();
            }
            out.close();
        } catch (IOException e) {
            // An IOException stops the loop, so files after the failing one are not added.
            AppLog.log("makerapp", e.toString());
        }
    }

    /**
     * Adds each line "name v0,...,v7" of the file as a custom icon.
     */
    public static void importFile(Context ctx, String path) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Splitting at the last space lets names hold spaces: "My icon 1,2,3" gives name
                // "My icon" and values "1,2,3".
                int space = line.lastIndexOf(' ');
                // A line with no space, including an empty line, gives -1 and is skipped.
                if (space <= 0) continue;
                String name = line.substring(0, space).trim();
                String values = line.substring(space + 1);
                DbFileChecker.addIcon(ctx, new CustomIconData(name, CustomIconData.parseBytes(values)));
            }
            reader.close();
        } catch (IOException e) {
            AppLog.log("makerapp", e.toString());
        }
    }
}
