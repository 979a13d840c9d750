/*
 * Checks the arena-creation form's input rules with no IM connection, driving the activity through
 * Robolectric. The helper fills both fields, submits through the create menu item and reads back
 * whichever field error appeared. The single test walks the rejected cases first, then the valid
 * ones, and ends by checking that valid input stops at the missing connection.
 */
package com.belnovia.cube.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArenaCreateActivityTest extends WithServer {
    ArenaCreateActivity form;
    EditText title, average;

    /** Submits the form and returns the error shown on the field it points at, or null. */
    String submit(String name, String seconds) {
        title.setText(name);
        average.setText(seconds);
        // Both errors are cleared first so that an error left over from the previous submission
        // cannot be mistaken for a new one.
        title.setError(null);
        average.setError(null);
        shadowOf(form).clickMenuItem(R.id.arena_create);
        // The title error wins when both are set, so each case asserts against the first rule it
        // breaks.
        CharSequence error = title.getError() != null ? title.getError() : average.getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void nameAndRoundTimeAreCheckedBeforeTheImIs() {
        // no IM connection: nothing is logged in
        CubeApplication.logout();
        form = Robolectric.buildActivity(ArenaCreateActivity.class).setup().get();
        title = (EditText) form.findViewById(R.id.arena_title_edit);
        average = (EditText) form.findViewById(R.id.arena_avg_edit);

        assertEquals(form.getString(R.string.arena_name_must), submit("", "60"));
        // display length: two units for each wide character
        assertEquals(form.getString(R.string.arena_name_length_error), submit("魔方竞技场周日晚上比赛", "60"));
        // Twenty-one ASCII letters are 21 units, one over the same limit.
        assertEquals(form.getString(R.string.arena_name_length_error), submit("abcdefghijklmnopqrstu", "60"));
        // An empty round time and a non-digit value ("6o") both fail the number check before any
        // range check runs.
        assertEquals(form.getString(R.string.input_effective_number), submit("魔方竞技场周日晚上比", ""));
        assertEquals(form.getString(R.string.input_effective_number), submit("Race", "6o"));
        // 19 is rejected as too short and 961 as too long, while 20 and 960 pass below, so the
        // accepted range is 20 to 960 inclusive.
        assertEquals(form.getString(R.string.arena_time_short), submit("Race", "19"));
        assertEquals(form.getString(R.string.arena_time_long), submit("Race", "961"));

        assertNull(submit("魔方竞技场周日晚上比", "960"));
        assertNull(submit("R", "20"));
        // Input that passes every check reaches the IM step, and with no connection the only
        // feedback is this toast.
        assertEquals(form.getString(R.string.network_unstable), ShadowToast.getTextOfLatestToast());
        // nothing waits on a request that was never sent
        assertNull(ShadowDialog.getLatestDialog());
    }
}
