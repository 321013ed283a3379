package util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The hidden file format is not decoded here: convert copies in to out as it is.
 */
public class PathTransformB {

    public void convert(String in, String out) {
        try {
            InputStream is = new FileInputStream(in);
            OutputStream os = new FileOutputStream(out);
            AssetCopier.copy(is, os);
            is.close();
            os.close();
        } catch (IOException e) {
            AppLog.log("makerapp", e.toString());
        }
    }
}
