package com.norritec.act_toolbox.glcd.chartool;

import android.content.Context;

import com.norritec.workshopforstm32.R;

/**
 * The settings of a glyph tool and the two rows ChartFontAdapter shows for them: row 0 the scan
 * method, row 1 the output file (arrayName.c and, with generateBin, arrayName.bin in the share
 * folder).
 */
public class CharsetModel {
    public String text;
    public String arrayName;
    public String namePrefix;
    public boolean overwrite;
    public boolean generateBin;
    public int scanMethod;
    public boolean isTable;
    int serial;

    public CharsetModel(String text) {
        this.text = text;
        namePrefix = "font";
        arrayName = namePrefix;
        overwrite = false;
        generateBin = true;
        scanMethod = 0;
        isTable = true;
        serial = 0;
    }

    /** After a file is written, the output moves on to the next name: namePrefix1, namePrefix2... */
    public void update() {
        serial++;
        arrayName = namePrefix + serial;
    }

    public int size() {
        return 2;
    }

    /** Row 0: the scan method; row 1: the array (and file) name. */
    public Object get(int position) {
        if (position == 0) return scanMethod;
        return arrayName;
    }

    public String getName(Context context, int position) {
        if (position == 0) return context.getString(R.string.Scan_method);
        return context.getString(R.string.Output_file);
    }

    public String getDescription(Context context, int position) {
        if (position == 0) {
            return context.getResources().getStringArray(R.array.scan_methods)[scanMethod];
        }
        String files = arrayName + ".c";
        if (generateBin) files += ", " + arrayName + ".bin";
        return files;
    }
}
