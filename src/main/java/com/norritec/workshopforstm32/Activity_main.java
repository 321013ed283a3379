/*
 * Start screen whose button starts a chain of handler messages. startTask builds a TaskInfo with
 * TaskFactory and posts it to MainHandler. MainHandler decodes five message codes and sends each
 * message to the handler method whose code equals arg1. Those methods verify the task key, show
 * alert or confirm dialogs, open an activity named in ActivityRegistry, or open the store and
 * finish. Most of them post a further coded message back through the same handler, so the chain
 * advances one step per message.
 */
package com.norritec.workshopforstm32;

import util.NumberParser;
import util.StringCipher;
import util.DigitHelper;
import util.TaskFactory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;

import dialog.MessageDialog;
import listener.SelectionListener;
import store.StoreLinks;
import task.ActivityRegistry;
import task.TaskInfo;

public class Activity_main extends MyLangCompat implements View.OnClickListener {
    Context context = this;
    String logTag = "makerapp";
    Button  startButton;
    TaskInfo taskInfo = null;
    MainHandler handler;
    /**
     * Delay in milliseconds for every sendMessageDelayed call, so each step runs on a later pass
     * of the main looper.
     */
    final int defaultDelay = 5;

    public void bindViews() {
        startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bindViews();
    }

    public void handleAlertMessage(Message msg) {
        if (msg == null) return;
        if (msg.obj == null) return;
        TaskInfo info = (TaskInfo) msg.obj;
        // The dialog text is decoded from a string resource with its own key.
        String bc = StringCipher.decode(getString(R.string.jlaowgk796), "190AWE");
        MessageDialog dlg = new MessageDialog();
        dlg.setupOk(context, this, getString(R.string.MESSAGE), bc, getString(R.string.OK), R.mipmap.app_icon2);
        dlg.show();
        dlg.setListener(new SelectionListener() {
            @Override
            public void onSelect(String text, int return_value) {
                if (return_value == MessageDialog.RESULT_OK) {

                    Message message = new Message();
                    // Each message code is made the same way: decode a literal, drop the first
                    // three characters, and parse the rest as an int with 0 as the default.
                    String modified = StringCipher.decode("616==WTxGZNNTWZ571YQmV", "328ANB").substring(3);
                    int code = NumberParser.parseInt(modified, 0);
                    // No obj is attached here, so any handler that requires msg.obj will return at
                    // once for this message.
                    message.arg1 = code;
                    handler.sendMessageDelayed(message, defaultDelay);
                }
            }
        });
    }

    public void handleVerifyResult(Message msg) {
        if (msg == null) return;
        if (msg.obj == null) return;

        TaskInfo info = (TaskInfo) msg.obj;


        // Both the task key and the stored resource are decoded with the same key before
        // comparing. A match posts one of two codes depending on isEnabled, and a mismatch posts a
        // third code.
        if (StringCipher.decode(info.getKey(), "tu157").equals(StringCipher.decode(getString(R.string.BAXE538), "tu157"))) {
            Message message = new Message();
            if (info.isEnabled()) {
                String modified = StringCipher.decode("583==jReDYUKSDW426XLrU", "328ANB").substring(3);
                int code = NumberParser.parseInt(modified, 0);
                message.arg1 = code;
            } else {
                String modified = StringCipher.decode("516==cRxGYNNSWZ676ZQrW", "328ANB").substring(3);
                int code = NumberParser.parseInt(modified, 0);
                message.arg1 = code;
            }
            // The TaskInfo is forwarded so that the next handler can read it; those handlers
            // return early if obj is null.
            message.obj = msg.obj;
            handler.sendMessageDelayed(message, defaultDelay);
        } else {
            Message message = new Message();
            String modified = StringCipher.decode("987==HWeHCUOWDA726ALrX", "328ANB").substring(3);
            int code = NumberParser.parseInt(modified, 0);
            message.arg1 = code;
            message.obj = msg.obj;
            handler.sendMessageDelayed(message, defaultDelay);
        }
    }

    public void handleExit(Message msg) {
        // Opens the store links and then closes this screen.
        StoreLinks.open(context);
        finish();
    }


