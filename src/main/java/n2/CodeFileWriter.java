package n2;

import android.content.Context;
import android.util.Log;

import com.norritec.workshopforstm32.R;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/** Writes the glyph bytes as a C array file and as a raw .bin file. */
public abstract class CodeFileWriter {
    /** A comment naming the scan method, then const unsigned char arrayName[] = { sb }; */
    public static void writeCFile(Context context, StringBuilder sb, String path, int scanMethod, String arrayName) {
        String method = context.getResources().getStringArray(R.array.scan_methods)[scanMethod];
        StringBuilder code = new StringBuilder();
        code.append("/* ").append(method).append(" */\r\n");
        code.append("const unsigned char ").append(arrayName).append("[] = {\r\n");
        code.append(sb);
        code.append("};\r\n");
        try {
            FileOutputStream fOut = new FileOutputStream(path);
            OutputStreamWriter writer = new OutputStreamWriter(fOut, "UTF-8");
            writer.append(code.toString());
            writer.close();
        } catch (Exception e) {
            Log.v("makerapp", e.getMessage());
        }
    }

    public static void writeBinFile(Context context, String path, byte[] data) {
        try {
            FileOutputStream fOut = new FileOutputStream(path);
            fOut.write(data);
            fOut.close();
        } catch (Exception e) {
            Log.v("makerapp", e.getMessage());
        }
    }
}
