/*
 * Bottom sheet with five share targets, sent through the UMeng social SDK. setMode chooses the
 * path: mode 0 shares a composed goods image via ShareHelper using the data from setGoodsData, and
 * any other mode shares a web link built from setPlateData. The matching setter has to be called
 * before a button is tapped, because checkGoods and checkPlate show a toast and stop when their
 * data is missing. After a successful share, ShareListener requests a reward check and, for goods,
 * reports a share statistic; the sheet cancels itself one second after a share starts.
 */
package com.calsatro.mall.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gardelin.util.CommonUtils;
import cn.gardelin.util.DensityUtils;
import cn.gardelin.view.dialog.BaseDialog;

import com.jimiws.gtq.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.calsatro.mall.device.ChannelUtils;
import com.calsatro.mall.device.Logger;
import com.calsatro.mall.model.GoodsModel;
import com.calsatro.mall.model.ShareModel;
import com.calsatro.mall.model.entity.GoodsDetailEntity;
import com.calsatro.mall.model.entity.homedata.SpecialPlateResultBean;
import com.calsatro.mall.net.BaseMallCallback;
import com.melmebex.taobaoer.utils.ShareHelper;
import com.melmebex.taobaoer.utils.TrackEventUtil;
import com.melmebex.taobaoer.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ShareDialog extends BaseDialog {

    private View sheetView;

    private View wxView;
    private View wxCircleView;
    private View qqView;
    private View qZoneView;
    private View weiboView;
    private View cancelView;

    /**
     * 0 selects goods image sharing; any other value selects plate link sharing.
     */
    private int mode;
    private GoodsDetailEntity goodsDetail;
    private ArrayList<String> imageUrls;

    /**
     * Shown while the share image is composed; its message is set in the constructor and it is
     * passed on to ShareHelper.
     */
    private BaseDialog loadingDialog;

    /**
     * Page link for plate shares; shareWeb Base64-encodes the part after its first '?'.
     */
    private String shareUrl;
    private SpecialPlateResultBean plateData;

    public ShareDialog(Context context) {
        super(context, R.style.mdailog);

        // context and contentView come from BaseDialog; they are set here before the views below
        // are looked up.
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(contentView);

        sheetView = contentView.findViewById(R.id.mContentView);

        wxView = contentView.findViewById(R.id.mWxView);
        wxCircleView = contentView.findViewById(R.id.mWxCircleView);
        qqView = contentView.findViewById(R.id.mQQView);
        qZoneView = contentView.findViewById(R.id.mQZoneView);
        weiboView = contentView.findViewById(R.id.mWeiboView);
        cancelView = contentView.findViewById(R.id.mTvCancel);

        // Each button gets its own listener instance; the listeners share no state, and onClick
        // dispatches on the view id.
        wxView.setOnClickListener(new ShareClickListener());
        wxCircleView.setOnClickListener(new ShareClickListener());
        qqView.setOnClickListener(new ShareClickListener());
        qZoneView.setOnClickListener(new ShareClickListener());
        weiboView.setOnClickListener(new ShareClickListener());
        cancelView.setOnClickListener(new ShareClickListener());

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sheetView.getLayoutParams();
        // Makes the sheet 26 dp narrower than the screen width.
        layoutParams.width = DensityUtils.getDisplayMetrics(context).widthPixels - ViewUtils.Companion.dip2px(context, 26f);
        sheetView.requestLayout();

        View loadingView = LayoutInflater.from(context).inflate(R.layout.view_loading, null);
        TextView mTvLoadMessage = loadingView.findViewById(R.id.mTvLoadMessage);
        mTvLoadMessage.setText("正在合成图...");
        loadingDialog = new BaseDialog(context, R.style.mdialog_loading, loadingView);

    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setGoodsData(GoodsDetailEntity goodsDetail, ArrayList<String> imageUrls) {
        this.goodsDetail = goodsDetail;
        this.imageUrls = imageUrls;
    }

    public void setPlateData(String url, SpecialPlateResultBean plateData) {
        this.shareUrl = url;
        this.plateData = plateData;
    }

    @Override
    public void show() {
        // Gravity is set before showWithAnimation so that the sheet opens at the bottom.
        this.gravity = Gravity.BOTTOM;
        super.showWithAnimation(R.style.DialogAnim);
    }

    private class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View view) {
            // Disabling the tapped view for 500 ms drops repeated taps that would start a second
            // share.
            view.setEnabled(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            }, 500);

            switch (view.getId()) {
                case R.id.mWxView:
                    // Every platform case has the same shape: mode 0 checks goods data, records a
                    // share event when goods info exists, then shares the composed image; any
                    // other mode checks plate data and shares the link.
                    if (mode == 0) {
                        if (checkGoods()) {
                            if (goodsDetail != null && goodsDetail.getGoods_info() != null) {
                                TrackEventUtil.shareSku(context, goodsDetail.getGoods_info().getGoods_id(), goodsDetail.getGoods_info().getGoods_commonid());
                            }
                            shareBitmap(view, SHARE_MEDIA.WEIXIN);
                        }
                    } else {
                        if (checkPlate()) {
                            shareWeb(view, SHARE_MEDIA.WEIXIN);
                        }
                    }

                    break;
                case R.id.mWxCircleView:
                    if (mode == 0) {
                        if (checkGoods()) {
                            if (goodsDetail != null && goodsDetail.getGoods_info() != null) {
                                TrackEventUtil.shareSku(context, goodsDetail.getGoods_info().getGoods_id(), goodsDetail.getGoods_info().getGoods_commonid());
                            }
                            shareBitmap(view, SHARE_MEDIA.WEIXIN_CIRCLE);
                        }
                    } else {
                        if (checkPlate()) {
                            shareWeb(view, SHARE_MEDIA.WEIXIN_CIRCLE);
                        }
                    }

                    break;
                case R.id.mQQView:
                    if (mode == 0) {
                        if (checkGoods()) {
                            if (goodsDetail != null && goodsDetail.getGoods_info() != null) {
                                TrackEventUtil.shareSku(context, goodsDetail.getGoods_info().getGoods_id(), goodsDetail.getGoods_info().getGoods_commonid());
                            }
                            shareBitmap(view, SHARE_MEDIA.QQ);
                        }
                    } else {
                        if (checkPlate()) {
                            shareWeb(view, SHARE_MEDIA.QQ);
                        }
                    }

                    break;
                case R.id.mQZoneView:
                    if (mode == 0) {
                        if (checkGoods()) {
                            if (goodsDetail != null && goodsDetail.getGoods_info() != null) {
                                TrackEventUtil.shareSku(context, goodsDetail.getGoods_info().getGoods_id(), goodsDetail.getGoods_info().getGoods_commonid());
                            }
                            shareBitmap(view, SHARE_MEDIA.QZONE);
                        }
                    } else {
                        if (checkPlate()) {
                            shareWeb(view, SHARE_MEDIA.QZONE);
                        }
                    }

                    break;
                case R.id.mWeiboView:
                    if (mode == 0) {
                        if (checkGoods()) {
                            if (goodsDetail != null && goodsDetail.getGoods_info() != null) {
                                TrackEventUtil.shareSku(context, goodsDetail.getGoods_info().getGoods_id(), goodsDetail.getGoods_info().getGoods_commonid());
                            }
                            shareBitmap(view, SHARE_MEDIA.SINA);
                        }
                    } else {
                        if (checkPlate()) {
                            shareWeb(view, SHARE_MEDIA.SINA);
                        }
                    }

                    break;
                case R.id.mTvCancel:
                    cancel();
                    break;
            }

        }
    }

    /**
     * Only a null imageUrls is rejected; an empty list passes.
     */
    private boolean checkGoods() {
        boolean result = false;

        if (goodsDetail == null) {
            ViewUtils.Companion.toast(context, "数据异常，无法分享");
        } else if (imageUrls == null) {
            ViewUtils.Companion.toast(context, "没有图片无法分享");
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Both failures show the same toast, so the user cannot tell a missing link from missing plate
     * data.
     */
    private boolean checkPlate() {
        boolean result = false;

        if (CommonUtils.isEmptyString(shareUrl)) {
            ViewUtils.Companion.toast(context, "数据异常，无法分享");
        } else if (plateData == null) {
            ViewUtils.Companion.toast(context, "数据异常，无法分享");
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Shows the loading dialog unless it is already visible, hands composing and sending to
     * ShareHelper with a new ShareListener, and cancels the sheet after 1000 ms. context is cast
     * to Activity, so the dialog has to be built with an Activity.
     */
    private void shareBitmap(final View view, SHARE_MEDIA shareMedia) {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        ShareHelper.INSTANCE.shareFourthBitmap(shareMedia, (Activity) context, imageUrls, goodsDetail, loadingDialog, new ShareListener());

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancel();
            }
        }, 1000);
    }

    private void shareWeb(final View view, SHARE_MEDIA shareMedia) {
        int pos = shareUrl.indexOf("?");
        String encodedUrl = shareUrl;
        // Without a '?' the link is shared unchanged.
        if (pos != -1) {
            String h5Url = shareUrl.substring(0, pos + 1);
            String params = shareUrl.substring(pos + 1, shareUrl.length());
            try {
                byte[] textByte = params.getBytes("UTF-8");
                //查询参数做Base64编码
                params = new String(Base64.encode(textByte, Base64.NO_WRAP));

                // Example: for page?id=5 the result is page?aWQ9NQ==; the '?' stays and only the
                // part after it is encoded.
                encodedUrl = h5Url + params;

                // Logger methods have empty bodies, so neither this line nor the one in the catch
                // writes anything.
                Logger.logInfo("PPX-LOG", "加密内容:" + params);
            } catch (Exception e) {
                Logger.logInfo("PPX-LOG", "异常->" + e.getMessage());
            }
        }

        UMWeb web = new UMWeb(encodedUrl);
        String title = "";
        String desc = "";
        UMImage img = null;
        if (plateData != null) {
            title = plateData.getXianshi_name();
            desc = plateData.getXianshi_explain();

            // The thumbnail is the first goods item's image with the "!j300" suffix appended; an
            // empty list or an empty image URL falls back to the icon_bo resource below.
            if (plateData.getGoods() != null && !plateData.getGoods().isEmpty()) {
                SpecialPlateResultBean.Goods goods = plateData.getGoods().get(0);
                String imgUrl = goods.getGoods_image();
                if (!CommonUtils.isEmptyString(imgUrl)) {
                    img = new UMImage(context, imgUrl + "!j300");
                }
            }
        }

        if (img == null) {
            img = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_bo));
        }

        web.setThumb(img);
        web.setTitle(title);
        web.setDescription(desc);

        // The share is launched from the Activity, and a new ShareListener receives the outcome.
        ShareAction shareAction = new ShareAction((Activity) context);
        shareAction.setPlatform(shareMedia);
        shareAction.withMedia(web);
        shareAction.setCallback(new ShareListener());
        shareAction.share();

        // The sheet closes one second after the share is launched, whatever the outcome.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancel();
            }
        }, 1000);
    }

    /**
     * Only onResult acts; the start, error and cancel callbacks do nothing.
     */
    private class ShareListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

            // Asks ShareModel for the reward check; a response code of 1 shows a RewardDialog of
            // type "10".
            new ShareModel(context).getPindou(new BaseMallCallback() {
                @Override
                public void onResponse(int code, @org.jetbrains.annotations.NotNull Object data, @org.jetbrains.annotations.Nullable JSONObject responDatas, @org.jetbrains.annotations.NotNull Object obj) {
                    if (code == 1) {
                        RewardDialog rewardDialog = new RewardDialog(context);
                        rewardDialog.setType("10");
                        rewardDialog.showReward();
                    }
                }
            });

            // Goods shares also report a statistic with type 2, the goods common id, the IMSI and
            // IMEI held by TrackEventUtil, and the channel name; it is skipped when the common id
            // is empty, and its response is ignored.
            if (mode == 0) {
                if (goodsDetail != null && goodsDetail.getGoods_info() != null) {
                    GoodsModel mModel = new GoodsModel(context);

                    String commonId = goodsDetail.getGoods_info().getGoods_commonid();
                    String imsi = TrackEventUtil.sIMSI;
                    String imei = TrackEventUtil.sIMEI;
                    String channels_code = ChannelUtils.INSTANCE.getChannelName(context);

                    if (!CommonUtils.isEmptyString(commonId)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "2");
                        params.put("goods_commonid", commonId);
                        params.put("imsi", imsi);
                        params.put("imei", imei);
                        params.put("channels_code", channels_code);
                        mModel.setStatisticsNum(params, new BaseMallCallback() {
                            @Override
                            public void onResponse(int code, @org.jetbrains.annotations.NotNull Object data, @org.jetbrains.annotations.Nullable JSONObject responDatas, @org.jetbrains.annotations.NotNull Object obj) {
                                // 统计结果不做处理
                            }
                        });
                    }
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    }
}
