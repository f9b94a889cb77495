// Stand-in for the AppIron SDK's appiron.MessagePopup (vendor code, can't be had): shows a message as a toast.
package appiron;

import android.content.Context;
import android.widget.Toast;

public class MessagePopup {

    public static void G(Context context, String title, String message) {
        Toast.makeText(context, title + "\n" + message, Toast.LENGTH_LONG).show();
    }
}
