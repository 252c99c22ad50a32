/*
 * Opens share flows from an Activity through the social-share SDK: shareGoods and shareVipPage
 * build a ShareManager.ShareContent (title, text, target URL, image) and hand it to ShareManager
 * with a UMShareListener. shareToWeChat instead shows a ShareDialog and, for the two WEIXIN
 * channels, runs a ShareAction directly once isPackageInstalled confirms the app is present. Every
 * listener casts the Activity to BaseActivity to show a success, failure or cancel toast, so
 * callers must pass a BaseActivity or the cast fails when the callback fires.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.app.AppConfig;
import com.bean.Goods;
import com.ixdavik.AppLinks;
import com.selnovia.common.R;
import com.ui.activity.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import share.ShareDialog;
import share.ShareManager;

public class ShareUtils {

    /**
     * 打开分享商品对话框
     * @param activity 上下文对象
     * @param goods 商品
     */
    public static void shareGoods(final Activity activity, final Goods goods){
        // The link is plain concatenation with no separator before goods_id, so
        // AppLinks.callbackUrl must already end where a query parameter can follow; for goods id
        // 12 in county 3 the tail is goods_id=12&type=1&county_id=3&stu=5, with each value
        // inserted as its string form.
        final String url = AppLinks.callbackUrl+"goods_id="+goods.getGoodsId()+"&type=1&county_id="+goods.getCountyId()+"&stu=5";
        ShareManager.getInstance()
                .share(activity, new ShareManager.ShareContent() {
                    @Override
                    public String getTitle() {
                        return  goods.getName();
                    }

                    @Override
                    public String getText() {
                        return goods.getDescription();
                    }

                    @Override
                    public String getTargetUrl() {
                        return url;
                    }

                    @Override
                    public UMImage getMedia() {
                        // Builds a new UMImage from the goods image URL each time it is called.
                        return new UMImage(activity,goods.getImageUrl());
                    }
                }, new UMShareListener() {
                    // Each result, error or cancel maps to one toast; neither the platform nor the
                    // throwable is inspected.
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        ((BaseActivity)activity).showToast(
                                R.string.share_success);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable throwable) {
                        ((BaseActivity)activity).showToast(
                                R.string.share_failed);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        ((BaseActivity)activity).showToast(
                                R.string.share_cancle);
                    }
                });
    }

    /**
     * 打开分享VIP页面对话框
     * @param activity 上下文对象
     * @param tel 用户手机号
     */
    public static void shareVipPage(final Activity activity, final String tel){
        // The server URL from AppConfig is joined directly to the page path, so it must end with a
        // slash; the tel value is appended exactly as given.
        final String url =AppConfig.getInstance().getServerUrl()+ "v2/shop/page/yh_vip_tj_1_0.html?tel="+tel;
        ShareManager.getInstance()
                .share(activity, new ShareManager.ShareContent() {
                    @Override
                    public String getTitle() {
                        // The title is the app_name string from the org.cj resources, not this
                        // module's R.
                        return  activity.getString(org.cj.R.string.app_name);
                    }

                    @Override
                    public String getText() {
                        return "建材商品销售平台，海量优质好货！";
                    }

                    @Override
                    public String getTargetUrl() {
                        return url;
                    }

                    @Override
                    public UMImage getMedia() {
                        // Uses the bundled R.mipmap.share image rather than a URL image.
                        return new UMImage(activity, R.mipmap.share);
                    }
                }, new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        ((BaseActivity)activity).showToast(
                                R.string.share_success);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable throwable) {
                        ((BaseActivity)activity).showToast(
                                R.string.share_failed);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        ((BaseActivity)activity).showToast(
                                R.string.share_cancle);
                    }
                });
    }


    /**
     * 微信专用分享
     */
    public static void shareToWeChat(final Activity activity, final Goods goods){
        // Same link format as shareGoods.
        final String url = AppLinks.callbackUrl+"goods_id="+goods.getGoodsId()+"&type=1&county_id="+goods.getCountyId()+"&stu=5";
        ShareDialog shareDialog = new ShareDialog(activity, new ShareDialog.ShareDialogListener() {
            @Override
            public void onShareSelected(int channel) {
                // platform stays null for any channel other than the two handled below, and the
                // null check after the switch then skips sharing.
                SHARE_MEDIA platform= null;
                switch (channel){
                    case ShareDialog.WEIXIN: // 微信好友
                        platform = SHARE_MEDIA.WEIXIN;
                        // Checks for the package com.tencent.mm before sharing; when it is absent
                        // a toast is shown and the return means no ShareAction is built.
                        if (!isPackageInstalled(activity, "com.tencent.mm")) {
                            ((BaseActivity)activity).showToast(
                                    org.cj.R.string.share_no_wx_component);
                            return;
                        }
                        break;
                    case ShareDialog.WEIXIN_CIRCLE: // 微信朋友圈
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        // Same install check as the WEIXIN case, for the WEIXIN_CIRCLE channel.
                        if (!isPackageInstalled(activity, "com.tencent.mm")) {
                            ((BaseActivity)activity).showToast(
                                    org.cj.R.string.share_no_wx_component);
                            return;
                        }
                        break;
                }

                if (platform != null) {
                    // Unlike the other methods this bypasses ShareManager: the ShareAction is
                    // configured with platform, callback, link, image, description and name, and
                    // share() starts it.
                    new ShareAction(activity).setPlatform(platform).setCallback(
                            new UMShareListener() {

                                @Override
                                public void onResult(SHARE_MEDIA platform) {
                                    ((BaseActivity)activity).showToast(
                                            R.string.share_success);
                                }

                                @Override
                                public void onError(SHARE_MEDIA platform, Throwable t) {
                                    ((BaseActivity)activity).showToast(
                                            R.string.share_failed);
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA platform) {
                                    ((BaseActivity)activity).showToast(
                                            R.string.share_cancle);
                                }
                            }).withTargetUrl(url).withMedia(new UMImage(activity,
                            goods.getImageUrl())).withText(goods.getDescription()).withTitle(goods.getName()).share();
                }
            }
        });
        // Sharing happens from the listener above once ShareDialog reports a channel, not from
        // this method itself.
        shareDialog.show();
    }

    /**
     * Returns true when getApplicationInfo finds the package and false when it throws
     * NameNotFoundException; the GET_UNINSTALLED_PACKAGES flag also matches apps uninstalled with
     * their data kept.
     */
    static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
}
