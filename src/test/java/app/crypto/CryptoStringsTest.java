/*
 * Checks three string decoders and a dialog listener that copies text to the clipboard, under
 * Robolectric. The first test gives every decoder the same short array with offset 1, length 3 and
 * key 7, and checks each class's computed key against a fixed value. The second test builds a real
 * dialog whose positive button is the listener, clicks that button, and reads the system
 * clipboard.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CryptoStringsTest {
    @Test
    public void decodesTheCallersShortsAndComputesKeys() {
        // Index 0 is filler that offset 1 skips. Each later short is a letter XORed with 7, so
        // XORing it again with key 7 gives back 'a', 'b' and 'c'.
        short[] data = {'x', 'a' ^ 7, 'b' ^ 7, 'c' ^ 7};
        assertEquals("abc", HexXorStrings.decode(data, 1, 3, 7));
        assertEquals("abc", LegacyHexStrings.decode(data, 1, 3, 7));
        assertEquals("abc", XorShortStrings.decode(data, 1, 3, 7));
        // hash must give the same value as String.hashCode for the same text.
        assertEquals("abc".hashCode(), HexXorStrings.hash("abc"));
        // The keys are checked as fixed values, one per class.
        assertEquals(334, LegacyHexStrings.computeKey());
        assertEquals(672, XorShortStrings.computeKey());
        // Before its decode was joined, computeKey called a class that nothing held.
        assertEquals(-25, HexXorStrings.computeKey());
    }

    @Test
    public void dialogButtonCopiesTheTextToTheClipboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener gets the activity through an ActivityProvider, together with the exact text
        // it must copy.
        ClipboardCopyListener listener = new ClipboardCopyListener(new ActivityProvider(activity), "hello there");
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("copy?")
                .setPositiveButton("Copy", listener).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the clipboard is read.
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.hasPrimaryClip());
        assertEquals("hello there", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
