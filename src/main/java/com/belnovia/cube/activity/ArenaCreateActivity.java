/*
 * Collects arena settings (name, cube event, target average and duration), checks them when the
 * create menu item is chosen, and posts a CreateArena request through HttpApi. The request goes
 * out only when the chat client is initialized, and the loading dialog is shown just before it.
 * handleArena takes a created Arena and joins its chat room with JoinArenaCallback. The cube and
 * time rows open selection dialogs whose choices come back through ArenaTypeSelectListener and
 * ArenaTimeSelectListener.
 */
package com.belnovia.cube.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.content.Arena;
import com.belnovia.cube.content.CreateArena;
import com.belnovia.cube.solve.SolveSession;
import com.afollestad.materialdialogs.MaterialDialog;

import io.rong.imlib.RongIMClient;

public class ArenaCreateActivity extends BaseActivity implements View.OnClickListener {
    Dialog loadingDialog;
    TextView timeText;
    private EditText passwordEdit;
    private EditText avgEdit;
    private EditText titleEdit;
    private TextView cubeText;
    /**
     * Index into timeOptions and timeMinutes; package-visible and set to 2 in onCreate.
     */
    int timeIndex;
    private int cubeIndex;
    private static final String[] timeOptions = new String[]{"30分钟", "1小时", "2小时", "4小时"};
    /**
     * Parallel to timeOptions by index; the default index 2 gives 120 minutes.
     */
    private static final int[] timeMinutes = new int[]{30, 60, 120, 240};

    /**
     * The created arena is joined as a chat room; loadingDialog stays up until JoinArenaCallback.
     */
    static void handleArena(ArenaCreateActivity activity, Arena arena) {
        activity.joinArenaChat(arena);
    }

    private void joinArenaChat(Arena arena) {
        // Joins the chat room named by the arena id; JoinArenaCallback receives both this screen
        // and the arena.
        RongIMClient.getInstance().joinChatRoom(arena.arena_id, 1, new JoinArenaCallback(this, arena));
    }

    /**
     * The request, and with it the loading dialog, waits until the chat client is initialized.
     */
    private void createArena(CreateArena arena) {
        if (CubeUtils.isRongInitialized()) {
            loadingDialog.show();
            HttpApi.postContent(ApiUrls.CREATE_ARENA, arena, new ArenaCreateCallback(this));
        } else {
            // Nothing is sent and no dialog shown; the user only sees a toast and can try again.
            showToast(R.string.network_unstable);
        }
    }

    /**
     * group picks the group and only affects the label. item is what is stored and sent as
     * cubeIndex.
     */
    public void updateSelection(int group, int item) {
        String groupName = SolveSession.getGroupName(this, group);
        String itemName = SolveSession.getItemName(this, group, item);
        cubeIndex = item;
        cubeText.setText(String.format(getString(R.string.arena_cube), groupName, itemName));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_arena_cube_layout:
                // The event list comes from R.array.wca_items; ArenaTypeSelectListener handles the
                // pick.
                new MaterialDialog.Builder(this).title(R.string.cube).items(R.array.wca_items).itemsCallback(new ArenaTypeSelectListener(this)).show();
                break;
            case R.id.ac_arena_time_layout:
                new MaterialDialog.Builder(this).title(R.string.time).items(timeOptions).itemsCallback(new ArenaTimeSelectListener(this)).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arena_create);
        setupToolbar();
        setToolbarTitle(R.string.create);
        titleEdit = (EditText) findViewById(R.id.arena_title_edit);
        avgEdit = (EditText) findViewById(R.id.arena_avg_edit);
        passwordEdit = (EditText) findViewById(R.id.arena_password);
        cubeText = (TextView) findViewById(R.id.ac_arena_cube);
        timeText = (TextView) findViewById(R.id.ac_arena_time);
        findViewById(R.id.ac_arena_cube_layout).setOnClickListener(this);
        findViewById(R.id.ac_arena_time_layout).setOnClickListener(this);
        // Defaults: item 1 of group 0, and time option 2; updateSelection builds the cube label
        // from them.
        cubeIndex = 1;
        timeIndex = 2;
        updateSelection(0, cubeIndex);
        timeText.setText(timeOptions[timeIndex]);
        loadingDialog = CubeUtils.getLoadingDialog(this, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.arena_create_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.arena_create:
                // The name must be non-empty, then its display length from
                // CubeUtils.getDisplayLength must be 1 to 20; each failure shows an error on the
                // field and returns false.
                if (titleEdit.getEditableText() == null || "".equals(titleEdit.getEditableText().toString())) {
                    showInputError(titleEdit, getString(R.string.arena_name_must));
                    return false;
                }
                String title = titleEdit.getEditableText().toString();
                int length = CubeUtils.getDisplayLength(title);
                if (length <= 0 || length > 20) {
                    showInputError(titleEdit, getString(R.string.arena_name_length_error));
                    return false;
                }
                try {
                    // An empty field leaves avgText as "", which Integer.parseInt rejects, so it
                    // ends in the catch branch with the input-number error.
                    String avgText = "";
                    if (avgEdit.getEditableText() != null && !"".equals(avgEdit.getEditableText().toString())) {
                        avgText = avgEdit.getEditableText().toString();
                    }
                    int avg = Integer.parseInt(avgText);
                    // Accepted averages run from 20 to 960 inclusive: 19 and 961 are both refused.
                    if (avg < 20) {
                        showInputError(avgEdit, getString(R.string.arena_time_short));
                        return false;
                    } else if (avg > 960) {
                        showInputError(avgEdit, getString(R.string.arena_time_long));
                        return false;
                    }
                    // Duration is sent in seconds: option 2 is 120 minutes, sent as 7200.
                    int minutes = timeMinutes[timeIndex];
                    // The second argument is fixed at 0, and the average is parsed again from the
                    // same text.
                    CreateArena arena = new CreateArena(title, 0, cubeIndex, Integer.parseInt(avgText), 60 * minutes);
                    createArena(arena);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    showInputError(avgEdit, getString(R.string.input_effective_number));
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
