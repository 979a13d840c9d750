/*
 * Shows the current arena room's name, default time, cube group and item, and the minutes left,
 * all read from ArenaManager. The creator can edit the default time, ask for a one-hour extension
 * through TimeLeftClickListener and TimeDialogCallback, and save. Non-creators see disabled fields
 * and no save button. Saving checks the default time and sends it to changeArenaInfo, along with
 * 3600 seconds if an extension was confirmed. EventBus events refresh the default time and the
 * save button while the view exists.
 */
package com.belnovia.cube.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.a.ArenaEvent;
import com.belnovia.cube.a.ArenaManager;
import com.belnovia.cube.a.CreatorChangeEvent;
import com.belnovia.cube.solve.SolveSession;

import de.greenrobot.event.EventBus;

public class RoomInfoFragment extends Fragment implements View.OnClickListener {

    private EditText nameEdit;
    private EditText defaultTimeEdit;
    private TextView cubeText;
    /**
     * Package-private because TimeDialogCallback writes the previewed minutes into it.
     */
    TextView timeText;
    private Button saveButton;
    /**
     * Set by TimeDialogCallback when an extension is confirmed, consumed by saveDefaultTime, and
     * cleared by updateTimeText, so any refresh drops an extension that has not been saved yet.
     */
    boolean timeChanged;

    public RoomInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The handlers null-check the fields, because views are only looked up when the user is in
        // an arena.
        EventBus.getDefault().register(this);
        View root = inflater.inflate(R.layout.fm_arena_room_info, null, false);
        // Outside an arena every view field stays null and the layout is returned unfilled.
        if (ArenaManager.getInstance().isInArena()) {
            nameEdit = (EditText) root.findViewById(R.id.fm_arena_room_info_name);
            defaultTimeEdit = (EditText) root.findViewById(R.id.fm_arena_room_info_default_time);
            cubeText = (TextView) root.findViewById(R.id.fm_arena_room_info_cube);
            timeText = (TextView) root.findViewById(R.id.fm_arena_room_info_time);
            saveButton = (Button) root.findViewById(R.id.fm_arena_room_info_save);
            saveButton.setOnClickListener(this);
            nameEdit.setText(ArenaManager.getInstance().getArenaName());
            defaultTimeEdit.setText(String.valueOf(ArenaManager.getInstance().getDefaultTime()));
            updateTimeText();
            updateCubeText();
            if (ArenaManager.getInstance().isCreator()) {
                defaultTimeEdit.setEnabled(true);
                root.findViewById(R.id.fm_arena_room_info_time_left_layout).setOnClickListener(new TimeLeftClickListener(this));
            } else {
                cubeText.setEnabled(false);
                nameEdit.setEnabled(false);
                defaultTimeEdit.setEnabled(false);
            }
            if (ArenaManager.getInstance().isCreator()) {
                saveButton.setVisibility(View.VISIBLE);
            } else {
                saveButton.setVisibility(View.GONE);
            }
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void updateCubeText() {
        String group = SolveSession.getGroupName(getActivity(), ArenaManager.getInstance().getGroup());
        String item = SolveSession.getItemName(getActivity(), ArenaManager.getInstance().getGroup(), ArenaManager.getInstance().getItem());
        cubeText.setText(String.format(getString(R.string.arena_cube), group, item));
    }

    // Shows the minutes left until the room ends
    public void updateTimeText() {
        timeChanged = false;
        // Seconds since the epoch, the same unit getEnd is compared in.
        int timeNow = (int) (System.currentTimeMillis() / 1000);
        timeNow = (int) ArenaManager.getInstance().getEnd() - timeNow;
        // Integer division truncates toward zero: 1799 s left shows 29, and 90 s past the end
        // gives -90 / 60 = -1.
        timeText.setText(String.valueOf(timeNow / 60) + "分");
        defaultTimeEdit.setFocusable(true);
    }

    public void onEventMainThread(ArenaEvent event) {
        // Null when the view was built outside an arena.
        if (defaultTimeEdit != null) {
            refreshDefaultTime();
        }
    }

    public void onEventMainThread(CreatorChangeEvent creatorChangeEvent) {
        if (saveButton == null) {
            return;
        }
        if (ArenaManager.getInstance().isCreator()) {
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }
    }

    public void refreshDefaultTime() {
        defaultTimeEdit.setText(String.valueOf(ArenaManager.getInstance().getDefaultTime()));
        updateTimeText();
    }

    public void saveDefaultTime() {
        try {
            int time = 0;
            // Null or empty text becomes "", which parseInt rejects, sending control to the catch
            // block.
            String intStr = defaultTimeEdit.getEditableText() == null || "".equals(defaultTimeEdit.getEditableText().toString()) ?
                    "" : defaultTimeEdit.getEditableText().toString();
            time = Integer.parseInt(intStr);
            // The accepted range is 20 to 1800 seconds inclusive: 19 is rejected and 1800 is sent.
            if (time < 20) {
                CubeApplication.showToast("时间间隔必须大于20s");
            } else if (time > 30 * 60) {
                CubeApplication.showToast("时间间隔必须小于半小时");
            } else {
                int delta;
                // The one-hour extension is sent with a single save only; clearing the flag makes
                // later saves send 0.
                if (timeChanged) {
                    delta = 60 * 60;
                    timeChanged = false;
                } else {
                    delta = 0;
                }
                ArenaManager.getInstance().changeArenaInfo(time, delta);
            }
        } catch (Exception e) {
            defaultTimeEdit.setError(getActivity().getResources().getString(R.string.input_effective_number));
            defaultTimeEdit.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        saveDefaultTime();
    }
}
