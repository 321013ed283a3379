/*
 * Runs under Robolectric so real Parcel and Bitmap objects exist. It checks that parcel creators
 * rebuild written objects, skip unknown fields and reject a bad header. It also checks the feature
 * comparator's order, the dither filter's output size and pixels, and the bitmap packer's row
 * bytes. Finally it tests SwitchablePair's selection and ratio and a SectionData parcel round
 * trip.
 */
package app;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.Parcel;

import app.diagnostics.FavaDiagnosticsEntityCreator;
import app.imagefilter.*;
import app.moduleinstall.ApiFeatureRequestCreator;
import app.moduleinstall.FeatureComparator;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;
import com.norritec.project.stm32.SectionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /**
     * Rewinding to 0 lets the creator read from the start; without it reading would begin after
     * the written data.
     */
    static Parcel written(android.os.Parcelable p) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void creatorsReadRealParcelsSkipUnknownFieldsRefuseBadHeaders() {
        ApiFeatureRequest request = new ApiFeatureRequest(Arrays.asList(new Feature("b", 2)), true, "x", "y");
        assertEquals(request, new ApiFeatureRequestCreator().createFromParcel(written(request)));
        Parcel p = written(new FavaDiagnosticsEntity(3, "tag", 7));
        Object entity = new FavaDiagnosticsEntityCreator().createFromParcel(p);
        // Writing the rebuilt entity and comparing its bytes with the original's shows every field
        // survived the round trip.
        assertArrayEquals(p.marshall(), written((FavaDiagnosticsEntity) entity).marshall());

        p = Parcel.obtain();
        // Hand-built object: the creator must skip field 9's string, which it does not read, and
        // still put field 3's value 5 into zac.
        int start = SafeParcelWriter.beginObjectHeader(p);
        SafeParcelWriter.writeString(p, 9, "unknown", false);
        SafeParcelWriter.writeInt(p, 3, 5);
        SafeParcelWriter.finishObjectHeader(p, start);
        p.setDataPosition(0);
        assertEquals(5, ((FavaDiagnosticsEntity) new FavaDiagnosticsEntityCreator().createFromParcel(p)).zac);

        p = Parcel.obtain();
        // These two ints do not form the object header the reader expects, so the creator must
        // throw ParseException rather than return.
        p.writeInt(0x1234);
        p.writeInt(8);
        p.setDataPosition(0);
        try {
            new ApiFeatureRequestCreator().createFromParcel(p);
            fail();
        } catch (SafeParcelReader.ParseException expected) {
        }
    }

    @Test
    public void featuresOrderByNameThenVersion() {
        Feature a2 = new Feature("a", 2), a5 = new Feature("a", 5), b1 = new Feature("b", 1);
        List<Feature> list = new ArrayList<>(Arrays.asList(b1, a5, a2));
        Collections.sort(list, FeatureComparator.INSTANCE);
        // Name sorts first, so b1 comes last despite its lowest version, and the two "a" features
        // follow version order 2 then 5.
        assertEquals(Arrays.asList(a2, a5, b1), list);
    }

    @Test
    public void midGrayDithersToBlackAndWhiteOnTheScaledRgb565Bitmap() {
        Bitmap gray = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        // Every channel is 0x80, halfway between black and white.
        gray.eraseColor(0xff808080);
        // The 32x32 input must come back scaled to 16x8 in RGB_565.
        Bitmap out = new DitherFilter(16, 8).ditherBitmap(gray);
        assertEquals(Bitmap.Config.RGB_565, out.getConfig());
        assertEquals(16 * 8, out.getWidth() * out.getHeight());
        int black = 0, white = 0;
        for (int i = 0; i < 128; i++) {
            // i % 16 and i / 16 walk all 128 pixels row by row, and the mask drops alpha.
            int c = out.getPixel(i % 16, i / 16) & 0xffffff;
            black += c == 0 ? 1 : 0;
            white += c == 0xffffff ? 1 : 0;
        }
        // Every pixel must be pure black or white and each must appear more than 30 times, so mid
        // gray is dithered rather than thresholded.
        assertTrue(black > 30 && white > 30 && black + white == 128);
        // A null bitmap gives a null result instead of an exception.
        assertNull(BitmapScaler.scaleAndConvert(null, 4, 6));
    }

    @Test
    public void packerPacksRowsAndOnlyTheFirst80RowsOfAn84RowBitmap() {
        Bitmap dark = Bitmap.createBitmap(8, 84, Bitmap.Config.ARGB_8888);
        dark.eraseColor(0xff000000);
        StringBuilder sb = new StringBuilder();
        byte[] pages = BitmapPacker.encodeBitmapPages(sb, dark, 1);
        // Row 79 packs to 0xFF, read back as byte -1 because all 8 pixels are dark, while rows 80
        // to 83 stay 0, so only the first 80 rows are encoded.
        assertEquals(-1, pages[79]);
        assertEquals(0, pages[80] | pages[83]);
        // Splitting the text on "0xFF" must give 81 pieces, which ties the text to the 80 dark
        // rows.
        assertEquals(81, sb.toString().split("0xFF").length);

        Bitmap row = Bitmap.createBitmap(8, 1, Bitmap.Config.ARGB_8888);
        row.eraseColor(0xffffffff);
        row.setPixel(0, 0, 0xff000000);
        // Only pixel 0 is black: with third argument 0 it lands in the top bit (0x80), with 3 in
        // the lowest bit (0x01).
        assertEquals((byte) 0x80, BitmapPacker.encodeBitmapRows(sb, row, 0)[0]);
        assertEquals(0x01, BitmapPacker.encodeBitmapRows(sb, row, 3)[0]);
    }

    @Test
    public void pairSelectsAndDividesAndSectionDataRoundTrips() {
        SwitchablePair pair = new SwitchablePair(4, 2, "p");
        // With values 4 and 2, selectSecond gives 2 for true and 4 for false, and selectFirst
        // gives 4 for true and 2 for false.
        assertEquals("2 4 4 2", pair.selectSecond(true) + " " + pair.selectSecond(false) + " "
                + pair.selectFirst(true) + " " + pair.selectFirst(false));
        // ratio(true) is 4 / 2 = 2.0 and ratio(false) is 2 / 4 = 0.5.
        assertEquals(2.0, pair.ratio(true), 0);
        assertEquals(0.5, pair.ratio(false), 0);

        SectionData data = SectionData.CREATOR.createFromParcel(written(new SectionData(".text", 1234)));
        assertEquals(".text 1234", data.sectionname + " " + data.size);
    }
}
