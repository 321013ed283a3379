/*
 * Renders each character of a user-entered string as a small monochrome glyph bitmap, then writes
 * the glyphs to the app's share folder as a C source file and, if chosen, a raw binary file. The
 * convert button copies the text into the shared CharsetModel and checks the text and the output
 * files. It then calls generate, which draws each character onto a fixed-size canvas and hands it
 * to GlyphRenderer for both C text and bytes. The scan-method and output-file dialogs edit or
 * replace the same model, and the list adapter shows it. Unlike Activity_charset2, the input is a
 * string rather than a code point range, and the C file gets "font" table names.
 */
package com.norritec.act_toolbox.glcd.chartool;

import util.AssetUtil;
import util.DialogHelper;
import util.FileExistsUtil;
import util.FileHelper;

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

public class Activity_font2bmp extends MyLangCompat {
    Myapp app;
    TextView tvText, tvPattern;
    ImageView ivBitmap, ivPreview;
    EditText et;
    Spinner sizeSpinner;
    ListView listView;
    ChartFontAdapter adapter;
    Button btn_convert;
    CharsetModel charset;
    IAPData iapData;
    final String tag = "test";
    Context context = this;
    boolean debugMode = false;

    /**
     * Same dispatch as in Activity_charset2: scan methods 0 and 1 use the basic scan, all others
     * the other routine. The return value becomes the next byte position in binArray.
     */
    public int appendChar(StringBuilder sb, Bitmap bitmap, char c, int scanMethod, byte[] binArray, int binArray_pos, boolean should_end_line, int font_size_idx) {
        if ((scanMethod == 0) || (scanMethod == 1)) {
            return GlyphRenderer.appendCharBasicScan(sb, bitmap, c, scanMethod, binArray, binArray_pos, should_end_line, font_size_idx);
        } else {
            return GlyphRenderer.appendCharOtherScan(sb, bitmap, c, scanMethod, binArray, binArray_pos, should_end_line, font_size_idx);
        }
    }