    public void handleConfirmDialog(Message msg) {
        if (msg == null) return;
        if (msg.obj == null) return;
        TaskInfo info = (TaskInfo) msg.obj;
        final String fm = StringCipher.decode(getString(R.string.ozp_fuqwam738), "144BGT");
        // Unscrambles the task code, keeps only its digits and parses them. For example, digits
        // "12" give 12, which String.format puts into the decoded template fm.
        String modified = DigitHelper.extractDigits(StringCipher.unscramble(info.getCode()));
        int valueSum = NumberParser.parseInt(modified, 0);
        String bc = String.format(fm, valueSum);

        MessageDialog dlg = new MessageDialog();
        dlg.setupOkCancel(context, this, getString(R.string.MESSAGE), bc, getString(R.string.OK), getString(R.string.CANCEL), R.mipmap.app_icon2);

        dlg.show();
        dlg.setListener(new SelectionListener() {
            @Override
            public void onSelect(String text, int return_value) {
                if (return_value == MessageDialog.RESULT_OK) {
                    Message message = new Message();
                    String modified = StringCipher.decode("616==WTxGZNNTWZ571YQmV", "328ANB").substring(3);
                    int code = NumberParser.parseInt(modified, 0);
                    message.arg1 = code;
                    handler.sendMessageDelayed(message, defaultDelay);
                } else {
                    Message message = new Message();
                    String modified = StringCipher.decode("516==cRxGYNNSWZ676ZQrW", "328ANB").substring(3);
                    int code = NumberParser.parseInt(modified, 0);
                    message.arg1 = code;
                    // Only the cancel path forwards the TaskInfo; the OK path posts its code
                    // without obj.
                    message.obj = msg.obj;
                    handler.sendMessageDelayed(message, defaultDelay);
                }
            }
        });
    }

    public void handleOpenActivity(Message msg) {
        try {
            final String encoded = ActivityRegistry.getIndexCode();
            // Five leading characters are dropped here, not three. The parsed value indexes
            // ActivityRegistry.getNames(), and that entry is decoded to a class name and loaded by
            // reflection. Any failure along the way, such as a bad index or an unknown class, is
            // printed and ignored.
            String modified = StringCipher.decode(encoded, "324PLSW").substring(5);
            int idx = NumberParser.parseInt(modified, 0);
            String actName = ActivityRegistry.getNames()[idx];
            String act = StringCipher.decode(actName, "324PLSW");
            Class<?> cls = Class.forName(act);
            Intent intent = new Intent(context, cls);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startTask() {
        // A new handler is created on each start and is bound to this activity through a weak
        // reference.
        handler = new MainHandler((Activity_main) context);
        String encodedFirst = "382=IFPeCGUyDBOzMVQgCmU972CQnZ";
        String encodedSecond = "271==BfgWIk";
        taskInfo = TaskFactory.create(context, encodedFirst, encodedSecond);
        String modified = StringCipher.decode("458==YQbIXRPRAB883BRoY", "328ANB").substring(3);
        int code = NumberParser.parseInt(modified, 0);
        Message msg = new Message();
        msg.arg1 = code;
        msg.obj = taskInfo;
        // The first message carries the new TaskInfo, so the first handler reached has an obj to
        // work with.
        handler.sendMessageDelayed(msg, defaultDelay);

    }

    public void onBtnStart_click(View v) {
        startTask();
    }

    @Override
    public void onClick(View view) {
        if (startButton == view) {
            onBtnStart_click(view);
        }
    }


    /**
     * Static, and holding the activity only weakly, so queued delayed messages do not keep a
     * finished activity in memory.
     */
    private static class MainHandler extends Handler {
        private final WeakReference activityRef;

        public MainHandler(Activity_main activity) {

            this.activityRef = new WeakReference(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            // The codes are decoded again for every message and checked in this order. The first
            // match handles the message, and an arg1 that matches none of them is ignored.
            String encodedCheckValue = StringCipher.decode("285==VOeFVUMPDY297VSsS", "328ANB").substring(3);
            int idx_check = NumberParser.parseInt(encodedCheckValue, 0);
            if (msg.arg1 == idx_check) {
                ((Activity_main) activityRef.get()).handleVerifyResult(msg);
                return;
            }

            String encodedAlertValue = StringCipher.decode("994==EWfECVLWEX838BMtY", "328ANB").substring(3);
            int idx_alert = NumberParser.parseInt(encodedAlertValue, 0);
            if (msg.arg1 == idx_alert) {
                ((Activity_main) activityRef.get()).handleAlertMessage(msg);
                return;
            }

            String encodedConfirmValue = StringCipher.decode("135==lNzFUPMOYY354WOpT", "328ANB").substring(3);
            int idx_confirm = NumberParser.parseInt(encodedConfirmValue, 0);
            if (msg.arg1 == idx_confirm) {
                ((Activity_main) activityRef.get()).handleConfirmDialog(msg);
                return;
            }

            String encodedOpenValue = StringCipher.decode("292==yOfCVVJPEV759AOuX", "328ANB").substring(3);
            int idx_open = NumberParser.parseInt(encodedOpenValue, 0);
            if (msg.arg1 == idx_open) {
                ((Activity_main) activityRef.get()).handleOpenActivity(msg);
                return;
            }

            String encodedExitValue = StringCipher.decode("793==TUfDAVKUEW546YNrV", "328ANB").substring(3);
            int idx_exit = NumberParser.parseInt(encodedExitValue, 0);
            if (msg.arg1 == idx_exit) {
                ((Activity_main) activityRef.get()).handleExit(msg);
                return;
            }
        }
    }

}
