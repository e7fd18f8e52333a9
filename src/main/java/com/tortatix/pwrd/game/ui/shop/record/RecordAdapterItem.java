/*
 * Fills one credit record row with a title, a formatted time and signed points.
 */
package com.tortatix.pwrd.game.ui.shop.record;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.appserver.CreditsRecordBean;
import com.tortatix.pwrd.game.utils.TimeUtils;
import com.tortatix.pwrd.game.widget.adapter.BaseViewDelegate;

public class RecordAdapterItem extends BaseViewDelegate<CreditsRecordBean> {
    @BindView(R.id.tv_record_name)
    TextView tvRecordName;
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.tv_record_points)
    TextView tvRecordPoints;

    @Override
    public int getLayoutId() {
        return R.layout.item_integral_record;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, CreditsRecordBean data, int position) {
        tvRecordName.setText(data.getTitle());
        tvRecordTime.setText(TimeUtils.formatFullDateTime(data.getTime()));
        // Positive amounts are selected and shown with a plus sign: 20 gives "+20", -5 gives "-5",
        // and 0 gives "0" unselected. Expired records get a disabled points view.
        tvRecordPoints.setSelected(data.getPoints() > 0);
        tvRecordPoints.setText(String.valueOf(data.getPoints() > 0 ? "+" + data.getPoints() : data.getPoints()));
        tvRecordPoints.setEnabled(!data.isExpired());
    }
}