    /**
     * For sizes 0 and 1, any char above 0x7f fails the check; for size 2, every string passes. The
     * loop runs on after a failure, but the result stays false.
     */
    public boolean isAsciiText(String s) {
        boolean ret = true;
        int size_idx = sizeSpinner.getSelectedItemPosition();
        if ((size_idx == 0) || (size_idx == 1)) {
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) > 0x7f) {
                    ret = false;
                }
            }
        }
        return ret;
    }

    public void bindViews() {
        tvText = findViewById(R.id.tv_text);
        tvPattern = findViewById(R.id.tv_pattern);
        ivBitmap = findViewById(R.id.imageView1);
        ivPreview = findViewById(R.id.imageView2);
        listView = findViewById(R.id.lv);
        et = findViewById(R.id.et_input);
        sizeSpinner = findViewById(R.id.spinner_size);
        // The debug panel stays hidden unless debugMode is set.
        if (debugMode == false) {
            LinearLayout ll = findViewById(R.id.ll_debug);
            ll.setVisibility(View.GONE);
        }
        btn_convert = findViewById(R.id.btn_convert);
    }

    public void showHelp() {
        String html = AssetUtil.getAssetPath(context, "lcdtool_string/string_tool_help.html");
        Bundle b = new Bundle();
        b.putString("html", html);
        b.putString("Title", getString(R.string.help));
        Intent i = new Intent(context, Activity_webview.class);
        i.putExtras(b);
        startActivity(i);
    }


    /**
     * Click handler for the convert button. It copies the text into the model, checks that it is
     * non-empty and fits the chosen size, and checks the output files against the overwrite
     * setting before generating. Each early exit shows a message and writes nothing.
     */
    public void OnBtnConvert_Click(View view) {
        readText();
        String s = charset.text;
        if (s.length() == 0) {
            Toast.makeText(context, getString(R.string.please_input_a_string), Toast.LENGTH_SHORT).show();
        } else {
            if (isAsciiText(s) == false) {
                DialogHelper.showMessage(context, getString(R.string.MESSAGE), "Please enter char with ASCII 32~127");
                return;
            }
            String file_name = String.format("%s.c", charset.arrayName);
            file_name = app.getSharePath() + "/" + file_name;
            // With overwrite off, an existing .c file blocks generation.
            if ((charset.overwrite == false) && (FileExistsUtil.exists(file_name))) {
                Toast.makeText(context, charset.arrayName + getString(R.string.c_file_exist_error), Toast.LENGTH_LONG).show();
                return;
            }
            file_name = String.format("%s.bin", charset.arrayName);
            file_name = app.getSharePath() + "/" + file_name;
            // An existing .bin file blocks generation only when a binary file would be written.
            if ((charset.overwrite == false) && (FileExistsUtil.exists(file_name))) {
                if (charset.generateBin) {
                    Toast.makeText(context, charset.arrayName + getString(R.string.bin_file_exist_error), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            generate(s, charset.scanMethod);
        }
    }

    /**
     * Makes one bitmap per char of s, in order, with C text going to sb and glyph bytes to
     * bin_arr. It then writes the files and reports the result.
     */
    public void generate(String s, int scanMethod) {
        int[] w = {8, 8, 16};
        int[] h = {8, 16, 16};
        int[] fs = {9, 14, 14};
        StringBuilder sb = new StringBuilder();

        // Returns before any file is written when s is empty.
        if (s.length() == 0) {
            return;
        }
        int font_size_idx = sizeSpinner.getSelectedItemPosition();
        // One bit per pixel gives 8, 16 or 32 bytes per char by size; for example, "ABC" at 16x16
        // needs 3 * 32 = 96 bytes.
        byte[] bin_arr = new byte[0];
        switch (font_size_idx) {
            case 0: //8x8
                bin_arr = new byte[s.length() * 8];
                break;
            case 1: //8x16
                bin_arr = new byte[s.length() * 16];
                break;
            case 2: //16x16
                bin_arr = new byte[s.length() * 32];
                break;
        }

        CheckBox cb_bold = findViewById(R.id.cb_bold);
        CheckBox cb_italic = findViewById(R.id.cb_italic);
        CheckBox cb_reverse = findViewById(R.id.cb_inverse);

        Paint paint = new Paint();
        Bitmap bmp;
        paint.setTextSize(fs[font_size_idx]); //in pixel

        int sty = Typeface.NORMAL;
        // Both boxes together give BOLD_ITALIC; otherwise the single checked style applies, else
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
        // Steps over UTF-16 units, so each char, including either half of a surrogate pair, gets
        // its own cell.
        for (int i = 0; i < s.length(); i++) {
            CharSequence cs = s.subSequence(i, i + 1);
            // Using the negated ascent as the baseline puts the top of the ascent at row 0.
            float baseline = -paint.ascent(); // ascent() is negative
            int width = (int) (paint.measureText(cs, 0, 1) + 0.5f); // round

            // Each char gets a fresh bitmap, since each one is shown and passed to the renderer on
            // its own.
            bmp = Bitmap.createBitmap(w[font_size_idx], h[font_size_idx], Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);

            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            // Fills the whole cell white before the black glyph is drawn.
            canvas.drawPaint(paint);
            paint.setColor(Color.BLACK);

            paint.setTextAlign(Paint.Align.LEFT);
            // Centers the glyph using integer division: a 9 px glyph in a 16 px cell starts at (16
            // - 9) / 2 = 3.
            canvas.drawText(cs, 0, 1, (w[font_size_idx] - width) / 2, baseline, paint);

            if (cb_reverse.isChecked()) {
                bmp = GlyphRenderer.invert(bmp);
            }

            // The previews update for each char, so after the loop they show the last one.
            ivBitmap.setImageBitmap(bmp);
            showPattern(bmp);

            // True only on the last char, so the renderer can close the C output line there.
            boolean should_end_line = (i == s.length() - 1);

            // binpos takes the position the renderer returns, ready for the next char.
            binpos = appendChar(sb, bmp, s.charAt(i), scanMethod, bin_arr, binpos, should_end_line, font_size_idx);
        }

        // Indexed by size like w and h, and passed to writeCFile together with the scan method.
        String[] bin_name = {"font8x8", "font8x16", "font16x16"};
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
        // Both paths are scanned even when no .bin file was written.
        String[] arr = {c_path, bin_path};
        FileHelper.scanFiles(context, arr);

        // For a table model, update is called on it and the list is refreshed.
        if (charset.isTable) {
            charset.update();
            adapter.notifyDataSetChanged();
        }
        DialogHelper.showMessage(context, getString(R.string.MESSAGE), msg);
    }

    /**
     * Swaps in the model from the output dialog and rebinds the adapter, so the list and later
     * conversions use it.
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
        // The dialog's charset is taken only when it reports RESULT_OK.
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
     * Must run before charset.text is read; OnBtnConvert_Click calls it first.
     */
    public void readText() {
        charset.text = et.getText().toString();
    }

    /**
     * Sets both the model and the edit box to "A".
     */
    public void resetText() {
        charset.text = "A";
        et.setText("A");
    }

    public void showScanDialog() {
        final ScanMethodDialog dlg = new ScanMethodDialog();
        // The chosen scan method is stored in the model only on RESULT_OK.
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


    public void showPattern(Bitmap bmp) {
        tvPattern.setText(GlyphRenderer.toPattern(bmp).toString());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font2bmp);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        app = (Myapp) getApplicationContext();
        // Views are bound before the model and adapter are created.
        bindViews();
        setTitle(R.string.String_tool);
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            iapData = b.getParcelable("IAPData");
        }
        charset = new CharsetModel("");
        adapter = new ChartFontAdapter(context, charset);
        listView.setAdapter(adapter);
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
        // Runs after the model exists, since it writes charset.text.
        resetText();

        //prevent keyboard show when activity start
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The purchase flag gates the convert button. iapData is read here, so the "IAPData" extra
        // has to be present.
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
