/*
 * Grid adapter for the game tools; each cell is drawn by a GameToolAdapterItem delegate. Binding
 * sets the icon, the unread and new badges and a label, which for links with action 5 depends on
 * whether the link's package is installed. A tap clears the unread badge, fills in a missing game
 * id from the fragment's gameId, opens the link through LinkRouter and, for an installed action-5
 * package, broadcasts action 4.
 */
package com.tortatix.pwrd.game.ui.game.selected;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.action.ActionBroadcaster;
import com.tortatix.pwrd.game.router.LinkRouter;
import com.tortatix.pwrd.game.base.adapter.BaseRecyclerAdapter;
import com.tortatix.pwrd.game.bean.appserver.GameTool;
import com.tortatix.pwrd.game.utils.AppUtils2;
import com.tortatix.pwrd.game.widget.adapter.BaseViewDelegate;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;

public class GameToolsAdapter extends BaseRecyclerAdapter<GameTool> {


    /**
     * The fragment's gameFid, which may be null; it is copied into links that have no game id of
     * their own.
     */
    private String gameId;

    GameToolsAdapter(String gameId) {
        this.gameId = gameId;
    }

    @Override
    protected ViewDelegate<GameTool> createDelegate(int viewType) {
        return new GameToolAdapterItem();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a page without tools shows an empty grid.
        return dataList == null ? 0 : dataList.size();
    }

    class GameToolAdapterItem extends BaseViewDelegate<GameTool> {
        @BindView(R.id.iv_tool_icon)
        SimpleDraweeView ivToolIcon;
        @BindView(R.id.tv_tool_name)
        TextView tvToolName;
        @BindView(R.id.iv_tool_unread)
        ImageView ivToolUnread;
        @BindView(R.id.iv_tool_new)
        ImageView ivToolNew;

        @Override
        public int getLayoutId() {
            return R.layout.item_game_tool;
        }

        @Override
        public void bindData(RecyclerView.ViewHolder holder, GameTool data, int position) {
            // An icon is set only when the tool has one; otherwise the cell's icon is cleared.
            if (data.getIcon() != null) {
                ivToolIcon.setImageURI(Uri.parse(data.getIcon()));
            } else {
                ivToolIcon.setImageURI((Uri) null);
            }

            ivToolUnread.setVisibility(data.isHasNewContent() ? View.VISIBLE : View.GONE);
            ivToolNew.setVisibility(data.isIsNewUtil() ? View.VISIBLE : View.GONE);

            // For links with action 5, the label is launch_game or install_game depending on
            // whether the link's package is installed; every other action shows the tool's title.
            if (data.getLink().getAction() == 5) {
                if (AppUtils2.isAppInstalled(holder.itemView.getContext(), data.getLink().getPackageName())) {
                    tvToolName.setText(R.string.launch_game);
                } else {
                    tvToolName.setText(R.string.install_game);
                }
            } else {
                tvToolName.setText(data.getTitle());
            }

            // 点击监听
            holder.itemView.setOnClickListener(v -> {
                // The flag is cleared on the tool object itself, so the redraw hides the badge,
                // and it stays hidden until new page data replaces the object.
                if (data.isHasNewContent()) {
                    data.setHasNewContent(false);
                    // Uses the position captured when the cell was bound.
                    GameToolsAdapter.this.notifyItemChanged(position);
                }

                // Only an empty game id is filled in, so a link that carries its own id keeps it.
                if (TextUtils.isEmpty(data.getLink().getGameId())) {
                    data.getLink().setGameId(gameId);
                }
                LinkRouter.open(holder.itemView.getContext(), data.getLink());
                // Installation is checked again after the link opens, and the broadcast is sent
                // only when the package is installed at that moment.
                if (data.getLink().getAction() == 5 && AppUtils2.isAppInstalled(holder.itemView.getContext(), data.getLink().getPackageName())) {
                    ActionBroadcaster.broadcast(holder.itemView.getContext(), 4);
                }
            });
        }
    }

}
