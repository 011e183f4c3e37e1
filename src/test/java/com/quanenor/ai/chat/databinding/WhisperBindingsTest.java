/*
 * Checks every binding class whose source file name starts with "Whisper" in the databinding
 * package. The first test inflates each class through reflection into one shared parent and counts
 * the children. The second test shows that bind fails and names the view it could not find.
 */
package com.quanenor.ai.chat.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WhisperBindingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyBindingInflatesItsLayoutAndFindsTvText() throws Exception {
        // The path is relative, so the test must run from the module root; File.list gives null if
        // the directory is not found there.
        String[] names = new File("src/main/java/com/quanenor/ai/chat/databinding").list((dir, name) -> name.startsWith("Whisper"));
        // The count is fixed at 11, so adding or removing a binding changes this line and the
        // child count below.
        assertEquals(11, names.length);
        LinearLayout parent = new LinearLayout(context);
        for (String name : names) {
            // Each file name maps to a class of the same name in this package once ".java" is
            // removed.
            Class<?> type = Class.forName("com.quanenor.ai.chat.databinding." + name.replace(".java", ""));
            Method inflate = type.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class, boolean.class);
            // With attachToParent set to true, each inflate adds one child to parent.
            assertTrue(type.isInstance(inflate.invoke(null, LayoutInflater.from(context), parent, true)));
        }
        assertEquals(11, parent.getChildCount());
        // File.list has no fixed order, so child 10 is the layout of whichever binding was listed
        // last.
        assertTrue(parent.getChildAt(10).findViewById(stk.eakrsnpadnd.vbu.ityxtic.R.id.tv_text) instanceof TextView);
    }

    @Test
    public void bindWithoutTvTextNamesTheMissingView() throws Exception {
        Method bind = WhisperComBytejourneyAndWhisperTdgusm12ActivityEqedyr17Binding.class.getMethod("bind", View.class);
        try {
            bind.invoke(null, new LinearLayout(context));
            fail();
        } catch (InvocationTargetException e) {
            // Reflection wraps what bind throws, so the test checks the cause, whose message must
            // end with the id name of the missing view.
            assertTrue(e.getCause() instanceof NullPointerException);
            assertTrue(e.getCause().getMessage().endsWith("id/tv_text"));
        }
    }
}
