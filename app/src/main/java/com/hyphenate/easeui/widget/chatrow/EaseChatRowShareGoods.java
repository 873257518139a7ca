/*
 * Chat row for a shared product. The message's ext map is converted into an EaseGoodsBean, and
 * each non-null bean field is written into the matching view of the received or sent layout. The
 * row also computes an estimated commission from the coupon price, the commission rate and the
 * locally stored income ratio. It shows that value with two decimals and hides the view when the
 * result is not positive.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.util.TypeUtils;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseGoodsBean;
import com.hyphenate.easeui.model.EasePreferenceManager;

import java.math.BigDecimal;

public class EaseChatRowShareGoods extends EaseChatRowText {

    private TextView tvGoodsTitle, tvVolume, tvCommission, tvRecommandReason, tvPrice, tvCoupon, tvCouponPrice, tvBuy;
    private ImageView ivGoodsImg;

    public EaseChatRowShareGoods(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_share_goods : R.layout.ease_row_sent_share_goods, this);
    }

    @Override
    protected void onFindViewById() {
        percentageView = findViewById(R.id.percentage);
        tvGoodsTitle = findViewById(R.id.tvGoodsTitle);
        tvVolume = findViewById(R.id.tvVolume);
        tvCommission = findViewById(R.id.tvCommission);
        ivGoodsImg = findViewById(R.id.ivGoodsImg);
        // The recommend-reason text goes into the view with id tvUserLevel.
        tvRecommandReason = findViewById(R.id.tvUserLevel);
        tvPrice = findViewById(R.id.tvPrice);
        tvCoupon = findViewById(R.id.tvCoupon);
        tvCouponPrice = findViewById(R.id.tvCouponPrice);
        tvBuy = findViewById(R.id.tvBuy);
    }

    @Override
    public void onSetUpView() {
        EaseGoodsBean goodsBean = null;
        if (!message.ext().isEmpty()) {
            // fastjson's TypeUtils.cast maps ext keys onto the bean's properties. With an empty
            // ext the bean stays null and nothing is bound.
            goodsBean = TypeUtils.cast(message.ext(), EaseGoodsBean.class, null);
        }
        if (goodsBean == null) return;

        if (goodsBean.getShortTitle() != null) {
            tvGoodsTitle.setText(goodsBean.getShortTitle());
        }

        if (goodsBean.getVolume() != null) {
            tvVolume.setText("已售" + goodsBean.getVolume() + "件");
        }

        // estimated earnings from the coupon price, the commission rate and the user's income ratio
        double actualCommission = 0;
        if (goodsBean.getCouponPrice() != null && goodsBean.getCommissionRate() != null) {
            try {
                // Example: couponPrice "100", commissionRate "200000" and income ratio 50 give 100
                // × 200000 / 10^6 = 20, then × 0.9 = 18, then × 50 / 100 = 9, shown as 9.00. Any
                // parse or lookup failure is caught and leaves the value at 0, which hides the
                // view.
                actualCommission = Float.parseFloat(goodsBean.getCouponPrice()) *
                        Float.parseFloat(goodsBean.getCommissionRate()) /
                        Math.pow(10, 6) * 0.9 *
                        EasePreferenceManager.getInstance().getIncomeRatio().floatValue() / 100;
            } catch (Exception e) {
                Log.e("EaseChatRowShareGoods", "分佣比率值异常");
            }
        }

        if (actualCommission > 0) {
            tvCommission.setVisibility(VISIBLE);
            // BigDecimal is built from the double's exact binary value and then rounded half-up to
            // two places.
            String commission = new BigDecimal(actualCommission).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            tvCommission.setText("预计赚 ¥" + commission);
        } else {
            tvCommission.setVisibility(GONE);
        }


        String pic = goodsBean.getPicUrl();
        // The image is loaded only for a non-empty URL, with Glide tied to the row's activity
        // lifecycle.
        if (!TextUtils.isEmpty(pic)) {
            Glide.with(activity).load(pic).into(ivGoodsImg);
        }

        if (goodsBean.getRecommendReason() != null) {
            tvRecommandReason.setText(goodsBean.getRecommendReason());
        }

        String shopType = goodsBean.getShopType();
        if (goodsBean.getPrice() != null) {
            // Shop type "B" selects one store label, and any other value, including null, selects
            // the other.
            tvPrice.setText(("B".equals(shopType) ? "天猫" : "淘宝") + "¥" + goodsBean.getPrice());
        }
        if (goodsBean.getCoupon() != null) {
            // An empty or "0" coupon shows a no-coupon label instead of an amount.
            tvCoupon.setText((goodsBean.getCoupon().equals("") || goodsBean.getCoupon().equals("0")) ? "无券" : "券¥" + goodsBean.getCoupon());
        }
        if (goodsBean.getCouponPrice() != null) {
            tvCouponPrice.setText("券后¥" + goodsBean.getCouponPrice());
        }

    }

}
