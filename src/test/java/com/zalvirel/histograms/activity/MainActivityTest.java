package com.zalvirel.histograms.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zalvirel.histograms.R;
import com.zalvirel.histograms.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ServerTest {

    @Test
    public void listsCategoriesAndOpensOne() {
        answers.put("action=catList", "{\"status\":\"success\",\"catlist\":[{\"cat_id\":\"3\",\"cat_name\":\"Egypt\"},"
                + "{\"cat_id\":\"5\",\"cat_name\":\"Rome\"}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runTasks();
        ListView list = activity.findViewById(R.id.listCategory);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Egypt", list.getAdapter().getItem(0));
        assertEquals("Rome", list.getAdapter().getItem(1));

        list.performItemClick(null, 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("5", details.getStringExtra("cat_id"));
        assertEquals("Rome", details.getStringExtra("name"));
    }
}
