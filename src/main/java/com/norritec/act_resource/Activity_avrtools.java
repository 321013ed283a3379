/*
 * Shows a screen of links to AVR tool downloads. Two click handlers open their fixed web pages
 * through FileHelper. The options menu item with id menu_email instead shows the same addresses as
 * text in a message dialog.
 */
package com.norritec.act_resource;

import util.DialogHelper;
import util.FileHelper;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.norritec.workshopforstm32.MyLangCompat;
import com.norritec.workshopforstm32.R;

public class Activity_avrtools extends MyLangCompat {
    Context context = this;
    final String avrStudioUrl ="http://www.microchip.com/avr-support/avr-and-sam-downloads-archive";
    final String winAvrUrl ="https://sourceforge.net/projects/winavr";

    public void showToolsInfo(){
        // Builds the dialog text with CRLF line breaks, listing each page title followed by its
        // address. A direct download link is formed by appending a path to the second address.
        String info = String.format("AVR Studio download page\r\n%s\r\n\r\nAVR Studio 4.18\r\nhttp://www.atmel.com/System/BaseForm.aspx?target=tcm:26-41049\r\n\r\n", avrStudioUrl);
        info = info + String.format("WinAVR page\r\n%s\r\n\r\nDownload\r\n%s", winAvrUrl, winAvrUrl +"/files/latest/download");

        DialogHelper.showMessage(context, "AVR Tools", info);
    }

    public void setupViews(){

    }

    public void OnAVRStudio_Click(View v) {
        FileHelper.openUrl(context, avrStudioUrl);
    }

    public void OnWinAVR_Click(View v) {
        FileHelper.openUrl(context, winAvrUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avrtools);

        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_avrtools, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_email) {
            showToolsInfo();
            // Returning true marks the item as handled, so the superclass does not process it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
