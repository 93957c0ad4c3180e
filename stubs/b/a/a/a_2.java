// Stand-in for the feedback dialog SDK: a plain dialog with a message field.
package b.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

public class a_2 extends AlertDialog.Builder {
    public a_2(Activity activity, final int appNumber, String appId) {
        super(activity);
        final EditText message = new EditText(activity);
        message.setHint("Your message");
        setTitle("Feedback").setView(message).setNegativeButton("Cancel", null);
        setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i("Feedback", appNumber + ": " + message.getText());
            }
        });
    }
}
