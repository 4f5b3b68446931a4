package com.neo.neoiactivitty.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neo.neoiactivitty.Jobs;
import com.neo.neoiactivitty.MainActivity;
import com.neo.neoiactivitty.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListTest {
    AllViewActivity list;
    ListView lv;

    @Before
    public void bensActivities() throws Exception {
        Jobs.signIn("2");
        list = Robolectric.buildActivity(AllViewActivity.class, new Intent().putExtra("otype", "1")).setup().get();
        lv = list.findViewById(R.id.listView);
        Jobs.until(() -> lv.getAdapter() != null);
    }

    private View row(int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    @Test
    public void listShowsTheActivitiesAndBackOpensMain() {
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.progressBar2).getVisibility());
        View row = row(1);
        int[] fields = {R.id.activityName, R.id.cTime, R.id.sTime, R.id.deptName, R.id.txtDate, R.id.txtPriority,
                R.id.txtStatus, R.id.txteTime, R.id.txtaTime, R.id.txtCode, R.id.txtRepeat, R.id.txtMedia};
        String[] shown = {"Client visit report", "2026-12-15 10:30:00", "2026-12-17 14:00:00", "Operations",
                "2026-12-18", "Medium", "Pending", "01:00", "00:40", "SAL-04", "Once", "0"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(shown[i], ((TextView) row.findViewById(fields[i])).getText().toString());
        }
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void rowOpensTheActivityWithItsFieldsAndCreator() {
        row(1).findViewById(R.id.myView).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewSelectedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("actiId"));
        assertEquals("Client visit report", detail.getStringExtra("actiName"));
        assertEquals("2", detail.getStringExtra("txttimig"));
        assertEquals("2", detail.getStringExtra("txtassignedtoId"));
        // Chen (3) created it; its status_id is 2
        assertEquals("3", detail.getStringExtra("txtcreated_byId"));
        assertEquals("Once", detail.getStringExtra("txtrepeat"));
        assertEquals("0", detail.getStringExtra("txtmedia"));
    }

    @Test
    public void malformedAnswerLeavesTheList() {
        list.new ReadJSON().onPostExecute("<html>");
        list.new ReadJSON().onPostExecute("{\"department\":[{\"activity_id\":\"9\"}]}");
        assertEquals(3, lv.getAdapter().getCount());
    }
}
