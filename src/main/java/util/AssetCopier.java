package util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Copies assets to files and reads, writes and unpacks text files.
 */
public class AssetCopier {

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    /**
     * Copies the asset to the file (its folder is made when missing).
     */
    public static void copyAsset(Context ctx, String asset, String file) {
        try {
            File f = new File(file);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            InputStream in = ctx.getAssets().open(asset);
            OutputStream out = new FileOutputStream(f);
            copy(in, out);
            in.close();
            out.close();
        } catch (IOException e) {
            AppLog.log("makerapp", e.toString());
        }
    }

    /**
     * Appends the text of the file to sb, each line ending in a line break.
     */
    public static void readFile(Context ctx, StringBuilder sb, String file) {
        ArrayList<String> lines = new ArrayList<String>();
        readLines(ctx, lines, file);
        for (String s : lines) {
            sb.append(s).append("\n");
        }
    }

    /**
     * Adds each line of the file to lines.
     */
    public static void readLines(Context ctx, ArrayList lines, String file) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
        } catch (IOException e) {
            AppLog.log("makerapp", e.toString());
        }
    }

    /**
     * Writes each entry of lines to the file as one line.
     */
    public static void writeLines(Context ctx, ArrayList lines, String file) {
        try {
            FileWriter writer = new FileWriter(file);
            for (Object s : lines) {
                writer.write(s + "\n");
            }
            writer.close();
        } catch (IOException e) {
            AppLog.log("makerapp", e.toString());
        }
    }

    /**
     * Extracts the entries of the zip whose extension is one of exts (ignoring case) into dir.
     * With keepFolders the entry's folders are kept, else each file goes straight into dir.
     *
     * @return the paths written
     */
    public static ArrayList<String> extractZip(Context ctx, String zip, String dir, String[] exts, boolean keepFolders) {
        ArrayList<String> written = new ArrayList<String>();
        try {
            ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory()) continue;
                String ext = NumberParser.getExtension(entry.getName());
                boolean wanted = false;
                for (String e : exts) {
                    if (e.equalsIgnoreCase(ext)) wanted = true;
                }
                if (!wanted) continue;
                String name = keepFolders ? entry.getName() : FileHelper.getFileName(entry.getName());
                File out = new File(dir, name);
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                copy(in, os);
                os.close();
                written.add(out.getAbsolutePath());
            }
            in.close();
        } catch (IOException e) {
            AppLog.log("makerapp", e.toString());
        }
        return written;
    }
}
