/*
 * Shows short toasts built from a custom layout and stretched across the bottom of the screen. The
 * resource overload looks up the string and then passes it to the text overload.
 */
package com.solvinor.anonymousbrowser.Methods;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvinor.anonymousbrowser.R;

public class ToastUtils {

    public static void showToast(Context context, int messageResource) {
        String message = context.getString(messageResource);
        showToast(context, message);
    }

    public static void showToast(Context context, String message) {
        // The context must be an Activity, because any other context makes this cast throw a
        // ClassCastException.
        Activity activity = (Activity) context;
        View toastRoot = activity.getLayoutInflater().inflate(R.layout.webdialog_bottom, activity.findViewById(R.id.dialog_toast));
        TextView toastText = toastRoot.findViewById(R.id.dialog_text);
        toastText.setText(message);
        // The toast is built with the application context, while the inflation above needs the
        // activity's inflater and view lookup.
        Toast toast = new Toast(activity.getApplicationContext());
        // FILL_HORIZONTAL makes the toast as wide as the screen. The zero offsets place it right
        // at the bottom edge.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }
}
