/*
 * Robolectric tests that the image list and the file list for activity 1 each show one named entry
 * and open it by URL on a tap; both run the same steps and differ only in the screen class.
 */
package com.neo.neoiactivitty.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.neo.neoiactivitty.Jobs;
import com.neo.neoiactivitty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    private void listsAndOpens(Class<? extends MediaActivity> screen, String name) throws Exception {
        Jobs.signIn("2");
        MediaActivity media = Robolectric.buildActivity(screen, new Intent().putExtra("actiId1", "1")).setup().get();
        ListView lv = media.findViewById(R.id.listView);
        // The adapter is set only after the answer is parsed, so its presence means loading is
        // done.
        Jobs.until(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(name, lv.getAdapter().getItem(0));
        lv.performItemClick(null, 0, 0);
        Intent opened = shadowOf(media).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The opened address is the server's file path ending in the listed name, which shows that
        // names and urls stayed aligned.
        assertEquals("https://api.example/files/" + name, opened.getDataString());
    }

    @Test
    public void mediaListsTheImagesAndOpensOne() throws Exception {
        listsAndOpens(MediaActivity.class, "shelf.jpg");
    }

    @Test
    public void fileListsTheFilesAndOpensOne() throws Exception {
        listsAndOpens(MediaFileActivity.class, "count-sheet.pdf");
    }
}
