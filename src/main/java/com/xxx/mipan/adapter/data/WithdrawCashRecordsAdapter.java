/*
 * Binds each withdrawal record to a row with three independent text fields: withdrawal type,
 * creation time and amount. The creation time comes as a string of seconds, is parsed and scaled
 * to milliseconds, then formatted by TimeFormatter. The amount string goes to
 * AmountUtil.formatAmount2. A missing view skips only its own field.
 */
package com.xxx.mipan.adapter.data;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xxx.common.util.TimeFormatter;
import com.xxx.mipan.R;
import com.xxx.mipan.utils.AmountUtil;
import com.xxx.networklibrary.response.WithdrawCashInfo;

/**
 * 提现记录列表适配器
 */
public final class WithdrawCashRecordsAdapter extends BaseQuickAdapter<WithdrawCashInfo, BaseViewHolder> {

    public WithdrawCashRecordsAdapter() {
        super(R.layout.item_withdraw_cash, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WithdrawCashInfo withdrawCashInfo) {
        if (baseViewHolder != null) {
            TextView cashAccountView = baseViewHolder.getView(R.id.tv_cash_account);
            if (cashAccountView != null) {
                cashAccountView.setText(withdrawCashInfo != null ? withdrawCashInfo.getReflect_type() : null);
            }
        }
        if (baseViewHolder != null) {
            TextView withdrawnTimeView = baseViewHolder.getView(R.id.tv_withdrawn_time);
            if (withdrawnTimeView != null) {
                // Stays 0 when the record or create_at is null or parsing fails; for example "120"
                // becomes 120000 ms.
                long createTime = 0L;
                if (withdrawCashInfo != null) {
                    try {
                        String createAt = withdrawCashInfo.getCreate_at();
                        if (createAt != null) {
                            // parseLong throws on a non-numeric string, which skips the multiply
                            // below, so the time stays 0.
                            createTime = Long.parseLong(createAt);
                        }
                        // 秒转毫秒
                        createTime *= 1000;
                    } catch (Exception e) {
                        // 时间无法解析时按 0 显示
                    }
                }
                // Runs even for a null record, so formatTime then receives 0.
                withdrawnTimeView.setText(TimeFormatter.INSTANCE.formatTime(createTime));
            }
        }
        if (baseViewHolder != null) {
            TextView cashAmountView = baseViewHolder.getView(R.id.tv_cash_amount);
            if (cashAmountView != null) {
                // The raw reflect_price string is passed unparsed, or null when the record is
                // null.
                cashAmountView.setText(AmountUtil.INSTANCE.formatAmount2(withdrawCashInfo != null ? withdrawCashInfo.getReflect_price() : null));
            }
        }
    }

}
