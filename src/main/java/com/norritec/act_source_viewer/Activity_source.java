/*
 * Shows the source files of one project as a sorted list and opens a tapped file as
 * syntax-highlighted HTML in a web view screen. onCreate reads the file list, project name, zip
 * path, demo data and project file paths from the launching intent's extras. It drops entries
 * ending in uvproj, aps or cproj, sorts the rest and binds them to the list. The options menu
 * offers share and email of the project files, or only the order-number email when the demo data
 * is flagged order-number-only.
 */
package com.norritec.act_source_viewer;

import util.AssetCopier;
import util.FileHelper;
import viewer.FileListAdapter;
import viewer.OrderEmailSender;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norritec.common.Activity_webview;
import com.norritec.project.DemoData;
import com.norritec.workshopforstm32.MyLangCompat;
import com.norritec.workshopforstm32.Myapp;
import com.norritec.workshopforstm32.R;

import java.util.ArrayList;
import java.util.Collections;

public class Activity_source extends MyLangCompat {

    /** 기본 컨텍스트 */
    Context context = this;
    /**
     * Kept from onCreateOptionsMenu so their visibility can be switched on the demo data flag.
     */
    MenuItem shareItem;
    MenuItem emailItem;
    MenuItem orderEmailItem;
    /** 프로젝트 파일 경로 목록 */
    String[] projectFiles;
    /** 앱 공용 상태 */
    Myapp app;
    /** 소스 목록 */
    ListView listView;
    /** 소스 목록 어댑터 */
    FileListAdapter adapter = null;
    /** 소스 파일명 목록 */
    ArrayList fileList = new ArrayList();
    /** 프로젝트명 */
    String projectName = "";
    /** zip 파일 경로 */
    String zipFile = "";
    /** 데모 데이터 */
    DemoData demoData = new DemoData();

    /**
     * 기능: 수집된 프로젝트 파일 목록을 이메일로 전송한다.
     *
     * @return: void
     */
    public void emailProject() {
        // The subject carries the project name, which onCreate turns into an empty string rather
        // than null when the extra is absent.
        String subject = "Project : " + projectName;
        String body = "";
        // No preset recipients and an empty body are passed, and every path in projectFiles is
        // attached, so this relies on the prj_files extra having been delivered.
        String[] to = new String[] {};

        ArrayList<String> attachments = new ArrayList<>();
        for (int i = 0; i < projectFiles.length; i++) {
            attachments.add(projectFiles[i]);
        }

        FileHelper.sendEmail(context, to, subject, body, attachments);
    }

    public void initViews() {
        listView = findViewById(R.id.lv);
    }

    /**
     * 기능: 프로젝트 파일을 공유한다.
     *
     * @return: void
     */
    public void shareZipFile() {
        // Only the zip path is logged; what is shared is the list of individual project file
        // paths, not the zip.
        Log.v("makerapp", "zip file = " + zipFile);
        FileHelper.shareFiles(context, projectFiles);
    }

    /**
     * 기능: 선택한 소스 파일을 HTML로 변환해 웹뷰에 표시한다.
     *
     * Method: openSourceFile
     * @param index 선택된 파일의 인덱스
     *
     * @return: void
     */
    public void openSourceFile(int index) {
        // index is a list position and maps straight into fileList because the adapter was built
        // on this same filtered and sorted list.
        String fileName = (String) fileList.get(index);
        StringBuilder sb = new StringBuilder();
        // The source text is read into sb, then the app object turns it into a highlighted HTML
        // file and returns that file's path.
        AssetCopier.readFile(context, sb, fileName);
        String src_html = app.buildHighlightedFile(context, sb);

        Bundle bundle = new Bundle();
        // The web view screen receives a file URL built by prefixing the generated path, the bare
        // file name as its title, and the bFileHtml flag set to true.
        bundle.putString("html", "file:///" + src_html);
        bundle.putString("Title", FileHelper.getFileName(fileName));
        bundle.putBoolean("bFileHtml", true);

        Intent i = new Intent(context, Activity_webview.class);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * 기능: 데모 데이터로 주문 번호 이메일을 전송한다.
     *
     * @return: void
     */
    public void sendOrderEmail() {
        OrderEmailSender.send(context, demoData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_source);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        app = (Myapp) context.getApplicationContext();

        initViews();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Missing string extras become empty strings so setTitle and the email subject never
            // get null; fileList, demoData and projectFiles are taken exactly as delivered.
            fileList = bundle.getStringArrayList("filelist");
            projectName = bundle.getString("projectName");
            if (projectName == null)
                projectName = "";
            zipFile = bundle.getString("zipfile");
            if (zipFile == null)
                zipFile = "";
            demoData = bundle.getParcelable("DemoData");
            projectFiles = bundle.getStringArray("prj_files");
        }

        setTitle(projectName);
        // Walks backward so removing an entry does not shift the indexes still to be visited; with
        // three entries where index 1 ends in uvproj, removing it leaves index 0 untouched.
        for (int i = fileList.size() - 1; i >= 0; i--) {
            String f = (String) (fileList.get(i));
            if (f.endsWith("uvproj"))
                fileList.remove(i);
            if (f.endsWith("aps"))
                fileList.remove(i);
            if (f.endsWith("cproj"))
                fileList.remove(i);
        }

        // Sorting after filtering keeps list positions aligned with what openSourceFile reads from
        // fileList.
        Collections.sort(fileList);
        adapter = new FileListAdapter(this, fileList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSourceFile(position);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_source, menu);
        shareItem = menu.findItem(R.id.menu_share);
        emailItem = menu.findItem(R.id.menu_email);
        orderEmailItem = menu.findItem(R.id.menu_email_order_no);
        // Order-number-only mode hides share and email and shows just the order-number item;
        // otherwise the reverse.
        if (demoData.orderNoOnly) {
            shareItem.setVisible(false);
            emailItem.setVisible(false);
            orderEmailItem.setVisible(true);
        } else {
            shareItem.setVisible(true);
            emailItem.setVisible(true);
            orderEmailItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Share and email consume the event by returning true; the order-number item calls
        // sendOrderEmail and then continues on to the superclass handler.
        switch (item.getItemId()) {

            case R.id.menu_share:
                shareZipFile();
                return true;
            case R.id.menu_email:
                emailProject();
                return true;
            case R.id.menu_email_order_no:
                sendOrderEmail();
            default:
                break;
        }


        return super.onOptionsItemSelected(item);
    }


}
