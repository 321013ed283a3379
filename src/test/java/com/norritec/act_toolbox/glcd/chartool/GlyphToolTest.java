/*
 * Tests the two glyph tools with native graphics, so fonts really render. open starts a tool with
 * IAPData marked bought, and conversions write files under the share folder of the app's files
 * directory, which read loads back. out checks that a .bin file matches, byte for byte, the hex
 * values of the C array in the matching .c file once comments are stripped. The tests cover
 * charset ranges, inverse and size, refusal messages, the string tool with bold and its output
 * dialog, and how each of four scan methods packs a single pixel.
 */
package com.norritec.act_toolbox.glcd.chartool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norritec.project.IAPData;
import com.norritec.workshopforstm32.R;

import n2.GlyphRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlyphToolTest {
    static <T extends Activity> T open(Class<T> c) {
        // purchased is true, so the tools run full conversions, unlike the unbought charset tool
        // in ToolboxTest, whose convert button is disabled.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c).putExtra("IAPData", new IAPData("", "", "", true));
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static byte[] read(String name) throws Exception {
        // Output files are read from share/ inside the app's files directory.
        return Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "share/" + name).toPath());
    }

    static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void ok(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void help(Activity a, String page) throws Exception {
        shadowOf(a).clickMenuItem(R.id.menu_help);
        assertEquals(page, shadowOf(a).getNextStartedActivity().getStringExtra("html"));
        a.getAssets().open(page).close();
    }

    // <name>.bin, checked against the array in <name>.c.
    static byte[] out(String name) throws Exception {
        String c = new String(read(name + ".c"), "UTF-8");
        // The file must declare charset8x8 and must not end the array with a trailing comma before
        // the closing brace.
        assertTrue(c.contains("const unsigned char charset8x8[] = {") && !c.contains(",\r\n};"));
        // Block comments are removed first so hex inside them is not counted. Each remaining 0x..
        // must then pair with the next .bin byte in order, with none left over.
        Matcher m = Pattern.compile("0x(..)").matcher(c.replaceAll("/\\*.*?\\*/", ""));
        byte[] bin = read(name + ".bin");
        for (byte b : bin) {
            assertTrue(m.find());
            // b & 0xff turns the signed byte into the range 0 to 255, so -1 becomes 255 and
            // matches 0xFF.
            assertEquals(b & 0xff, Integer.parseInt(m.group(1), 16));
        }
        assertFalse(m.find());
        return bin;
    }

    @Test
    public void charsetConvertWritesCArrayAndBin() throws Exception {
        Activity_charset2 a = open(Activity_charset2.class);
        CheckBox inverse = a.findViewById(R.id.cb_inverse);
        // A range of 32 to 32 converts only the space character, which at 8x8 is 8 zero bytes.
        a.etStart.setText("32");
        a.etEnd.setText("32");
        assertEquals("charset.c, charset.bin", a.charset.getDescription(a, 1));
        a.btn_convert.performClick();
        assertArrayEquals(new byte[8], out("charset"));

        // The output moved on to charset1; an inverted space is all ones.
        inverse.setChecked(true);
        a.btn_convert.performClick();
        assertArrayEquals(new byte[] {-1, -1, -1, -1, -1, -1, -1, -1}, out("charset1"));

        inverse.setChecked(false);
        a.etStart.setText("65");
        a.etEnd.setText("65");
        a.btn_convert.performClick();
        // A BigInteger built from the bytes has signum 0 only if every byte is zero, so this
        // proves that 'A' (65) draws at least one pixel.
        assertNotEquals(0, new BigInteger(out("charset2")).signum());
        help(a, "lcdtool_charset/charset_help.html");
    }

    @Test
    public void charsetRefusesEmptyRangeAndExistingFile() throws Exception {
        Activity_charset2 a = open(Activity_charset2.class);
        // Switching to hex shows the range in hex, as the end field's 7F shows.
        a.cb_hex.performClick();
        assertEquals("7F", a.etEnd.getText().toString());
        a.etEnd.setText("");
        a.btn_convert.performClick();
        // An empty end field is refused with a toast before any range check.
        assertEquals(a.getString(R.string.please_input_charset_range), ShadowToast.getTextOfLatestToast());

        a.etEnd.setText("7F");
        // Hex 1F is 31, below 32, so at the default size the range is refused with the ASCII
        // message.
        a.etStart.setText("1F");
        a.btn_convert.performClick();
        assertEquals(a.getString(R.string.please_enter_char_with_ascii), message());
        a.sizeSpinner.setSelection(2);
        a.btn_convert.performClick();
        // At size index 2 the same range is accepted: 0x7F - 0x1F + 1 = 97 glyphs of 32 bytes
        // each.
        assertEquals(97 * 32, read("charset.bin").length);
        // A negative start is refused even at that size.
        a.etStart.setText("-1");
        a.btn_convert.performClick();
        assertEquals(a.getString(R.string.please_enter_char_with_ascii), message());
        a.etStart.setText("1F");

        // Pointing arrayName at "charset", whose .c file the previous conversion wrote, makes
        // convert refuse with the file-exists toast.
        a.charset.arrayName = "charset";
        a.btn_convert.performClick();
        assertEquals("charset" + a.getString(R.string.c_file_exist_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stringToolRefusesNonAsciiForEightPixelSizes() throws Exception {
        Activity_font2bmp a = open(Activity_font2bmp.class);
        a.et.setText("");
        a.btn_convert.performClick();
        // An empty string is refused with a toast and nothing is converted.
        assertEquals(a.getString(R.string.please_input_a_string), ShadowToast.getTextOfLatestToast());

        a.et.setText("\u00e9");
        a.btn_convert.performClick();
        // é is outside 32 to 127 and is refused at the default size; size index 2 accepts it and
        // writes one 32-byte glyph.
        assertEquals("Please enter char with ASCII 32~127", message());
        a.sizeSpinner.setSelection(2);
        a.btn_convert.performClick();
        assertEquals(32, read("font.bin").length);
        assertTrue(new String(read("font.c"), "UTF-8").contains("font16x16[]"));

        // Bold: the first glyph is drawn like the others.
        ((CheckBox) a.findViewById(R.id.cb_bold)).setChecked(true);
        a.et.setText("ii");
        a.btn_convert.performClick();
        byte[] ii = read("font1.bin");
        // Two identical characters in bold must give two identical 32-byte glyphs, so any
        // different handling of the first glyph fails here.
        assertArrayEquals(Arrays.copyOfRange(ii, 32, 64), Arrays.copyOf(ii, 32));
        help(a, "lcdtool_string/string_tool_help.html");

        // The output dialog names the files and turns the .bin off.
        a.listView.performItemClick(null, 1, 1);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view holds the name field at child 0 and the .bin checkbox at child
        // 1.
        ViewGroup v = (ViewGroup) shadowOf(d).getView();
        ((EditText) v.getChildAt(0)).setText("glyphs");
        ((CheckBox) v.getChildAt(1)).setChecked(false);
        ok(d);
        a.btn_convert.performClick();
        // Confirming the dialog sets the output base name and drops the .bin, so convert writes
        // glyphs.c and no glyphs.bin.
        assertTrue(new File(a.app.getSharePath(), "glyphs.c").exists());
        assertFalse(new File(a.app.getSharePath(), "glyphs.bin").exists());
    }

    @Test
    public void scanMethodsPackColumnsOrRows() {
        Activity_charset2 a = open(Activity_charset2.class);
        // Row 0 of the option list opens the scan-method chooser; picking item 2 and confirming
        // sets scanMethod to 2.
        a.listView.performItemClick(null, 0, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(2);
        ok(d);
        assertEquals(2, a.charset.scanMethod);

        // One dark pixel at x 0, y 1: {index of its byte, the byte} for scan 0..3.
        Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        bmp.setPixel(0, 1, Color.BLACK);
        // For a dark pixel at x 0, y 1, scans 0 and 1 put it in byte 0 (column 0), as bit 0x40 or
        // 0x02 depending on bit order. Scans 2 and 3 put it in byte 1 (row 1), as 0x80 or 0x01.
        int[][] want = {{0, 0x40}, {0, 0x02}, {1, 0x80}, {1, 0x01}};
        for (int s = 0; s < 4; s++) {
            byte[] bin = new byte[10];
            StringBuilder sb = new StringBuilder();
            // appendChar writes the glyph's 8 bytes from offset 2 and returns the next free
            // offset, 10. The text it appends must end with a comma.
            assertEquals(10, a.appendChar(sb, bmp, 'A', s, bin, 2, false, 0));
            for (int i = 0; i < 8; i++) assertEquals(i == want[s][0] ? want[s][1] : 0, bin[2 + i] & 0xff);
            assertTrue(sb.toString().trim().endsWith(","));
        }
        assertTrue(GlyphRenderer.toPattern(bmp).toString().startsWith("........\n#.......\n........\n"));
    }
}
