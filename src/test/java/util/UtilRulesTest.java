/*
 * Robolectric tests for the util helpers: number and hex parsing with fallbacks, path splitting,
 * zip extraction filtered by extension, line file round trips, asset copying, language-dependent
 * asset names and the rating counter. Each test calls the static helpers directly with the
 * application context, and some check files under the files directory afterwards.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.norritec.act_lang.LangPrefData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
    /**
     * The Robolectric application, which supplies the files directory, assets and preferences that
     * the helpers read.
     */
    Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void numbersFallBackAndDigitsAreKept() {
        assertEquals(12, NumberParser.parseInt("12", 0));
        // Text that is not a number returns the fallback value given as the second argument.
        assertEquals(0, NumberParser.parseInt("==YQbIXRPRAB883BRoY", 0));
        // A null string also returns the fallback, here 0x20.
        assertEquals(0x20, NumberParser.parseInt(null, 0x20));
        // "7F" is read as hex and gives 127. "7G" has a non-hex digit, so the fallback is
        // returned.
        assertEquals(127, NumberParser.parseHex("7F", 0));
        assertEquals(0x7f, NumberParser.parseHex("7G", 0x7f));
        // Only the digits are kept, in their order, so "a12b3-4" gives "1234".
        assertEquals("1234", DigitHelper.extractDigits("a12b3-4"));
    }

    @Test
    public void pathPartsAndZipPath() {
        // The extension is the text after the last dot. A dot that sits only in a folder name, as
        // in "/w.d/readme", gives an empty extension.
        assertEquals("zip", NumberParser.getExtension("/w/p.x.zip"));
        assertEquals("", NumberParser.getExtension("/w.d/readme"));
        assertEquals("/w", NumberParser.getParentPath("/w/proj.xyz"));
        assertEquals("proj", NumberParser.removeExtension("proj.xyz"));
        // The only dot in "a.b/c" lies in the folder part, so nothing is removed.
        assertEquals("a.b/c", NumberParser.removeExtension("a.b/c"));
        // Returns the text after the last "/", or the whole string when there is no slash.
        assertEquals("vs.css", FileHelper.getFileName("highlight/vs.css"));
        assertEquals("plain", FileHelper.getFileName("plain"));
    }

    @Test
    public void extractZipKeepsOnlyListedExtensions() throws Exception {
        File zip = new File(ctx.getFilesDir(), "p.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (String n : new String[]{"src/main.c", "inc/main.H", "readme.txt", "img.png"}) {
            out.putNextEntry(new ZipEntry(n));
            out.write(n.getBytes());
            out.closeEntry();
        }
        out.close();
        String dir = ctx.getFilesDir() + "/source/";
        // Only .c and .h entries are extracted, and "main.H" still matches, so the extension test
        // ignores case. Folder prefixes are dropped, so each file lands directly in dir, and the
        // result lists the full paths in zip order.
        ArrayList<String> got = AssetCopier.extractZip(ctx, zip.getPath(), dir, new String[]{"c", "h"}, false);
        assertEquals(Arrays.asList(new File(dir, "main.c").getPath(), new File(dir, "main.H").getPath()), got);
        // readFile ends each line with "\n", so the one-line entry gives "src/main.c\n".
        assertEquals("src/main.c\n", FileExistsUtil.readFile(ctx, got.get(0)));
        assertFalse(new File(dir, "readme.txt").exists());
    }

    @Test
    public void linesRoundTripAndAssetCopy() {
        String f = ctx.getFilesDir() + "/t.html";
        ArrayList<String> lines = new ArrayList<String>(Arrays.asList("<pre>", "<!--code-->", "</pre>"));
        AssetCopier.writeLines(ctx, lines, f);
        ArrayList<String> back = new ArrayList<String>();
        AssetCopier.readLines(ctx, back, f);
        assertEquals(lines, back);
        // A file that does not exist gives null rather than an empty string.
        assertNull(FileExistsUtil.readFile(ctx, f + ".missing"));

        String copy = ctx.getFilesDir() + "/new/dir/tpl.html";
        // The new/dir folders do not exist yet, so copyAsset has to create the parent folders
        // itself.
        AssetCopier.copyAsset(ctx, "highlight/highlight_template.html", copy);
        assertTrue(FileExistsUtil.readFile(ctx, copy).contains("<!--code-->"));
    }

    @Test
    public void assetPathTakesTheTwCopyOnlyForTraditionalChinese() {
        // With language index 2, the "_tw" copy is used for res_segment_x1, while res_segment_x4
        // keeps its plain name.
        new LangPrefData(ctx).saveIndex(ctx, 2);
        assertEquals("resource/res_segment_x1_tw.html", AssetUtil.getAssetPath(ctx, "resource/res_segment_x1.html"));
        assertEquals("resource/res_segment_x4.html", AssetUtil.getAssetPath(ctx, "resource/res_segment_x4.html"));
        assertFalse(NumberParser.usePrimaryAsset(ctx));
        new LangPrefData(ctx).saveIndex(ctx, 1);
        assertEquals("resource/res_segment_x1.html", AssetUtil.getAssetPath(ctx, "resource/res_segment_x1.html"));
        assertTrue(NumberParser.usePrimaryAsset(ctx));
    }

    @Test
    public void rateReminderDueAfterTenStarts() {
        // Each call counts one start. The first nine calls return false and the tenth returns
        // true.
        for (int i = 1; i < 10; i++) assertFalse(RateReminder.shouldShow(ctx));
        assertTrue(RateReminder.shouldShow(ctx));
    }
}
