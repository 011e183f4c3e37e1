package app.crypto;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Click handler that looks up the current activity and the stored text, then puts the text on
 * the activity's ClipboardManager. The object returned for the activity is cast to
 * ClipboardManager, so any other type throws ClassCastException.
 */
final class ClipboardCopyListener implements DialogInterface.OnClickListener {
    private static final short[] encodedStrings = {190, 187, 185, 200, 200, 193, 3325, 3266, 3326, 3429, 3428, 3429, 2714, 2713, 2719, 639, 582, 582, 3613, 3613, 3614};
    final ActivityProvider provider;
    final String text;

    ClipboardCopyListener(ActivityProvider provider, String text) {
        this.provider = provider;
        this.text = text;
        // Double.parseDouble throws NumberFormatException if the decoded text is not a number, so
        // construction would fail.
        if (XorShortStrings.seed >= 0) {
            double parseDouble = Double.parseDouble(XorShortStrings.decodeHex("kpVi"));
            System.out.println(parseDouble);
        }
    }

    /**
     * Returns null unless LegacyHexStrings.computeKey() is positive. The argument must be a ClipboardCopyListener, or
     * the cast throws.
     */
    public static String textOf(Object o) {
        String result = null;
        if (LegacyHexStrings.computeKey() > 0) {
            result = ((ClipboardCopyListener) o).text;
        }
        return result;
    }

    /**
     * Returns null unless the check is negative, and onClick passes the result on without a null
     * test.
     */
    public static Activity currentActivity() {
        Activity activity = null;
        if (LegacyHexStrings.seed < 0) {
            activity = ActivityProvider.getActivity();
        }
        return activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ClipboardManager clipboardManager = null;
        Object service = null;
        String clipText = null;
        Activity activity = null;
        // The loop ends only through the case that returns. Any hash that matches no case takes
        // the default branch.
        String state = LegacyHexStrings.decode(encodedStrings, 0, 3, 1630);
        // Each decoded state string selects the next step through its hash code
        while (true) {
            switch (HexXorStrings.hash(state)) {
                case 1747652:
                    clipText = Context.CLIPBOARD_SERVICE;
                    state = XorShortStrings.decode(encodedStrings, 15, 3, 1177);
                    break;
                case 1747842:
                    activity = currentActivity();
                    state = HexXorStrings.decode(encodedStrings, 6, 3, 2589);
                    break;
                case 1750628:
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(clipText, clipText));
                    state = LegacyHexStrings.decode(encodedStrings, 18, 3, 2296);
                    break;
                case 1752646:
                    return;
                case 1753414:
                    service = activity.getSystemService(clipText);
                    state = HexXorStrings.decode(encodedStrings, 12, 3, 3198);
                    break;
                case 1755617:
                    clipText = textOf(this);
                    state = LegacyHexStrings.decode(encodedStrings, 9, 3, 2950);
                    break;
                default:
                    clipboardManager = (ClipboardManager) service;
                    state = XorShortStrings.decode(encodedStrings, 3, 3, 1568);
                    break;
            }
        }
    }
}
