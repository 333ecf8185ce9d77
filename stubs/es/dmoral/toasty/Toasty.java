// Stand-in for the Toasty library (es.dmoral.toasty): plain Toasts for the calls the app makes.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast warning(Context context, int message) {
        return Toast.makeText(context, context.getString(message), Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, int message) {
        return Toast.makeText(context, context.getString(message), Toast.LENGTH_LONG);
    }
}
