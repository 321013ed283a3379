/*
 * Browses the TTL or CMOS part table stored in a local SQLite database. onCreate picks the
 * database file from the TableIndex extra and builds the cursor adapter with no cursor, and
 * onResume runs the query. The search dialog feeds applyFilter, which rebuilds the WHERE clause
 * and reloads the list. A tap reads the row into TTLData, then either starts a web search for the
 * part number or offers a dialog choosing between that search and the part's PDF. The cursor,
 * database and helper opened here are closed in onDestroy.
 */
package com.norritec.act_resource.ttlcmos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.norritec.fm.fileManager_activity;
import com.norritec.workshopforstm32.MyLangCompat;
import com.norritec.workshopforstm32.Myapp;
import com.norritec.workshopforstm32.R;

import ttladapter.TtlCursorAdapter;
import database.DbOpenHelper;
import database.TtlDbHelper;

public class Activity_ttl extends MyLangCompat {
    Context context = this;
    Myapp app;
    ListView listView;
    DbOpenHelper dbHelper;
    SQLiteDatabase db;
    TtlCursorAdapter adapter = null;
    Cursor cursor = null;

    /**
     * Pre-fills the search dialog. whereClause starts empty, so every row is listed until a search
     * is applied.
     */
    String filterText = "nand";
    String whereClause = "";
    // bound values for the placeholders in whereClause
    String[] whereArgs = null;

    public static int TYPE_TTL = 0;
    public static int TYPE_CMOS = 1;
    /**
     * Compared with TYPE_CMOS to pick both the database file and, in openPdf, how the PDF address
     * is built.
     */
    int tableType = 0;
    String dbName = "ttl.db";

    public void initListView() {
        listView = findViewById(R.id.lv);
    }


    public void searchGoogle(TTLData td) {
        String url = "http://www.google.com/#q=" + td.partNumber;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void openItem(int pos) {

        // A null cursor means the last query failed or found no rows, so there is nothing to read.
        if (cursor == null) return;

        cursor.moveToPosition(pos);
        final TTLData item = TtlDbHelper.readItem(context, cursor);

        // With no PDF address stored, the choice dialog is skipped and the search opens directly.
        if (item.pdfUrl.length() == 0) {
            searchGoogle(item);
            return;
        }

        // Declared final so both button listeners can cancel the dialog before acting.
        final AlertDialog dialog;
        LayoutInflater inflater = this.getLayoutInflater();
        View vDialog = inflater.inflate(R.layout.dialog_google, null);


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(vDialog);
        dialog = builder.create();

        Button btnGoogle = vDialog.findViewById(R.id.btnGoogle);
        Button btnPdf = vDialog.findViewById(R.id.btnDownloadPDF);


        btnGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                searchGoogle(item);
            }
        });

        btnPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                openPdf(item);
            }
        });
        dialog.show();
    }


    public void reloadCursor() {
        String sql;

        try {
            if (cursor != null) {
                // The old cursor is closed before it is replaced, so no earlier query's cursor
                // stays open.
                cursor.close();
            }

            sql = "SELECT * FROM summary" + whereClause;

            // whereArgs fills the ? placeholders, so the filter text is bound as a value rather
            // than spliced into the SQL.
            cursor = db.rawQuery(sql, whereArgs);

            // An empty result is closed and turned into null. The adapter shows that as an empty
            // list, and openItem treats it as nothing to open.
            if (cursor.moveToFirst() == false) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            Log.i("makerapp", e.getMessage());
            cursor = null;
        }
        adapter.swapCursor(cursor);
        adapter.notifyDataSetChanged();
        Log.v("makerapp", "DB size =" + adapter.getCount());
    }

    public void applyFilter(String strFilter) {
        filterText = strFilter;
        // An empty string removes the filter and lists all rows; this includes input that was all
        // spaces before the dialog trimmed it.
        if (strFilter.length() == 0) {
            whereClause = "";
            whereArgs = null;
        } else {
            // For "nand" the pattern becomes "%nand%" and is bound to both placeholders, so a row
            // matches when either its description or its part number contains that text.
            whereClause = " where  DESC like ?" +
                    " OR PARTNUM like ? COLLATE NOCASE";
            String pattern = "%" + strFilter + "%";
            whereArgs = new String[]{pattern, pattern};
        }
        reloadCursor();
    }


    public void openPdf(TTLData td) {
        String pdfurl = td.pdfUrl;
        // CMOS parts ignore the stored address and use a search address built from "CD" plus the
        // part number.
        if (tableType == TYPE_CMOS) {
            pdfurl = "http://search.datasheetcatalog.net/key/CD" + td.partNumber;
        }

        if (!pdfurl.startsWith("http")) {
            pdfurl = "http://" + pdfurl;
        }



        // check if pdfurl start with "http://www.nxp.com"
        if (pdfurl.startsWith("http://www.nxp.com")) {
            pdfurl = pdfurl.replace("http://www.nxp.com", "https://assets.nexperia.com");
            Log.d("makerapp", "download_pdf: new = " + pdfurl);
        }


        Uri uri = Uri.parse(pdfurl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void openDownloadFolder() {
        Intent intent = new Intent(context, fileManager_activity.class);
        Bundle b = new Bundle();
        b.putInt("TYPE", 0);
        b.putString("FILTER", "*.*");
        b.putString("DEF_FILE_OR_PATH", app.getDownloadsPath());
        b.putInt("FLAG", 1);
        intent.putExtras(b);
        startActivity(intent);
    }

    ////////////////////////////// Search dialog  //////////////////////////
    public void showSearchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View v = View.inflate(this, R.layout.dialog_search, null);

        final EditText input = v.findViewById(R.id.editText1);

        input.setText(filterText);

        input.selectAll();


        builder.setTitle(getString(R.string.Search))
                .setIcon(R.drawable.ic_launcher)
                .setView(v)
                .setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String s = input.getText().toString().trim();


                        applyFilter(s);
                    }
                })

                .setCancelable(true);


        Dialog dialog = builder.create();
        dialog.show();

        // Keeps the soft keyboard open for the text field as soon as the dialog appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    //////////////////////////////  Search dialog End //////////////////////////


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ttl);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        app = (Myapp) getApplicationContext();
        initListView();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            String strTitle = b.getString("Title");
            if (strTitle == null) strTitle = "";
            setTitle(strTitle);

            // getInt returns 0, the TTL value, when the key is missing; with no extras at all, the
            // default "ttl.db" stays.
            tableType = b.getInt("TableIndex");
            if (tableType == TYPE_CMOS) {
                dbName = "cmos.db";
            }
        }

        dbHelper = new DbOpenHelper(context, dbName, null, 1);
        db = dbHelper.getWritableDatabase();

        // The adapter starts with no cursor; onResume, which follows onCreate, runs the first
        // query.
        adapter = new TtlCursorAdapter(context, cursor, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemClicked, int position, long id) {
                openItem(position);
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_ttl, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        Log.v("makerapp", "onDestroy");
        super.onDestroy();
        // Closes in reverse order of opening: the cursor first, then the database, then its
        // helper.
        if (cursor != null) cursor.close();

        db.close();
        dbHelper.close();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_search) {
            showSearchDialog();
            return true;
        }
        if (id == R.id.menu_dl_folder) {
            openDownloadFolder();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying again on each resume refreshes the list with the current filter, and it also
        // provides the first load after onCreate.
        reloadCursor();
    }
}
