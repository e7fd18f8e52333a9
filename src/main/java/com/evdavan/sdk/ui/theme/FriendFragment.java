package com.evdavan.sdk.ui.theme;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.bean.Friend;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.image.ImageLoader;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseHttpTask;
import com.evdavan.sdk.ui.gamedata.GameListAdapter;

/**
 * A user's profile (avatar, nickname and the games they play, each opening its page), opened from
 * a chat avatar or a forum author: "friend" when the caller has it, else fetched by "uid".
 * "friendSource" tells where it was opened from.
 */
public class FriendFragment extends BaseFragment {
    private ImageView avatarView;
    private TextView nickView;
    private ListView gameList;

    @Override
    protected View onInitView(View rootView) {
        View view = mInflater.inflate(getResLayoutId("lib_fragment_friend"), null);
        avatarView = (ImageView) view.findViewById(getResViewId("lib_avatarImageView"));
        nickView = (TextView) view.findViewById(getResViewId("lib_nickname"));
        gameList = (ListView) view.findViewById(getResViewId("lib_game_list"));
        Friend friend = getArguments() == null ? null : (Friend) getArguments().getParcelable("friend");
        if (friend != null) {
            show(friend);
        } else if (getArguments() != null) {
            final long uid = getArguments().getLong("uid");
            new BaseHttpTask(mContext, getResString("lib_loading_wait_msg")) {
                @Override
                protected Object doInBackground(Object... params) {
                    return new ApiClient(mContext).getFriend(mCorePlatform.getCurrentAccount(mContext), uid);
                }

                @Override
                protected void onSuccess(StandardBaseResult<?> result) {
                    show((Friend) result.getResult());
                }
            }.execute();
        }
        return view;
    }

    private void show(Friend friend) {
        nickView.setText(friend.getNickname());
        ImageLoader.getInstance(mContext).displayHeadImage(avatarView, friend.getHeadImg());
        gameList.setAdapter(new GameListAdapter(mContext, friend.getGameRecordList()));
    }
}
