package viewer;

import android.content.Context;

import com.norritec.project.DemoData;
import com.norritec.workshopforstm32.R;

import util.FileHelper;

import java.util.ArrayList;

/**
 * For demos whose sources go only to buyers: an email, without attachments, that asks for the
 * demo's project files and leaves room for the order number.
 */
public class OrderEmailSender {

    public static void send(Context context, DemoData demo) {
        String subject = context.getString(R.string.demo_order_email_subject, demo.title);
        String body = context.getString(R.string.demo_order_email_body);
        FileHelper.sendEmail(context, new String[]{}, subject, body, new ArrayList<String>());
    }
}
