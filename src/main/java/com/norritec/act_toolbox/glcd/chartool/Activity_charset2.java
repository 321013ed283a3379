/*
 * Renders every code point in a user-entered range as a small monochrome glyph bitmap, then writes
 * the glyphs to the app's share folder as a C source file and, if chosen, a raw binary file. The
 * convert button reads and checks the range and refuses to replace existing outputs unless the
 * current CharsetModel allows it. It then calls generate, which draws each glyph onto a fixed-size
 * canvas and hands it to GlyphRenderer to append both C text and bytes. The CharsetModel is shared
 * state: the scan-method and output-file dialogs edit or replace it, and the list adapter shows
 * its settings. onCreate must run bindViews and create the model before any handler fires, since
 * every handler reads those fields.
 */
package com.norritec.act_toolbox.glcd.chartool;

import util.AssetUtil;
import util.DialogHelper;
import util.FileExistsUtil;
import util.FileHelper;
import util.NumberParser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import c3.SelectionListener;

import com.norritec.common.Activity_webview;
import com.norritec.project.IAPData;
import com.norritec.workshopforstm32.MyLangCompat;
import com.norritec.workshopforstm32.Myapp;
import com.norritec.workshopforstm32.R;

import app.imagefilter.ChartFontAdapter;
import n2.CodeFileWriter;
import n2.GlyphRenderer;
import n2.ScanMethodDialog;

public class Activity_charset2 extends MyLangCompat {
    Myapp app;
    TextView tvText, tvPattern;
    ImageView ivBitmap, ivPreview;
    Spinner sizeSpinner;
    ListView listView;
    ChartFontAdapter adapter;
    EditText etStart, etEnd;
    CheckBox cb_hex;
    Button btn_convert;
    /**
     * Output settings read by the handlers (array name, scan method, overwrite, binary output,
     * table flag). setCharset replaces the whole model when the output dialog confirms.
     */
    CharsetModel charset;
    IAPData iapData;
    /**
     * Inclusive code point range. readRange fills it from the two edit fields, and
     * OnBtnConvert_Click puts it in ascending order before generate uses it.
     */
    int start, end;
    final String tag = "test";
    Context context = this;
    /**
     * Kept false here, so bindViews hides the debug layout.
     */
    boolean debugMode = false;


    /**
     * Picks the GlyphRenderer routine by scan method: 0 and 1 go to the basic scan, every other
     * value to the other routine. It returns what the renderer returns, which generate feeds back
     * in as the next write position in binArray.
     */
    public int appendChar(StringBuilder sb, Bitmap bitmap, char c, int scanMethod, byte[] binArray, int binArray_pos, boolean should_end_line, int font_size_idx) {
        if ((scanMethod == 0) || (scanMethod == 1)) {
            return GlyphRenderer.appendCharBasicScan(sb, bitmap, c, scanMethod, binArray, binArray_pos, should_end_line, font_size_idx);
        } else {
            return GlyphRenderer.appendCharOtherScan(sb, bitmap, c, scanMethod, binArray, binArray_pos, should_end_line, font_size_idx);
        }
    }

    /**
     * Size indexes 0 and 1 (8x8, 8x16) limit both bounds to 32..127. Index 2 takes any Unicode
     * code point, 0..0x10FFFF.
     */
    public boolean isRangeValid() {
        boolean ret = true;
        int size_idx = sizeSpinner.getSelectedItemPosition();
        if ((size_idx == 0) || (size_idx == 1)) {
            if ((start < 32) || (start > 127)) {
                ret = false;
            }
            if ((end < 32) || (end > 127)) {
                ret = false;
            }
        } else if ((start < 0) || (end > Character.MAX_CODE_POINT)) {
            ret = false;
        }
        return ret;
    }

    public void bindViews() {
        tvText = findViewById(R.id.tv_text);
        tvPattern = findViewById(R.id.tv_pattern);
        ivBitmap = findViewById(R.id.imageView1);
        ivPreview = findViewById(R.id.imageView2);
        listView = findViewById(R.id.lv);
        sizeSpinner = findViewById(R.id.spinner_size);
        // The debug panel stays hidden unless debugMode is set.
        if (debugMode == false) {
            LinearLayout ll = findViewById(R.id.ll_debug);
            ll.setVisibility(View.GONE);
        }
        etStart = findViewById(R.id.et_input1);
        etEnd = findViewById(R.id.et_input2);
        cb_hex = findViewById(R.id.cb_hex);
        btn_convert = findViewById(R.id.btn_convert);
    }

