/*
 * Generates an Arduino sketch for an STM32 board that shows custom icons on a 16x2 I2C character
 * LCD, and bundles it with asset documents into a zip. exportSketch builds the whole sketch in
 * memory and writes it to the given path. The sketch holds one uint8_t[8] array per icon,
 * registers each icon in setup and prints them all on the second line. packageSketchFiles does not
 * write the sketch: it zips three copied assets with custom_icon.ino from the temp directory, so
 * the sketch has to be exported to that path first.
 */
package app.calnera;

import util.AssetCopier;
import util.FileExistsUtil;
import util.FileHelper;

import android.content.Context;
import android.util.Log;

import com.norritec.act_toolbox.character_lcm.CustomIconData;
import com.norritec.workshopforstm32.Myapp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class LcmSketchExporter {

    public LcmSketchExporter() {
    }

    /**
     * Returns -2 when storage is unavailable, -1 when writing fails, otherwise 0. fileName is used
     * as given.
     */
    public int exportSketch(Myapp myapp, String fileName, ArrayList<CustomIconData> iconList) {
        StringBuilder code = new StringBuilder();

        // header
        code.append("//================================================================= \r\n");
        code.append("// Project : Use I2C LCM to show custom icon \r\n");
        code.append("//         :  \r\n");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The header date uses the device's default locale and time zone at the moment of export.
        String date = sdf.format(System.currentTimeMillis());
        code.append("// Date    : " + date + " \r\n");
        code.append("// Version : 1.0 \r\n");
        code.append("// \r\n");
        code.append("// Note: \r\n");
        code.append("// This program is distributed in the hope that it will be useful, \r\n");
        code.append("// but WITHOUT ANY WARRANTY : without even the implied warranty of  \r\n");
        code.append("// MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE \r\n");
        code.append("// \r\n");
        code.append("// Board : STM32F103C8T6 development board \r\n");
        code.append("// \r\n");
        code.append("// Libraries needed: \r\n");
        code.append("// For I2C LCM with PCF8574/PCF8574A IC \r\n");
        code.append("// https://github.com/fdebrabander/Arduino-LiquidCrystal-I2C-library \r\n");
        code.append("//================================================================= \r\n");

        code.append("#include <Wire.h>  \r\n");
        code.append("#include <LiquidCrystal_I2C.h> \r\n");
        code.append(" \r\n");
        code.append(" \r\n");

        code.append("// LCM \r\n");
        code.append("// IC PCF8574  - I2C address : 0x27  \r\n");
        code.append("// IC PCF8574A - I2C address : 0x3f \r\n");
        // The generated sketch fixes the display at address 0x27 with 16 columns and 2 rows; the
        // 0x3f choice appears only as a comment.
        code.append("LiquidCrystal_I2C lcd(0x27, 16, 2); // 16x2 \r\n");
        code.append(" \r\n");

        code.append("// Custom icon \r\n");
        for (int i = 0; i < iconList.size(); i++) {
            CustomIconData data = iconList.get(i);
            // The list index names the array icon<i>, and the same index is its createChar slot
            // below, so the order of iconList is the order shown on screen.
            code.append("uint8_t icon" + i + "[8]={" + data.toHexLiteralString() + "}; // " + data.name + "\r\n");
        }
        code.append(" \r\n");
        code.append(" \r\n");

        code.append("void setup() \r\n");
        code.append("{ \r\n");
        code.append("  int i; \r\n");
        code.append("  // initialize the LCD \r\n");
        code.append("  lcd.begin(); \r\n");
        code.append(" \r\n");
        code.append("  // Turn on the blacklight and print a message. \r\n");
        code.append("  lcd.backlight(); \r\n");
        code.append("  lcd.print(\"Hello icon !\"); \r\n");
        code.append(" \r\n");

        for (int i = 0; i < iconList.size(); i++) {
            code.append("  lcd.createChar(" + i + ", icon" + i + "); \r\n");
        }
        code.append("  lcd.setCursor(0,1); \r\n");
        // The icon count is written into the loop as a literal: for three icons it becomes i<3 and
        // writes characters 0, 1 and 2; an empty list gives no arrays and a loop that never runs.
        code.append("  for (i=0; i<" + iconList.size() + "; i++) \r\n");
        code.append("      lcd.write(i); \r\n");
        code.append("} \r\n");

        code.append(" \r\n");
        code.append("void loop() \r\n");
        code.append("{ \r\n");
        code.append("  // Do nothing here... \r\n");
        code.append("} \r\n");
        code.append(" \r\n");

        //save code to file
        if (!FileExistsUtil.isExternalStorageAvailable()) {
            return -2;
        }
        File root = new File(myapp.getFilesDirPath());
        // The result of mkdirs is not checked.
        root.mkdirs();

        // writing to filename
        try {
            File f = new File(fileName);
            // createNewFile returns false for an existing file without failing, and the stream
            // below truncates it, so an earlier sketch at the same path is overwritten.
            f.createNewFile();
            // The writer is closed before the stream, which flushes the encoded text into the
            // file.
            try (FileOutputStream fOut = new FileOutputStream(f);
                 OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut, "UTF-8")) {
                myOutWriter.append(code.toString());
            }
        } catch (Exception e) {
            // Any failure, such as a missing parent directory, is logged and reported as -1.
            Log.v("makerapp", e.getMessage());
            return -1;
        }
        return 0;
    }

    public void packageSketchFiles(Myapp myapp, Context ctx, String zip_out_fullfilename) {
        String[] files = {
                "stm32_i2c_lcm_cir.png",
                "stm32_i2c_lcm.pdf",
                "stm32_i2c_lcm_tw.pdf",
        };

        ArrayList<String> zip_files = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {

            // copy file from assets
            String assetPath = "custom_codegen/" + files[i];
            String outPath = myapp.getTempPath() + "/" + files[i];
            {
                File f = new File(outPath);
                // An older copy is deleted first so the asset copy starts from an empty path; the
                // delete result is ignored.
                f.delete();
            }

            AssetCopier.copyAsset(ctx, assetPath, outPath);
            FileHelper.scanFiles(ctx, new String[]{outPath, outPath});
            zip_files.add(outPath);
        }

        zip_files.add(myapp.getTempPath() + "/custom_icon.ino");

        FileHelper.zipFiles(ctx, zip_files, zip_out_fullfilename);
        FileHelper.scanFiles(ctx, new String[]{zip_out_fullfilename, zip_out_fullfilename});
    }
}
