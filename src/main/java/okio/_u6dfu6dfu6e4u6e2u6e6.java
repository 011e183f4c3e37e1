package okio;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Clipboard steps of ClipboardCopyListener: the name of the clipboard service, and putting a text
 * on the clipboard.
 */
public final class _u6dfu6dfu6e4u6e2u6e6 {
    private _u6dfu6dfu6e4u6e2u6e6() {
    }

    public static String _ۧ۠ۤۨ() {
        return Context.CLIPBOARD_SERVICE;
    }

    public static void _ۣۣ۟ۨۡ(ClipboardManager clipboardManager, String text) {
        clipboardManager.setPrimaryClip(ClipData.newPlainText(text, text));
    }
}
