/*
 * Hosts an arena match room: tabs from R.array.arena_items in a ViewPager, backed by the match,
 * chat, members and room-info fragments, with toolbar title and subtitle read from the
 * ArenaManager singleton. It registers on the default EventBus in onCreate and unregisters in
 * onDestroy. Server events arrive on the main thread and mostly refresh the subtitle, while kick,
 * creator-leave, disband and maintenance events end the screen, some behind a dialog that cannot
 * be cancelled. Back and the home button go through confirmLeave; after confirmation the creator
 * destroys the arena and others leave it. Only the creator gets the arena menu, rebuilt when the
 * creator changes.
 */
package com.belnovia.cube.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.belnovia.cube.R;
import com.belnovia.cube.a.ArenaDisbandEvent;
import com.belnovia.cube.a.ArenaManager;
import com.belnovia.cube.a.CreatorChangeEvent;
import com.belnovia.cube.a.NextRoundEvent;
import com.belnovia.cube.a.SystemMaintainEvent;
import com.belnovia.cube.a.CreatorLeaveEvent;
import com.belnovia.cube.a.UserJoinEvent;
import com.belnovia.cube.a.UserKickedEvent;
import com.belnovia.cube.a.UserLeaveEvent;
import com.belnovia.cube.a.UserOfflineEvent;
import com.belnovia.cube.a.UserTimeEvent;
import com.belnovia.cube.fragment.ArenaMembersFragment;
import com.belnovia.cube.fragment.ChatFragment;
import com.belnovia.cube.fragment.MatchFragment;
import com.belnovia.cube.fragment.RoomInfoFragment;
import com.belnovia.cube.view.PagerSlidingTabStrip;
import com.afollestad.materialdialogs.MaterialDialog;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import de.greenrobot.event.EventBus;

