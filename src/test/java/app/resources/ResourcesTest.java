package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The numbers in app/resources are the ones the packaged resource table gives. The context is the
 * app package's, with its Application, app.App.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void stringAndLayoutByTheirHolderNumbers() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Accept", context.getString(StringIds.Accept));
        assertEquals("StringIds.Accept", "string", context.getResources().getResourceTypeName(StringIds.Accept));
        View root = LayoutInflater.from(context).inflate(LayoutIds._balance_history_item_summ, null);
        assertTrue(root instanceof TextView);
        assertEquals("Profile", context.getResources().getResourceEntryName(StringIds.Profile));
    }
}
