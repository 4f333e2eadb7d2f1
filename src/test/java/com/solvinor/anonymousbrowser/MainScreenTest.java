package com.solvinor.anonymousbrowser;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void launchOpensBlankFirstTab() {
        IncognitoBrowserActivity activity = Robolectric.buildActivity(IncognitoBrowserActivity.class).setup().get();
        assertEquals("1", ((Button) activity.findViewById(R.id.tabs_layout)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.info_txt).getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.website_inputtext)).getText().toString());
    }
}
