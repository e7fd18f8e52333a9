/*
 * Shows a horizontal strip of ranked users for one forum, with a highlighted title and a "more"
 * button. The constructor inflates the layout into this view and wires the list and the button.
 * setFid later loads the rank list from the forum API and fills the adapter. The button opens the
 * full ranking only once a fid is known.
 */
package com.tortatix.pwrd.game.ui.forum.content;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.http.scheduler.RetrofitSchedulers;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.api.ForumApi;
import com.tortatix.pwrd.game.ui.forum.rank.ForumUserRankActivity;
import com.tortatix.pwrd.game.utils.DensityUtils;
import com.tortatix.pwrd.game.utils.TextViewUtils;
import com.tortatix.pwrd.game.widget.adapter.SpaceItemDecoration;

public class FormActiveRankLayout extends LinearLayoutCompat {

    private UserRankRecyclerViewAdapter rankAdapter;

    private String fid;

    public FormActiveRankLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormActiveRankLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        // Inflating with attachToRoot true returns this view itself, so the lookups below search
        // this layout's own children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_forum_active_rank, this, true);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        ((ImageView) contentView.findViewById(R.id.iv_rank_more)).setOnClickListener(v -> {
            if (fid != null)
                ForumUserRankActivity.start(context, fid);
        });
        TextViewUtils.setColorSpan(title, 2, 3, ContextCompat.getColor(getContext(), R.color.forum_top_title_color_highlight));
        RecyclerView rankRecycler = (RecyclerView) contentView.findViewById(R.id.rv_intelligent_list);
        // HORIZONTAL here is LinearLayoutCompat's constant, which has the same value as
        // LinearLayoutManager's, and the list is not reversed.
        rankRecycler.setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL,false));
        rankAdapter = new UserRankRecyclerViewAdapter();
        rankRecycler.setAdapter(rankAdapter);
        rankRecycler.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dp2px(context, 5f)));
    }

    public void setFid(String fid) {
        // The strip shows the forum's week rank, loaded once for each fid it is given.
        if (fid != null && !fid.equals(this.fid)) {
            // The request runs on the computation scheduler and delivers on the main one, where
            // the adapter is updated. Only code 0 replaces the list, and any other code or any
            // error leaves the previous list on screen.
            ApiServiceManager.getInstance().getBbsService(ForumApi.class).getUserRank(fid, 2)
                    .subscribeOn(RetrofitSchedulers.computationThread).observeOn(RetrofitSchedulers.mainThread)
                    .subscribe(response -> {
                        if (response.getCode() == 0) {
                            rankAdapter.setDataList(response.getResult());
                            rankAdapter.notifyDataSetChanged();
                        }
                    }, error -> { });
        }
        // fid is stored even when it is null, so setFid("7"), then null, then "7" loads twice,
        // while "7" twice in a row loads only once.
        this.fid = fid;
    }

}
