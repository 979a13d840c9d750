/*
 * Shows a share sheet for either an image or a text, and sends it to Weibo, to a WeChat chat or
 * timeline, or to any app through the system chooser. The mode is fixed at construction: an empty
 * contentText means image mode, and initView, shareToWeChat and onClick each branch on the same
 * TextUtils.isEmpty(text) test. The dialog owns the bitmap: ShareDismissListener recycles it and
 * clears the field on dismiss, so an instance serves a single showing in image mode.
 */
package com.belnovia.cube.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovia.cube.CubeApplication;
import com.belnovia.cube.R;
import com.belnovia.cube.activity.MainActivity;
import com.belnovia.cube.auth.CubeUtils;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.UUID;

public class ShareDialog implements View.OnClickListener {
    Bitmap image;
    private String text;
    private Activity activity;
    private View dialogView;
    private MaterialDialog dialog;


    /**
     * In image mode every share path reads image, so it must be non-null there; the dismiss
     * listener is attached here so that any way of closing the dialog frees the bitmap.
     */
    public ShareDialog(Activity activity, Bitmap image, String contentText) {
        this.activity = activity;
        this.image = image;
        text = contentText;
        initView();
        dialog = new MaterialDialog.Builder(this.activity)
                .title(R.string.share)
                .customView(dialogView, false)
                .build();
        dialog.setOnDismissListener(new ShareDismissListener(this));
    }

    /**
     * Hides whichever of the text area and the image does not apply; only in image mode is the
     * preview clickable, and onClick then opens it through CubeUtils.showImageBytes.
     */
    public void initView() {
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_pie, null, false);
        if (TextUtils.isEmpty(text)) {
            dialogView.findViewById(R.id.dialog_share_text_layout).setVisibility(View.GONE);
            ImageView imageView = (ImageView) dialogView.findViewById(R.id.dialog_share_pie_image);
            imageView.setImageBitmap(image);
            imageView.setOnClickListener(this);
        } else {
            dialogView.findViewById(R.id.dialog_share_pie_image).setVisibility(View.GONE);
            TextView contentText = (TextView) dialogView.findViewById(R.id.dialog_share_text_view);
            contentText.setText(text);
        }
        dialogView.findViewById(R.id.dialog_share_pie_sina).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_share_pie_wechat_friend).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_share_pie_wechat_friends).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_share_pie_other).setOnClickListener(this);
    }

    /**
     * toFriend picks the WeChat scene: true sends to a chat session, false to the timeline. Image
     * mode sends the bitmap with a PNG thumbnail, and text mode sends the text as both the content
     * and the description.
     */
    public void shareToWeChat(boolean toFriend) {
        if (TextUtils.isEmpty(text)) {
            WXImageObject imgObj = new WXImageObject(image);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;


            // The thumbnail is a quarter of each dimension, scaled with filtering; an 800 by 808
            // chart gives 200 by 202.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(image, image.getWidth() / 4, image.getHeight() / 4, true);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            msg.thumbData = baos.toByteArray();

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Each request gets a fresh random UUID as its transaction id.
            req.transaction = UUID.randomUUID().toString();
            req.message = msg;
            req.scene = toFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            //调用api接口发送数据到微信
            MainActivity.wxApi.sendReq(req);
        } else {


            WXTextObject textObj = new WXTextObject();
            textObj.text = text;

            //用WXTextObject对象初始化一个WXMediaMessage对
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.description = text;

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = UUID.randomUUID().toString();
            req.message = msg;
            req.scene = toFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            //调用api接口发送数据到微信
            MainActivity.wxApi.sendReq(req);
        }
    }

    public void showDialog(){
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: the Weibo button, the two WeChat buttons, the
        // generic share button and, in image mode, the image preview.
        switch (v.getId()) {
            case R.id.dialog_share_pie_sina:
                WeiboMessage message = new WeiboMessage();
                if (TextUtils.isEmpty(text)) {
                    ImageObject imageObject = new ImageObject();
                    imageObject.setImageObject(image);
                    message.mediaObject = imageObject;
                } else {
                    TextObject textObject = new TextObject();
                    textObject.text = text;
                    message.mediaObject = textObject;
                }
                SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                request.transaction = UUID.randomUUID().toString();
                request.message = message;
                MainActivity.weiboShareApi.sendRequest(activity, request);
                break;
            case R.id.dialog_share_pie_wechat_friend:
                shareToWeChat(true);
                break;
            case R.id.dialog_share_pie_wechat_friends:
                shareToWeChat(false);
                break;
            case R.id.dialog_share_pie_other:
                Intent intent = new Intent(Intent.ACTION_SEND);
                if (TextUtils.isEmpty(text)) {
                    // Image mode first writes a JPEG to the application's temp path and shares it
                    // as a file Uri; an empty returned path shows the 分享失败 toast and returns
                    // without opening the chooser.
                    String path = CubeUtils.saveBitmapAsJpeg(image, null, CubeApplication.getTempPath());
                    if (!TextUtils.isEmpty(path)) {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                        intent.setType("image/jpeg");
                    } else {
                        CubeApplication.showToast("分享失败");
                        return;
                    }
                } else {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                }
                // FLAG_ACTIVITY_NEW_TASK is set on the share intent before it is wrapped in a
                // chooser titled 口袋魔方.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(Intent.createChooser(intent, "口袋魔方"));
                break;
            case R.id.dialog_share_pie_image:
                // Encodes the image as PNG in memory and passes the bytes to
                // CubeUtils.showImageBytes, the same path ChartClickListener uses.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.PNG, 100, baos);
                CubeUtils.showImageBytes(activity, baos.toByteArray());
                break;
            default:
                break;
        }
    }


}
