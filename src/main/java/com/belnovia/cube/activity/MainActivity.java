package com.belnovia.cube.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.belnovia.cube.R;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.auth.DataManager;
import com.belnovia.cube.content.Platform;
import com.belnovia.cube.content.RequestContentV1;
import com.belnovia.cube.content.SystemMessageId;
import com.belnovia.cube.content.User;
import com.belnovia.cube.dialog.UpdateDialog;
import com.belnovia.cube.fragment.ArenaFragment;
import com.belnovia.cube.fragment.BaseMenuFragment;
import com.belnovia.cube.fragment.FormulaFragment;
import com.belnovia.cube.fragment.SettingFragment;
import com.belnovia.cube.fragment.StatisticsFragment;
import com.belnovia.cube.fragment.TimingFragment;
import com.belnovia.cube.fragment.UserInfoFragment;
import com.belnovia.cube.rong.RongManager;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Launcher: a drawer of menu pages. The current page gives the title and the options menu; the
 * drawer header shows the user and the unread-message dot.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final int REQUEST_LOGIN = 1;

    /**
     * Static because MessageSyncCallback and ShareDialog reach them without an instance.
     */
    static View unreadDot;
    public static IWXAPI wxApi;
    public static IWeiboShareAPI weiboShareApi;

    BaseMenuFragment currentFragment;
    DrawerLayout drawerLayout;
    UpdateDialog updateDialog;
    private NavigationView navView;
    private SimpleDraweeView avatarView;
    private TextView nameText;
    /**
     * One instance per page: FormulaFragment and its children keep state in fields set once.
     */
    private final SparseArray<BaseMenuFragment> pages = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.ac_main_drawer_layout);
        navView = (NavigationView) findViewById(R.id.ac_main_nav_view);
        navView.setNavigationItemSelectedListener(this);
        View header = navView.getHeaderView(0);
        header.setOnClickListener(this);
        avatarView = (SimpleDraweeView) header.findViewById(R.id.ac_main_nav_avatar);
        nameText = (TextView) header.findViewById(R.id.ac_main_nav_name);
        unreadDot = header.findViewById(R.id.ac_main_nav_dot);
        unreadDot.setVisibility(DataManager.getInstance().hasUnreadMessages() ? View.VISIBLE : View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(new DrawerArrowDrawable(this));
        // Set after the action bar took the toolbar, which installs its own navigation click.
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new MainViewClickListener(this, navView));
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        wxApi.registerApp(WX_APP_ID);
        weiboShareApi = WeiboShareSDK.createWeiboAPI(this, UserLoginActivity.WEIBO_APP_KEY);
        weiboShareApi.registerApp();
        notifyUserChanged();
        selectNavItem(R.id.ac_main_nav_time);
        checkVersion();
        if (getCurrentUser() != null) {
            // The reply replaces the stored user and ends in onUserChecked.
            HttpApi.postContent(ApiUrls.USER_INFO, new RequestContentV1(), new UserCheckCallback(this));
        } else {
            syncMessages();
        }
    }

    private void checkVersion() {
        HttpApi.postContent(ApiUrls.CHECK_VERSION, new Platform(1), new VersionCheckCallback(this));
    }

    private void syncMessages() {
        SystemMessageId id = new SystemMessageId();
        id.system_message_id = DataManager.getInstance().getLatestMessageId();
        HttpApi.postContent(ApiUrls.SYSTEM_MESSAGES, id, new MessageSyncCallback(this));
    }

    /**
     * The stored user is valid: connect the IM client (arenas need it) and fetch new messages.
     */
    void onUserChecked() {
        RongManager.connect(this, getCurrentUser(), null);
        syncMessages();
    }

    /**
     * Forgets the "not remind" choice of the update dialog and asks again.
     */
    public void cancelIgnore() {
        CubeUtils.saveLongPreference(this, "update_not_remind", 0L);
        CubeUtils.saveIntPreference(this, "version_not_remind", 0);
        checkVersion();
    }

    void handleResult(String result) {
        new MaterialDialog.Builder(this).content(result).positiveText(R.string.ok).show();
    }

    public void notifyUserChanged() {
        User user = getCurrentUser();
        if (user == null) {
            nameText.setText(R.string.log_in);
            showAvatar(null);
        } else {
            nameText.setText(user.username);
            showAvatar(Uri.parse(user.photo));
        }
    }

    public void showAvatar(Uri uri) {
        avatarView.setImageURI(uri);
    }

    public void refreshMenu() {
        supportInvalidateOptionsMenu();
    }

    public void selectNavItem(int navItemId) {
        if (showPage(navItemId)) {
            navView.setCheckedItem(navItemId);
        }
    }

    /**
     * Returns false when the page is not shown: the store opens its own screen, and the profile
     * needs a user first.
     */
    private boolean showPage(int navItemId) {
        if (navItemId == R.id.ac_main_nav_store) {
            startActivity(new Intent(this, StoreActivity.class));
            return false;
        }
        if (navItemId == R.id.ac_main_nav_user_info && getCurrentUser() == null) {
            startActivityForResult(new Intent(this, UserLoginActivity.class), REQUEST_LOGIN);
            return false;
        }
        BaseMenuFragment page = pages.get(navItemId);
        if (page == null) {
            page = createPage(navItemId);
            pages.put(navItemId, page);
        }
        currentFragment = page;
        getSupportFragmentManager().beginTransaction().replace(R.id.ac_main_container, page).commit();
        setToolbarTitle(page.getTitleRes());
        supportInvalidateOptionsMenu();
        return true;
    }

    private static BaseMenuFragment createPage(int navItemId) {
        switch (navItemId) {
            case R.id.ac_main_nav_formula:
                return FormulaFragment.newInstance();
            case R.id.ac_main_nav_arena:
                return new ArenaFragment();
            case R.id.ac_main_nav_statistics:
                return new StatisticsFragment();
            case R.id.ac_main_nav_user_info:
                return new UserInfoFragment();
            case R.id.ac_main_nav_setting:
                return new SettingFragment();
            default:
                return new TimingFragment();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        drawerLayout.closeDrawer(navView);
        return showPage(item.getItemId());
    }

    @Override
    public void onClick(View v) {
        // The header leads to the profile, or to the login screen when no one is logged in.
        drawerLayout.closeDrawer(navView);
        selectNavItem(R.id.ac_main_nav_user_info);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (currentFragment != null && currentFragment.getMenuRes() != 0) {
            getMenuInflater().inflate(currentFragment.getMenuRes(), menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        currentFragment.onMenuItemSelected(item);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super first: results of the pages (e.g. the avatar picker) are routed through it.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == 200) {
            notifyUserChanged();
            onUserChecked();
            selectNavItem(R.id.ac_main_nav_user_info);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(navView)) {
            drawerLayout.closeDrawer(navView);
        } else {
            super.onBackPressed();
        }
    }
}
