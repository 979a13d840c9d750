/*
 * Shows and edits the logged-in user's profile and moves their solve records to and from the
 * server. onCreateView binds the views, calls refreshUser to fill them from the current user and
 * fetch the server-side records, and registers a local broadcast receiver that onDestroyView
 * unregisters. Profile edits change the cached user, save it locally and then post the change to
 * the server. Avatar upload, backup and restore share one non-cancellable progress dialog: avatar
 * upload and backup first request an upload token, and restore downloads a backup and saves it in
 * a background task.
 */
package com.belnovia.cube.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.activity.ChangeEmailActivity;
import com.belnovia.cube.activity.ChangeNameActivity;
import com.belnovia.cube.activity.ChangePasswordActivity;
import com.belnovia.cube.activity.ChangeSignatureActivity;
import com.belnovia.cube.api.ApiUrls;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.auth.AvatarPicker;
import com.belnovia.cube.auth.CubeUtils;
import com.belnovia.cube.auth.DataManager;
import com.belnovia.cube.content.BackUp;
import com.belnovia.cube.content.GetUserRecords;
import com.belnovia.cube.content.ModifyGoodAt;
import com.belnovia.cube.content.ModifyUserGender;
import com.belnovia.cube.content.PhotoR;
import com.belnovia.cube.content.PostBackUp;
import com.belnovia.cube.content.PostRecord;
import com.belnovia.cube.content.RequestContentV1;
import com.belnovia.cube.content.User;
import com.belnovia.cube.dialog.GoodAtCubeDialog;
import com.belnovia.cube.solve.SolveSession;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class UserInfoFragment extends BaseMenuFragment implements View.OnClickListener,
        GoodAtCubeDialog.SelectionListener, AvatarPicker.Listener {

    SimpleDraweeView photoView;
    TextView emailView, usernameView, introductionView, backupTimeView,
            passwordView, trainTimeView, sexView, goodAtView;
    /**
     * Absolute path of the picked avatar, set before the upload token is requested.
     */
    String photoPath;
    /**
     * Created lazily in requestUpload and shared by avatar upload, backup and restore; backup and
     * RestoreBackupTask dismiss it, so it must exist before those paths run.
     */
    ProgressDialog progressDialog;
    private AvatarPicker avatarPicker;
    /**
     * False when the user's email is empty; onClick only opens the email-change screen in that
     * case.
     */
    boolean hasEmail;
    LinearLayout statisticsLayout;

    @Override
    public int getTitleRes() {
        return R.string.fm_user_info_title;
    }

    @Override
    public int getMenuRes() {
        return 0;
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_info, null, false);
        photoView = (SimpleDraweeView) v.findViewById(R.id.fm_user_info_photo);
        emailView = (TextView) v.findViewById(R.id.fm_user_info_email);
        usernameView = (TextView) v.findViewById(R.id.fm_user_info_username);
        introductionView = (TextView) v.findViewById(R.id.fm_user_info_introduction);
        passwordView = (TextView) v.findViewById(R.id.fm_user_info_password);
        backupTimeView = (TextView) v.findViewById(R.id.fm_user_info_upload_backup_time);
        trainTimeView = (TextView) v.findViewById(R.id.fm_user_info_statistics_train_time);
        sexView = (TextView) v.findViewById(R.id.fm_user_info_sex);
        goodAtView = (TextView) v.findViewById(R.id.fm_user_info_good_at);
        statisticsLayout = (LinearLayout) v.findViewById(R.id.fm_user_info_statistics_layout);
        // refreshUser writes into the views looked up above, so it must come after them.
        refreshUser();
        // Registered once per view creation and unregistered in onDestroyView, which keeps the two
        // balanced.
        registerReceiver();
        v.findViewById(R.id.fm_user_info_avatar_layout).setOnClickListener(this);
        v.findViewById(R.id.fm_user_info_backup).setOnClickListener(this);
        v.findViewById(R.id.fm_user_info_download_backup).setOnClickListener(this);
        v.findViewById(R.id.fm_user_info_change_password_layout).setOnClickListener(this);
        v.findViewById(R.id.fm_user_info_email_layout).setOnClickListener(this);
        v.findViewById(R.id.fm_user_info_username_layout).setOnClickListener(this);
        v.findViewById(R.id.fm_user_info_introduction_layout).setOnClickListener(this);
        v.findViewById(R.id.fm_user_info_exit).setOnClickListener(this);
        v.findViewById(R.id.fm_user_info_good_at_layout).setOnClickListener(this);
        v.findViewById(R.id.fm_user_info_sex_layout).setOnClickListener(this);
        photoView.setOnClickListener(this);
        return v;
    }

    /**
     * Created with the fragment, so it already exists when onCreateView registers it for the four
     * change actions.
     */
    private BroadcastReceiver actionReceiver = new UserInfoReceiver(this);

    void updateGender(int which) {
        User user = CubeApplication.getCurrentUser();
        // Item 0 means gender true and any other item false; nothing is saved or posted when the
        // choice equals the current value, such as picking 0 while gender is already true.
        if (user.gender != (which == 0)) {
            user.gender = which == 0;
            sexView.setText(user.genderStr(getActivity()));
            // Saved locally before the server post, so the screen and the cached user show the new
            // value while the request is pending.
            CubeUtils.saveCurrentUser(getActivity(), user, true);
            HttpApi.postContent(ApiUrls.MODIFY_USER, new ModifyUserGender(user.gender),
                    new GenderUpdateCallback(this, user));
        }
    }

    void showRecord(final PostRecord record) {
        // Each record becomes one view appended to statisticsLayout, with a click listener bound
        // to that record.
        CubeUtils.addStatisticsView(getActivity(), record, statisticsLayout)
                .setOnClickListener(new PostRecordClickListener(this, record));
    }

    private void loadRecords(User user) {
        // Results arrive in UserRecordsCallback, which clears statisticsLayout before adding rows,
        // so repeated calls do not stack duplicate rows.
        HttpApi.postContent(ApiUrls.USER_RECORDS, new GetUserRecords(user.user_id),
                new UserRecordsCallback(UserInfoFragment.this));
    }

    void uploadPhoto(String photo) {
        // Sends the given photo value in a PhotoR to the photo endpoint;
        // AvatarUploadResultCallback handles the reply.
        PhotoR photoR = new PhotoR();
        photoR.photo = photo;
        HttpApi.postContent(ApiUrls.PHOTO, photoR, new AvatarUploadResultCallback(this));
    }

    final void uploadBackup(String data) {
        HttpApi.postContent(ApiUrls.POST_BACKUP, new PostBackUp(data), new BackUpCallback(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(actionReceiver);
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // UserInfoReceiver only receives local broadcasts whose action is one of these four
        // strings.
        intentFilter.addAction("ACTION_CHANGE_EMAIL");
        intentFilter.addAction("ACTION_CHANGE_NAME");
        intentFilter.addAction("ACTION_CHANGE_SIGNATURE");
        intentFilter.addAction("ACTION_RESET_PASSWORD");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(actionReceiver, intentFilter);
    }

    private void pickAvatar() {
        // avatarPicker is created in refreshUser, which onCreateView runs first.
        avatarPicker.pick();
    }

    private void requestUpload() {
        // Built once and cancellable neither by back press nor by an outside touch, so it stays up
        // until code dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // The message is set on every call because the same dialog also serves backup and restore.
        progressDialog.setMessage("正在上传");
        progressDialog.show();
        // First step of the avatar upload: a token request whose reply goes to
        // AvatarTokenCallback.
        HttpApi.postContent(ApiUrls.UPLOAD_TOKEN, new RequestContentV1(), new AvatarTokenCallback(this));
    }

    @Override
    public void onPhotoPicked(File avatar) {
        // Kept in a field because the token callback receives only the fragment.
        photoPath = avatar.getAbsolutePath();
        requestUpload();
    }

    @Override
    public void onSelectionChanged(ArrayList<String> selection) {
        User user = CubeApplication.getCurrentUser();
        // The previous value is passed to the callback along with the updated user.
        String old = user.good_at;
        String goodAt = "";
        // Joins the selection with backticks and none after the last item: ["3x3", "4x4"] gives
        // "3x3`4x4", and an empty list gives an empty string.
        for (int i = 0; i < selection.size(); i++) {
            goodAt = goodAt + selection.get(i);
            if (i < selection.size() - 1) {
                goodAt = goodAt + "`";
            }
        }
        user.good_at = goodAt;
        goodAtView.setText(user.goodAt());
        CubeUtils.saveCurrentUser(getActivity(), user, true);
        HttpApi.postContent(ApiUrls.MODIFY_USER, new ModifyGoodAt(goodAt), new GoodAtUpdateCallback(this, user, old));
    }

    /**
     * Restores a backup on a background thread: params[0] is the backup's download address, and
     * every time session and range it contains is saved through DataManager.
     */
    class RestoreBackupTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            try {
                byte[] bytes = CubeUtils.downloadBytes(params[0]);
                // The bytes are decoded with the platform default charset.
                BackUp backUp = BackUp.parse(new String(bytes));
                for (BackUp.CubeTime cubeTime : backUp.cube_times) {
                    // Each session is rebuilt from its group, item and serialized times with false
                    // as the last argument, then given the backed-up best, worst, average and
                    // time.
                    SolveSession solveSession = new SolveSession(cubeTime.group,
                            cubeTime.item,
                            cubeTime.data,
                            false);
                    SolveSession.Stats stats = new SolveSession.Stats();
                    stats.min = cubeTime.best;
                    stats.max = cubeTime.worst;
                    stats.average = cubeTime.avg;
                    solveSession.setTime(cubeTime.time);
                    solveSession.setStats(stats);
                    DataManager.getInstance().saveRecord(solveSession);
                }
                for (BackUp.CubeRange cubeRange : backUp.cube_ranges) {
                    // The range text is parsed into a float array before it is saved.
                    DataManager.getInstance().saveRange(cubeRange.group, cubeRange.item,
                            CubeUtils.parseFloatArray(cubeRange.range));
                }
            } catch (IOException e) {
                // Only an IOException yields false; other exceptions are not caught here.
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean restored) {
            super.onPostExecute(restored);
            // Runs on the main thread and dismisses the shared dialog whether or not the restore
            // succeeded.
            progressDialog.dismiss();
            if (restored) CubeApplication.showToast("恢复成功");
            else CubeApplication.showToast("恢复失败");
        }
    }

    final void backup() {
        // Collects every local session with its stats and time, plus all range backups, into one
        // BackUp object.
        BackUp backUp = new BackUp();
        for (SolveSession solveSession : DataManager.getInstance().getRecords()) {
            SolveSession.Stats stats = solveSession.getStats();
            backUp.cube_times.add(new BackUp.CubeTime(solveSession.getGroupIndex(),
                    solveSession.getItemIndex(),
                    solveSession.serializeTimes(),
                    stats.min,
                    stats.max,
                    stats.average,
                    solveSession.getTime()));
        }
        backUp.cube_ranges.addAll(DataManager.getInstance().getRangeBackups());

        // With nothing to back up, the dialog is dismissed here and no request is sent; otherwise
        // BackUpTokenCallback receives the prepared data.
        if (backUp.cube_times.size() == 0 && backUp.cube_ranges.size() == 0) {
            CubeApplication.showToast(R.string.no_back_up_data);
            progressDialog.dismiss();
        } else HttpApi.postContent(ApiUrls.UPLOAD_TOKEN, new RequestContentV1(), new BackUpTokenCallback(this, backUp));
    }

    private void confirmLogout() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.exit)
                .content(R.string.sure_to_log_out)
                .positiveText(R.string.yes)
                .negativeText(R.string.cancel)
                .callback(new LogoutDialogCallback(this))
                .show();
    }

    private void showSexDialog() {
        // The chosen item index reaches updateGender through GenderSelectListener.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.sex)
                .items(R.array.sex_arr)
                .itemsCallback(new GenderSelectListener(this))
                .show();
    }

    public void refreshUser() {
        User user = CubeApplication.getCurrentUser();
        photoView.setImageURI(Uri.parse(user.photo));
        // An empty email counts as unset and clears hasEmail, which decides whether onClick allows
        // the email screen.
        if ("".equals(user.email)) {
            hasEmail = false;
            emailView.setText("未设置");
        } else {
            hasEmail = true;
            emailView.setText(user.email);
        }
        if (user.has_password) passwordView.setText("******");
        else passwordView.setText("未设置");
        usernameView.setText(user.username);
        goodAtView.setText(user.goodAt());
        introductionView.setText(user.introduction);
        // A backup_time of 0 means there is no backup and hides the date; any other value is taken
        // as seconds and multiplied by 1000 for the date formatter.
        if (user.backup_time == 0) {
            backupTimeView.setVisibility(View.GONE);
        } else {
            backupTimeView.setVisibility(View.VISIBLE);
            backupTimeView.setText(new SimpleDateFormat("yyyy-MM-dd").format(user.backup_time * 1000));
        }
        // True shows male and false shows female, the same mapping updateGender uses for item 0
        // and any other item.
        if (user.gender) {
            sexView.setText("男");
        } else {
            sexView.setText("女");
        }
        // A new picker is made on every refresh, and pickAvatar and onActivityResult use whichever
        // one is current.
        avatarPicker = new AvatarPicker(this, this);
        loadRecords(user);
    }

    public void confirmBackup() {
        new MaterialDialog.Builder(getActivity())
                .title("备份")
                .content("远程只会备份一份，如果您已备份过一次，则上次备份的将会被删除。\n确定备份吗？")
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .callback(new BackUpDialogCallback(this))
                .show();
    }

    public void confirmRestore() {
        new MaterialDialog.Builder(getActivity())
                .title("恢复")
                .content("如果远程有您备份的数据，则会将备份的数据恢复到本地，本地以前的数据会被删除。\n确定恢复吗？")
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .callback(new RestoreDialogCallback(this))
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the avatar picker, whatever its request code.
        avatarPicker.handleResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fm_user_info_backup:
                confirmBackup();
                break;
            case R.id.fm_user_info_download_backup:
                confirmRestore();
                break;
            case R.id.fm_user_info_change_password_layout:
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.fm_user_info_email_layout:
                // An existing email cannot be changed; only an unset one opens
                // ChangeEmailActivity.
                if (hasEmail) {
                    CubeApplication.showToast(getResources().getString(R.string.cant_change_email));
                } else {
                    startActivity(new Intent(getActivity(), ChangeEmailActivity.class));
                }
                break;
            case R.id.fm_user_info_username_layout:
                startActivity(new Intent(getActivity(), ChangeNameActivity.class));
                break;
            case R.id.fm_user_info_introduction_layout:
                startActivity(new Intent(getActivity(), ChangeSignatureActivity.class));
                break;
            case R.id.fm_user_info_exit:
                confirmLogout();
                break;
            case R.id.fm_user_info_good_at_layout:
                User user = CubeApplication.getCurrentUser();
                // The dialog starts from the user's current good-at entries and reports back
                // through onSelectionChanged.
                GoodAtCubeDialog goodAtCubeDialog = new GoodAtCubeDialog(getActivity(),
                        user.goodAtArr(), this);
                goodAtCubeDialog.show();
                break;
            case R.id.fm_user_info_sex_layout:
                showSexDialog();
                break;
            case R.id.fm_user_info_avatar_layout:
                pickAvatar();
                break;
            case R.id.fm_user_info_photo:
                // Tapping the photo itself opens a viewer for the photo address, while tapping the
                // surrounding avatar layout starts picking a new photo.
                CubeUtils.showImageViewer(getActivity(), CubeApplication.getCurrentUser().photo);
                break;
        }
    }
}