    public void showHelp() {
        // The help page comes from the bundled assets. Activity_webview receives it through the
        // "html" extra and its title through "Title".
        String html = AssetUtil.getAssetPath(context, "lcdtool_charset/charset_help.html");
        Bundle b = new Bundle();
        b.putString("html", html);
        b.putString("Title", getString(R.string.help));
        Intent i = new Intent(context, Activity_webview.class);
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * Click handler for the convert button. It parses the range, checks the raw text, orders and
     * validates the bounds, checks the output files, then generates. Each early exit shows a toast
     * or dialog and writes nothing.
     */
    public void OnBtnConvert_Click(View view) {
        readRange();
        String startText = etStart.getText().toString();
        String endText = etEnd.getText().toString();
        // Empty fields are tested on the raw text, because readRange has already turned both
        // fields into numbers.
        if ((startText.length() == 0) || (endText.length() == 0)) {
            Toast.makeText(context, getString(R.string.please_input_charset_range), Toast.LENGTH_SHORT).show();
        } else {
            // Swapping lets the user enter the range in either order, so 127..32 becomes 32..127.
            // Only the fields start and end change, not the edit boxes.
            if (start > end) {
                int temp = start;
                start = end;
                end = temp;
            }

            if (isRangeValid() == false) {
                DialogHelper.showMessage(context, getString(R.string.MESSAGE), getString(R.string.please_enter_char_with_ascii));
                return;
            }
            String file_name = app.getSharePath() + "/" + charset.arrayName + ".c";
            // With overwrite off, an existing .c file blocks generation.
            if ((charset.overwrite == false) && (FileExistsUtil.exists(file_name))) {
                Toast.makeText(context, charset.arrayName + getString(R.string.c_file_exist_error), Toast.LENGTH_LONG).show();
                return;
            }
            file_name = app.getSharePath() + "/" + charset.arrayName + ".bin";
            // An existing .bin file blocks generation only when a binary file would be written.
            if ((charset.overwrite == false) && (FileExistsUtil.exists(file_name))) {
                if (charset.generateBin) {
                    Toast.makeText(context, charset.arrayName + getString(R.string.bin_file_exist_error), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            generate(charset.scanMethod);
        }
    }

    /**
     * The checkbox has already flipped when this click handler runs. Checked means the text is
     * still decimal and is rewritten in hex, e.g. "127" becomes "7F"; unchecked converts "7F" back
     * to "127". The 0x20 and 0x7f passed as second arguments match the 32..127 default range.
     */
    public void OnHex_Click(View view) {
        if (cb_hex.isChecked()) {
            int startValue = NumberParser.parseInt(etStart.getText().toString(), 0x20);
            int endValue = NumberParser.parseInt(etEnd.getText().toString(), 0x7f);
            etStart.setText(String.format("%X", startValue));
            etEnd.setText(String.format("%X", endValue));
        } else {
            int startValue = NumberParser.parseHex(etStart.getText().toString(), 0x20);
            int endValue = NumberParser.parseHex(etEnd.getText().toString(), 0x7f);
            etStart.setText(String.format("%d", startValue));
            etEnd.setText(String.format("%d", endValue));
        }
    }


    /**
     * Draws one bitmap per code point from start to end, collecting C text in sb and glyph bytes
     * in bin_arr. It then writes the files, refreshes the list when needed and reports what was
     * written. It relies on start <= end, which OnBtnConvert_Click ensures.
     */
    public void generate(int scanMethod) {
        // Cell width, cell height and text size in pixels, indexed by the size spinner: 0 is 8x8,
        // 1 is 8x16, 2 is 16x16.
        int[] w = {8, 8, 16};
        int[] h = {8, 16, 16};
        int[] fs = {9, 14, 14};
        StringBuilder sb = new StringBuilder();
        int binsize = 0;

        // Bytes per glyph follow one bit per pixel: 8x8 needs 8, 8x16 needs 16, 16x16 needs 32.
        // The default 32..127 holds 96 glyphs, so size 1 gives 96 * 16 = 1536 bytes.
        int total_char = end - start + 1;
        int font_size_idx = sizeSpinner.getSelectedItemPosition();
        switch (font_size_idx) {
            case 0:
                binsize = total_char * 8;
                break;
            case 1:
                binsize = total_char * 16;
                break;
            case 2:
                binsize = total_char * 32;
                break;
        }
        byte[] bin_arr = new byte[binsize];

        Paint paint = new Paint();
        paint.setTextSize(fs[font_size_idx]); //in pixel
        CheckBox cb_bold = findViewById(R.id.cb_bold);
        CheckBox cb_italic = findViewById(R.id.cb_italic);
        CheckBox cb_reverse = findViewById(R.id.cb_inverse);
        Bitmap bmp;

        int sty = Typeface.NORMAL;
        // Both boxes together give BOLD_ITALIC; a single box gives its own style, and none gives
        // NORMAL.
        if (cb_bold.isChecked() && cb_italic.isChecked()) {
            sty = Typeface.BOLD_ITALIC;
        } else if (cb_bold.isChecked()) {
            sty = Typeface.BOLD;
        } else if (cb_italic.isChecked()) {
            sty = Typeface.ITALIC;
        }
        paint.setTypeface(Typeface.create("monospace", sty));

        //get font bitmap
        int binpos = 0;
        for (int i = start; i <= end; i++) {
            // Character.toChars returns two chars for a code point above 0xFFFF, so cs may hold a
            // surrogate pair.
            char[] cc = Character.toChars(i);
            CharSequence cs = new String(cc);

            // Using the negated ascent as the baseline puts the top of the font's ascent at row 0
            // of the cell.
            float baseline = -paint.ascent(); // ascent() is negative
            int width = (int) (paint.measureText(cs, 0, cs.length()) + 0.5f); // round

            // Each glyph gets a fresh bitmap, because each one is drawn, shown and passed to the
            // renderer on its own.
            bmp = Bitmap.createBitmap(w[font_size_idx], h[font_size_idx], Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);

            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            // drawPaint with the white fill clears the whole cell before the black glyph is drawn.
            canvas.drawPaint(paint);
            paint.setColor(Color.BLACK);

            paint.setTextAlign(Paint.Align.LEFT);
            // Centers the glyph using integer division: a glyph 5 px wide in an 8 px cell starts
            // at x = (8 - 5) / 2 = 1.
            canvas.drawText(cs, 0, cs.length(), (w[font_size_idx] - width) / 2, baseline, paint);

            if (cb_reverse.isChecked()) {
                bmp = GlyphRenderer.invert(bmp);
            }

            // The previews update for each glyph, so after the loop they hold the last one.
            ivBitmap.setImageBitmap(bmp);
            showPattern(bmp);

            // Marks the last glyph so the renderer can end the C output line there.
            boolean should_end_line = (i == end);
            // The returned position is where the next glyph's bytes start in bin_arr.
            binpos = appendChar(sb, bmp, cs.charAt(0), scanMethod, bin_arr, binpos, should_end_line, font_size_idx);
        }

        // Indexed by size like w and h, and passed to writeCFile together with the scan method.
        String[] bin_name = {"charset8x8", "charset8x16", "charset16x16"};
        String arr_name = charset.arrayName;
        String c_file_name = String.format("%s.c", arr_name);
        String bin_file_name = String.format("%s.bin", arr_name);
        String c_path = app.getSharePath() + "/" + c_file_name;
        String bin_path = app.getSharePath() + "/" + bin_file_name;

        CodeFileWriter.writeCFile(context, sb, c_path, scanMethod, bin_name[font_size_idx]);
        String msg = "";
        if (charset.generateBin) {
            CodeFileWriter.writeBinFile(context, bin_path, bin_arr);
            msg = String.format("%s, %s " + getString(R.string.are_generated), c_file_name, bin_file_name);
        } else {
            msg = String.format("%s " + getString(R.string.are_generated), c_file_name);
        }
        // Both paths go to scanFiles even when no .bin file was written in this run.
        String[] arr = {c_path, bin_path};
        FileHelper.scanFiles(context, arr);

        // When the model is a table, update is called on it and the list is redrawn to show the
        // new state.
        if (charset.isTable) {  //is table
            charset.update();
            adapter.notifyDataSetChanged();
        }
        DialogHelper.showMessage(context, getString(R.string.MESSAGE), msg);
    }

    /**
     * Replaces the model and rebinds the adapter, so the list and later conversions both use it.
     */
    public void setCharset(CharsetModel charsetModel) {
        charset = charsetModel;
        adapter.setFontProvider(charset);
        adapter.notifyDataSetChanged();
    }

    public void setScanMethod(int scanMethod) {
        charset.scanMethod = scanMethod;
        adapter.setFontProvider(charset);
        adapter.notifyDataSetChanged();
    }

    public void showOutputDialog() {
        // The listener is attached after show. The dialog's charset is taken only when the dialog
        // reports RESULT_OK.
        final FileSelectDialog dlg = new FileSelectDialog();
        dlg.init(context, this, getString(R.string.Output_file), charset);
        dlg.show();
        dlg.setOnResultListener(new SelectionListener() {
            @Override
            public void onResult(String name, int value) {
                if (value == FileSelectDialog.RESULT_OK) {
                    setCharset(dlg.charset);
                }
            }
        });
    }

    /**
     * Reads the end bound as hex or decimal, following the hex checkbox; 0x7f and 127 are the same
     * value written in each base.
     */
    public int parseEnd() {
        int ret = 0;
        if (cb_hex.isChecked()) {
            ret = NumberParser.parseHex(etEnd.getText().toString(), 0x7f);
        } else {
            ret = NumberParser.parseInt(etEnd.getText().toString(), 127);
        }
        return ret;
    }

    public int parseStart() {
        int ret = 0;
        if (cb_hex.isChecked()) {
            ret = NumberParser.parseHex(etStart.getText().toString(), 0x20);
        } else {
            // The decimal path passes 0x20, i.e. 32, the same value as the hex path.
            ret = NumberParser.parseInt(etStart.getText().toString(), 0x20);
        }
        return ret;
    }


    /**
     * Must run before the bounds are used; OnBtnConvert_Click calls it first.
     */
    public void readRange() {
        start = parseStart();
        end = parseEnd();
    }

    /**
     * Writes the default range 32..127 as decimal text and sets the model's text to "A".
     */
    public void resetDefaults() {
        charset.text = "A";
        etStart.setText("32");
        etEnd.setText("127");
    }

    public void showScanDialog() {
        // Works like the output dialog: the chosen scan method is stored in the model only on
        // RESULT_OK.
        final ScanMethodDialog dlg = new ScanMethodDialog();
        dlg.init(context, this, getString(R.string.Scan_method), charset.scanMethod);
        dlg.show();
        dlg.setOnResultListener(new SelectionListener() {
            @Override
            public void onResult(String name, int value) {
                if (value == ScanMethodDialog.RESULT_OK) {
                    setScanMethod(dlg.scanMethod);
                }
            }
        });
    }


    /**
     * Shows the text form of the glyph that GlyphRenderer.toPattern builds from the bitmap.
     */
    public void showPattern(Bitmap bmp) {
        tvPattern.setText(GlyphRenderer.toPattern(bmp).toString());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before the model and adapter are created. resetDefaults runs after the
        // model exists, since it writes charset.text.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charset2);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        app = (Myapp) getApplicationContext();
        bindViews();
        setTitle(R.string.Charset_tool);
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            iapData = b.getParcelable("IAPData");
        }
        charset = new CharsetModel("");
        // This model gets the name prefix "charset"; Activity_font2bmp leaves it unset.
        charset.namePrefix = "charset";
        adapter = new ChartFontAdapter(context, charset);
        listView.setAdapter(adapter);
        // Row 0 of the settings list opens the scan-method dialog; every other row opens the
        // output-file dialog.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    showScanDialog();
                } else {
                    showOutputDialog();
                }
            }
        });
        resetDefaults();

        //prevent keyboard show when activity start
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Without a purchase the convert button stays disabled, so generate cannot be reached from
        // the UI. iapData is read here, so the "IAPData" extra must be supplied.
        if (iapData.purchased == false) {
            btn_convert.setEnabled(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lcdtool, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The help item opens the help page; other items go to the base class.
            case R.id.menu_help:
                showHelp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