public class ArenaActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private String[] tabTitles;
    /**
     * Shared by all instances; onCreate sets its rounding to FLOOR.
     */
    private static final DecimalFormat timeFormat = new DecimalFormat("00.00");

    private PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    /**
     * Kept from onCreateOptionsMenu so CreatorChangeEvent can clear and refill it.
     */
    private Menu optionsMenu;

    MatchFragment matchFragment;
    private ArenaMembersFragment membersFragment;
    private ChatFragment chatFragment;
    private RoomInfoFragment roomInfoFragment;
    private ArenaPagerAdapter pagerAdapter;

    /**
     * Built once in onCreate and reused each round with new content.
     */
    private MaterialDialog startDialog;

    class ArenaPagerAdapter extends FragmentPagerAdapter {


        public ArenaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page order is 0 matchFragment, 1 chatFragment, 2 membersFragment, and roomInfoFragment
            // for every later position. onPageSelected and the UserTimeEvent handler rely on this
            // order.
            return position == 0 ? matchFragment : (position == 1 ? chatFragment : (position == 2 ? membersFragment : roomInfoFragment));
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    private void finishWithMessage(boolean force, int message) {
        // The match is cancelled in both cases before closing.
        matchFragment.onMatchCancelled();
        // force false just closes. force true keeps the screen up behind a dialog that ignores
        // back, outside taps and auto-dismiss, so only ArenaFinishCallback acts on it.
        if (!force) {
            finish();
        } else {
            Dialog dialog = new MaterialDialog.Builder(this).content("").positiveText("确定").content(message).cancelable(false).callback(new ArenaFinishCallback(this)).autoDismiss(false).build();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    final void onLeaveRequested() {
        // The creator destroys the whole arena; any other member leaves and this screen closes.
        // Only the member path finishes the activity here.
        if (ArenaManager.getInstance().isCreator()) {
            ArenaManager.getInstance().destroyArena();
        } else {
            leaveArena();
        }
    }

    private void leaveArena() {
        ArenaManager.getInstance().leaveArena();
        finish();
    }

    private void confirmLeave() {
        // The creator's dialog adds a neutral button to hand over the creator role, handled by
        // CreatorLeaveCallback; members get a plain OK/cancel handled by LeaveArenaCallback.
        if (ArenaManager.getInstance().isCreator()) {
            new MaterialDialog.Builder(this).title(R.string.confirm_leave).content(R.string.confirm_leave_arena_description)
                    .positiveText(R.string.ok).negativeText(R.string.cancel).neutralText(R.string.become_creator).callback(new CreatorLeaveCallback(this)).build().show();
        } else {
            new MaterialDialog.Builder(this).title(R.string.confirm_leave).content(R.string.confirm_leave).positiveText(R.string.ok)
                    .negativeText(R.string.cancel).callback(new LeaveArenaCallback(this)).build().show();
        }
    }

    private void showStartDialog() {
        // Only the content changes: the round number is formatted into
        // R.string.arena_number_start.
        startDialog.setContent(String.format(getString(R.string.arena_number_start), ArenaManager.getInstance().getNumber()));
        startDialog.show();
    }

    public void refreshInfo() {
        setToolbarTitleText(ArenaManager.getInstance().getArenaName());
        updateTitle();
    }

    /**
     * Round counts changed; also reached while the room is being left, so only an arena still
     * joined is shown.
     */
    public void onRoundReset() {
        if (ArenaManager.getInstance().isInArena()) updateTitle();
    }

    public void updateTitle() {
        // The subtitle combines the round number, how many have finished and the player count
        // through R.string.arena_number.
        int number = ArenaManager.getInstance().getNumber();
        int finishCount = ArenaManager.getInstance().getFinishCount();
        int playerCount = ArenaManager.getInstance().getPlayerCount();
        setToolbarSubtitle(String.format(getResources().getString(R.string.arena_number), number, finishCount, playerCount));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registration comes before the arena check, so a screen that finishes at once is still
        // registered and gets unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // Without an arena the screen closes before any view or fragment below is set up.
        if (!ArenaManager.getInstance().isInArena()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_arena);
        ArenaManager.getInstance().setContext(this);
        setupToolbar();
        // Rounding down means a time is never shown higher than measured: 12.349 formats as
        // "12.34".
        timeFormat.setRoundingMode(RoundingMode.FLOOR);
        tabTitles = getResources().getStringArray(R.array.arena_items);
        viewPager = (ViewPager) findViewById(R.id.ac_arena_viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.ac_arena_pager_tabs);
        matchFragment = new MatchFragment();
        membersFragment = new ArenaMembersFragment();
        roomInfoFragment = new RoomInfoFragment();
        chatFragment = new ChatFragment();
        pagerAdapter = new ArenaPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all four pages alive whichever one is selected.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);

        startDialog = new MaterialDialog.Builder(this).content("").positiveText(R.string.ok).build();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Outside an arena nothing is inflated and optionsMenu is not updated.
        if (ArenaManager.getInstance().isInArena()) {
            optionsMenu = menu;
            if (ArenaManager.getInstance().isCreator()) {
                getMenuInflater().inflate(R.menu.arena, menu);
            }

        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(UserTimeEvent event) {
        updateTitle();
        // Only the current user's own time moves the pager, to page 1.
        if (event.user.user_id == getCurrentUser().user_id) {
            viewPager.setCurrentItem(1);
        }
    }

    public void onEventMainThread(CreatorChangeEvent eventMessage) {
        // Clearing and running onCreateOptionsMenu again adds or drops the creator menu to match
        // the new role.
        optionsMenu.clear();
        onCreateOptionsMenu(optionsMenu);
    }

    public void onEventMainThread(CreatorLeaveEvent eventMessage) {
        // force is true for non-creators, so they get the blocking dialog; if this user is the
        // creator the screen finishes without one.
        finishWithMessage(!ArenaManager.getInstance().isCreator(), R.string.arena_creator_leave);
    }

    public void onEventMainThread(UserJoinEvent eventMessage) {
        updateTitle();
    }

    public void onEventMainThread(UserKickedEvent eventMessage) {
        // Only the kicked user's screen closes: it leaves the room, cancels the match and
        // finishes; for anyone else only the counts change.
        if (eventMessage.userId == getCurrentUser().user_id) {
            ArenaManager.getInstance().leaveRoom();
            matchFragment.onMatchCancelled();
            finish();
            showToast(R.string.you_t_chu);
        } else {
            updateTitle();
        }
    }

    public void onEventMainThread(UserLeaveEvent event) {
        updateTitle();
    }

    public void onEventMainThread(SystemMaintainEvent eventMessage) {
        // A blocking dialog: no back, no outside touch, no auto-dismiss, so OK through
        // ArenaConfirmCallback is the only way on.
        Dialog dialog = new MaterialDialog.Builder(this).title(R.string.system_maintain).content(R.string.system_maintain_description).autoDismiss(false)
                .positiveText(R.string.ok).callback(new ArenaConfirmCallback(this)).build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void onEventMainThread(NextRoundEvent eventMessage) {
        updateTitle();
        showStartDialog();
    }

    public void onEventMainThread(ArenaDisbandEvent eventMessage) {
        // force is always true here, so the blocking finish dialog is shown.
        finishWithMessage(true, R.string.arena_finish);
    }

    public void onEventMainThread(UserOfflineEvent event) {
        updateTitle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to confirmLeave, so Back alone does not close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmLeave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmLeave();
                break;
            case R.id.arena_next:
                ArenaManager.getInstance().nextArena();
                break;
        }
        // Returns true for every item, handled or not, without calling super.
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 3 is roomInfoFragment; its default time is refreshed each time it is shown.
        if (position == 3) {
            roomInfoFragment.refreshDefaultTime();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Title and subtitle are recomputed from ArenaManager each time the screen starts.
        refreshInfo();
    }

}
