/*
 * Lists the user's stored custom LCD character icons and lets them add, edit, select, delete,
 * import and export them as a zipped Arduino sketch. onResume reloads the list through
 * DbFileChecker, and the editor is started for a result so that onActivityResult can write the
 * returned icon to storage before that reload. A long press or the select buttons turn on
 * selectMode, in which taps toggle each icon's selected flag instead of opening the editor; the
 * back key leaves that mode before it closes the screen. Export and delete act only on icons whose
 * selected flag is set, and export also needs iapData.purchased.
 */
package com.norritec.act_toolbox.character_lcm;

import util.AssetUtil;
import util.DialogHelper;
import util.FileChooser;
import util.FileHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import app.calnera.CustomIconAdapter;
import app.calnera.LcmSketchExporter;
import com.norritec.common.Activity_webview;
import com.norritec.project.IAPData;
import com.norritec.workshopforstm32.MyLangCompat;
import com.norritec.workshopforstm32.Myapp;
import com.norritec.workshopforstm32.R;
import database.DbFileChecker;

import java.io.File;
import java.util.ArrayList;

public class Activity_lcm_custom_main extends MyLangCompat implements View.OnClickListener
{
    Context context = this;
    ImageButton deleteButton, selectNoneButton, selectAllButton, createProjectButton, importButton;
    Myapp app;
    ListView listView;
    CustomIconAdapter adapter;
    /**
     * Raw list of CustomIconData shared with the adapter; reloads replace it with a new list, so
     * every reload must also call adapter.setItems or the view keeps showing the old one.
     */
    ArrayList iconList;
    /**
     * Purchase state taken from the launching Intent; while purchased is false, a preview notice
     * is shown on create and createProject refuses to export.
     */
    IAPData iapData;
    /**
     * True while the list shows checkboxes; it decides whether a tap opens the editor or toggles
     * that icon's selection.
     */
    boolean selectMode;
    /**
     * Request codes for the four activities started for a result; they must stay distinct so
     * onActivityResult can route each reply.
     */
    final int REQUEST_EDIT_ICON=1000;
    final int REQUEST_ADD_ICON=1001;
    final int REQUEST_EXPORT_ZIP = 1002;
    final int REQUEST_PICK_FILE = 1003;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcm_custom_main);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        app = (Myapp) getApplication();
        setTitle(getString(R.string.custom_icon_tool_short));
        initViews();
        // Default used when the Intent has no extras or no "IAPData" entry, so iapData is never
        // null for the purchased checks below.
        iapData = new IAPData("", "", "", false);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            iapData = b.getParcelable("IAPData");
            if (iapData == null) {
                iapData = new IAPData("", "", "", false);
            }
        }
        setupExtra();

        // Starts empty; the icons are loaded in onResume, which the framework calls after
        // onCreate.
        iconList=new ArrayList();
        adapter=new CustomIconAdapter(this.context, iconList, selectMode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemClick(position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemLongClick(position);
                return true;
            }
        });
        if (iapData.purchased == false) {
            String msg = getString(R.string.custom_icon_preview);
            DialogHelper.showMessage(context, getString(R.string.MESSAGE), msg);
        }
    }
    protected void onResume()
    {
        super.onResume();
        // Reloading here picks up icons written in onActivityResult, which the framework runs
        // before onResume when the editor returns.
        iconList= DbFileChecker.loadIcons(context);
        adapter.setItems(iconList);
        adapter.notifyDataSetChanged();
    }
    public void initViews()
    {
        listView=findViewById(R.id.lv);
        deleteButton=findViewById(R.id.ibtn_delete);
        selectNoneButton=findViewById(R.id.ibtn_sel_none);
        selectAllButton=findViewById(R.id.ibtn_sel_all);
        createProjectButton=findViewById(R.id.ibtn_c_prj);
        importButton=findViewById(R.id.ibtn_share);
        deleteButton.setOnClickListener(this);
        selectNoneButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        createProjectButton.setOnClickListener(this);
        importButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // These are separate ifs, but each button is a different view, so only one action runs per
        // click.
        if (v==deleteButton)
        {
            confirmDelete();
        }
        if(v==selectNoneButton)
        {
            selectNone();
        }
        if(v==selectAllButton)
        {
            selectAll();
        }
        if (v==createProjectButton)
        {
            createProject();
        }
        if (v== importButton)
        {
            pickImportFile();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_faq_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // Menu ids not handled here fall through to the superclass, which supplies the return
        // value.
        switch (id)
        {
            case R.id.menu_add:
                addIcon();
                break;
            case R.id.menu_faq:
                showFaq();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Add new Icon
     */
    public void addIcon() {
        // MODE_ADD is sent with no icon and an index of -1; the new icon comes back through
        // onActivityResult under "m_customIcon".
        Bundle bundle=new Bundle();
        bundle.putInt("mode",Activity_lcd_custom_edit.MODE_ADD);
        bundle.putParcelable("CustomIconData",null);
        bundle.putInt("index",-1);

        Intent intent=new Intent(this.context,Activity_lcd_custom_edit.class);
        intent.putExtras(bundle);
        startActivityForResult(intent,REQUEST_ADD_ICON);
    }

    /**
     * Show FAQ
     */
    public void showFaq()
    {
        // The value returned by AssetUtil.getAssetPath is what the web view screen receives under
        // "html".
        String html= AssetUtil.getAssetPath(this.context,"lcd_custom_faq/lcm_custom.html");
        Bundle b=new Bundle();
        b.putString("html",html);
        b.putString("Title", getString(R.string.FAQ));
        Intent intent = new Intent(this.context, Activity_webview.class);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Extra setup hook, does nothing here
     */
    public void setupExtra() {
    }

    /**
     * Handle listview item click
     */
    public void handleItemClick(int position) {
        Log.v("makerapp", "listview_click:" + position + " sel_mode=" + (selectMode? "yes" : "no"));
        // Outside select mode a tap opens the editor; inside it, the tap flips that icon's
        // selected flag and the adapter redraws so its checkbox follows.
        if (selectMode == false) {
            editIcon(position);
        } else {
            CustomIconData icon = (CustomIconData) iconList.get(position);
            icon.selected= !icon.selected;
            iconList.set(position, icon);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Handle listview item longclick
     *
     * @param position index of item
     */
    public void handleItemLongClick(int position) {

        Log.v("makerapp", "listview_long_click:" + position + " sel_mode=" + (selectMode? "yes" : "no"));
        // The first long press enters select mode, turns on the adapter's checkboxes and selects
        // the pressed icon; later long presses only toggle, the same as a tap.
        if (selectMode == false) {
            selectMode = true;

            CustomIconData icon = (CustomIconData) iconList.get(position);
            icon.selected = true;
            iconList.set(position, icon);
            adapter.setShowCheckboxes(selectMode);
            adapter.notifyDataSetChanged();
        } else {
            CustomIconData icon = (CustomIconData) iconList.get(position);
            icon.selected = !icon.selected;
            iconList.set(position, icon);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Edit icon at given index
     *
     * @param index index of icon
     */
    public void editIcon(int index) {
        CustomIconData icon = (CustomIconData) iconList.get(index);

        Bundle bundle=new Bundle();
        bundle.putInt("mode",Activity_lcd_custom_edit.MODE_EDIT);
        // A copy goes into the bundle, so the object in iconList is not the one sent to the
        // editor; changes only reach storage through updateIcon when the editor returns RESULT_OK.
        bundle.putParcelable("CustomIconData",icon.copy());
        bundle.putInt("index",index);

        Intent intent=new Intent(this.context,Activity_lcd_custom_edit.class);
        intent.putExtras(bundle);
        startActivityForResult(intent,REQUEST_EDIT_ICON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Bundle b;
        // A result other than RESULT_OK, a null Intent or missing extras is ignored in every case,
        // leaving storage untouched.
        switch (requestCode) {
            case REQUEST_ADD_ICON:        //  add icon
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        b = data.getExtras();
                        if (b != null) {
                            // The editor returns the icon under "m_customIcon", a different key
                            // from the "CustomIconData" key used to send it.
                            CustomIconData icon = b.getParcelable("m_customIcon");
                            DbFileChecker.addIcon(context, icon);
                        }
                    }
                }
                break;
            case REQUEST_EDIT_ICON:     //  modify icon
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        b = data.getExtras();
                        if (b != null) {
                            CustomIconData icon = b.getParcelable("m_customIcon");
                            DbFileChecker.updateIcon(context,icon);
                        }
                    }
                }
                break;
            case REQUEST_EXPORT_ZIP:
                if (resultCode == RESULT_OK) {
                    String fileName;
                    if (data != null) {
                        // A missing FILENAME is treated as empty, and an empty name skips the
                        // export, so no zip is built without a path.
                        fileName = data.getStringExtra("FILENAME");
                        if (fileName == null) {
                            fileName = "";
                        }
                        if (fileName.length() != 0) {
                            generateProject(fileName);
                        }
                    }
                }
                break;
            case REQUEST_PICK_FILE:
                if (resultCode == RESULT_OK) {
                    String fileName;
                    if (data != null) {
                        // Same empty-name guard as the export case, applied before importing the
                        // chosen file.
                        fileName = data.getStringExtra("FILENAME");
                        if (fileName == null) {
                            fileName = "";
                        }
                        if (fileName.length() != 0) {
                            importFile(fileName);
                        }
                    }
                }
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////
    //  helper
    ///////////////////////////////////////////////////////////////////


    public void importFile(String fn)
    {
        // The path arrives from the REQUEST_PICK_FILE result in onActivityResult.
        FileHelper.importFile(context, fn);
    }

    /**
     * Generate Arduino project zip file
     *
     * @param strFilename full path of zip file to be saved
     */
    public void generateProject(String strFilename) {
        //  create file arylist for selected items
        ArrayList selected_icon = new ArrayList();
        // Only icons with selected set are exported, in list order; for example, flags false,
        // true, true export the second and third icons.
        for(int i=0;i<iconList.size();i++)
        {
            CustomIconData icon=(CustomIconData) iconList.get(i);
            if (icon.selected == true) {
                selected_icon.add(icon);
            }
        }

        //  export codes to sketchPath
        String sketchPath = app.getTempPath() + "/custom_icon.ino";
        String sketchPaths[] = new String[2];
        sketchPaths[0] = sketchPath;
        sketchPaths[1] = sketchPath;
        LcmSketchExporter exporter = new LcmSketchExporter();
        exporter.exportSketch(app, sketchPath, selected_icon);
        FileHelper.scanFiles(context, sketchPaths);

        //  delete old zip file and generate a new one
        File f = new File(strFilename);
        // Any existing file at the chosen path is removed first; the result of delete is not
        // checked, so a path with no file yet proceeds normally.
        f.delete();
        exporter.packageSketchFiles(app, context, strFilename);

        //  show message
        String msg = getString(R.string.arduino_prj_gen) + " : \r\n" + strFilename;
        DialogHelper.showMessage(context, getString(R.string.MESSAGE), msg);
    }

    /**
     * Create Arduino project file.
     */
    public void createProject() {
        // Runs only for purchased users with at least one icon selected; the zip path then comes
        // back through REQUEST_EXPORT_ZIP, where onActivityResult calls generateProject.
        if (iapData.purchased == false) {
            String msg = getString(R.string.custom_icon_gen);
            DialogHelper.showMessage(context, getString(R.string.MESSAGE), msg);
            return;
        }

        //  Check if one icon is selected
        int count = 0;
        for (int i = 0; i < iconList.size(); i++) {
            CustomIconData icon = (CustomIconData) iconList.get(i);
            if (icon.selected == true) {
                count++;
            }
        }
        if (count == 0)     //  check if one is selected
        {
            DialogHelper.showMessage(context, getString(R.string.MESSAGE), getString(R.string.select_1_item_for_C_code));
            return;
        }


        FileChooser.showSaveDialog(this.context, this, REQUEST_EXPORT_ZIP, "zip");
    }

    /**
     * Confirm user if want to delete items
     */
    public void confirmDelete() {

        //  check if at least one is selected
        int count = 0;
        for (int i = 0; i < iconList.size(); i++) {
            CustomIconData icon = (CustomIconData) iconList.get(i);
            if (icon.selected == true) {
                count++;
            }
        }
        if (count == 0)     //  check if one is selected
        {
            DialogHelper.showMessage(context, getString(R.string.MESSAGE), getString(R.string.select_1_for_deletion));
            return;
        }


        // With three icons selected, select_n_items is formatted with 3 and the delete question is
        // appended after it.
        String msg = String.format(getString(R.string.select_n_items), count) +
                getString(R.string.delete_items_ask);

        // setCancelable(false) stops Back or an outside touch from closing the dialog, so the user
        // must pick OK or Cancel; only OK calls deleteSelected.
        AlertDialog dlg = new AlertDialog.Builder(this.context)
                .setTitle(getString(R.string.Delete))
                .setIcon(R.drawable.ic_launcher)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        deleteSelected();
                    }

                })
                .setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Select all icons
     */
    public void selectAll() {
        // Also turns on select mode so the checkboxes show the new state.
        selectMode = true;
        for (int i = 0; i < iconList.size(); i++) {
            CustomIconData icon = (CustomIconData) iconList.get(i);
            icon.selected = true;
            iconList.set(i, icon);
        }
        adapter.setShowCheckboxes(selectMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Deselect all icons
     */
    public void selectNone() {
        // Clearing every flag still sets selectMode to true, so the checkboxes stay visible and
        // later taps toggle rather than edit.
        selectMode = true;
        for (int i = 0; i < iconList.size(); i++) {
            CustomIconData icon = (CustomIconData) iconList.get(i);
            icon.selected = false;
            iconList.set(i, icon);
        }
        adapter.setShowCheckboxes(selectMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Pick a file and pass it to importFile
     */
    public void pickImportFile()
    {
        // "*.*" is passed as the filter; the chosen path returns through REQUEST_PICK_FILE.
        FileChooser.showOpenDialog(context, this,REQUEST_PICK_FILE,"*.*");
    }

    /**
     * Delete all selected icons
     */
    public void deleteSelected() {
        // The whole list is passed along with its selected flags, then reloaded from storage so
        // the view matches what remains; selectMode is left as it was.
        DbFileChecker.deleteSelectedIcons(context, iconList);
        iconList = DbFileChecker.loadIcons(context);
        adapter.setItems(iconList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is consumed; its key-up and all other keys go to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    handleBack();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Handle back action
     */
    public void handleBack() {
        // The first Back clears every selection and hides the checkboxes; a Back outside select
        // mode closes the screen.
        if (selectMode == true) {
            selectMode = false;
            for (int i = 0; i < iconList.size(); i++) {
                CustomIconData icon = (CustomIconData) iconList.get(i);
                icon.selected=false;
                iconList.set(i, icon);
            }
            adapter.setShowCheckboxes(selectMode);
            adapter.notifyDataSetChanged();
        } else {
            finish();
        }
    }
}
