package okio;

import android.app.Activity;

/** The system service step of ClipboardCopyListener: looks a service up by name through the activity. */
public final class u6e5u6e2u6e6u6e4 {
    private u6e5u6e2u6e6u6e4() {
    }

    public static Object _ۣۦۡ۟(Activity activity, String name) {
        return activity.getSystemService(name);
    }
}
