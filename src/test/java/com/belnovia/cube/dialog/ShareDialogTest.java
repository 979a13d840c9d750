/*
 * Checks the share sheet opened by the positive button of the record dialog, which sends the
 * summary text or the chart image to WeChat, Weibo or the system chooser. openShare signs in once
 * per test and records three solves. It also wraps the static MainActivity.wxApi and weiboShareApi
 * in proxies from recording(), so every send call's request and result land in requests and
 * answers in call order. The test reads those lists by index, so the order of the clicks fixes
 * which request sits where.
 */
package com.belnovia.cube.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.WithServer;
import com.belnovia.cube.activity.MainActivity;
import com.belnovia.cube.auth.RecordManager;
import com.belnovia.cube.content.User;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** H4: the share sheet reached from the session's record dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareDialogTest extends WithServer {
    /**
     * Null until the first openShare call of a test; later calls reuse the activity, its session
     * and the wrapped SDK fields.
     */
    private MainActivity main;
    /** Each request the app gave WeChat or Weibo, and the stand-in's answer. */
    private final List<Object> requests = new ArrayList<>(), answers = new ArrayList<>();

    @After
    public void logout() {
        CubeApplication.logout();
    }

    @SuppressWarnings("unchecked")
    private <T> T recording(Class<T> type, T sdk) {
        // The dynamic proxy forwards every interface call to sdk unchanged. For methods whose
        // names start with "send", it also keeps the last argument (the request) and the returned
        // value.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            Object answer = m.invoke(sdk, a);
            if (m.getName().startsWith("send")) {
                requests.add(a[a.length - 1]);
                answers.add(answer);
            }
            return answer;
        });
    }

    /** Logs a fresh user in, times three solves and opens the share sheet of the record dialog on the given page. */
    private Dialog openShare(int page) throws IOException {
        if (main == null) {
            User user = signIn("sharer");
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // the start-up check replaces the stored user and starts a new session
            assertTrue(idleUntil(() -> CubeApplication.getCurrentUser() != user));
            // 0 records a DNF, and 12.5 later appears as 12.50 in the share text.
            for (float t : new float[]{12.5f, 0f, 10.25f}) RecordManager.getInstance().addTime(t);
            // The SDKs are wrapped only on the first call: wrapping the proxy again would record
            // each send twice into the same lists.
            MainActivity.wxApi = recording(IWXAPI.class, MainActivity.wxApi);
            MainActivity.weiboShareApi = recording(IWeiboShareAPI.class, MainActivity.weiboShareApi);
        }
        shadowOf(main).clickMenuItem(R.id.menu_record);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        MaterialDialog record = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((ViewPager) record.findViewById(R.id.dialog_share_record_view_pager)).setCurrentItem(page);
        record.getActionButton(DialogAction.POSITIVE).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // Confirms the positive button opened a new dialog rather than leaving the record dialog
        // as the latest one.
        assertNotSame(record, share);
        return share;
    }

    @Test
    public void weChatAndWeiboAnswerNotInstalledAndTheChooserGetsReadableContent() throws IOException {
        Dialog share = openShare(0);
        String text = ((TextView) share.findViewById(R.id.dialog_share_text_view)).getText().toString();
        assertTrue(text.contains("12.50"));
        share.findViewById(R.id.dialog_share_pie_wechat_friend).performClick();
        share.findViewById(R.id.dialog_share_pie_wechat_friends).performClick();
        share.findViewById(R.id.dialog_share_pie_sina).performClick();
        // Requests 0 to 2 follow the click order: WeChat friend, WeChat friends, then Weibo.
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) requests.get(0)).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) requests.get(1)).scene);
        assertEquals(text, ((WXTextObject) ((SendMessageToWX.Req) requests.get(0)).message.mediaObject).text);
        assertEquals(text, ((TextObject) ((SendMessageToWeiboRequest) requests.get(2)).message.mediaObject).text);
        assertEquals(3, answers.size());
        // None of the three send calls returned true, which the test name describes as the apps
        // answering not installed.
        assertFalse(answers.contains(true));
        // The other button starts a chooser whose EXTRA_INTENT carries the same text as
        // text/plain.
        share.findViewById(R.id.dialog_share_pie_other).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", sent.getType());
        assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));

        // The second openShare reuses main and the proxies, so the next request is appended at
        // index 3.
        share = openShare(1);
        share.findViewById(R.id.dialog_share_pie_wechat_friends).performClick();
        assertTrue(((WXImageObject) ((SendMessageToWX.Req) requests.get(3)).message.mediaObject).imageData.length > 0);
        share.findViewById(R.id.dialog_share_pie_other).performClick();
        sent = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a file Uri; only its bounds are decoded, which is enough to check
        // the type and the 800-pixel width.
        assertEquals("file", stream.getScheme());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(stream.getPath()).getPath(), size);
        assertEquals("image/jpeg", size.outMimeType);
        assertEquals(800, size.outWidth);
    }
}
