/*
 * Adapts a list of Game records to list rows, each showing an icon, name and status. getView
 * reuses recycled rows through a holder whose fields are filled by ViewInjector, loads the icon
 * through ImageLoader over a default drawable, and binds a click that opens GameWebFragment in an
 * ActivityContainer with the tapped game attached.
 */
package com.evdavan.sdk.ui.gamedata;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Game;
import com.evdavan.sdk.image.ImageLoader;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.game.GameWebFragment;
import com.evdavan.sdk.util.ViewInjector;

import java.util.List;

public final class GameListAdapter extends BaseAdapter {
    private Context context;
    private List<Game> games;

    /**
     * The list is stored by reference, so outside changes show up on the next getView or getCount.
     */
    public GameListAdapter(Context context, List<Game> s) {
        this.context = context;
        this.games = s;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, though getItem and getView still index it directly.
        if (games == null) {
            return 0;
        }
        return games.size();
    }

    @Override
    public final Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View gameConvertView = convertView;
        GameViewHolder holder;
        if (gameConvertView == null) {
            // New rows get their holder attached as the tag; recycled rows take it back, so view
            // lookups happen once per inflated row.
            gameConvertView = LayoutInflater.from(context).inflate(
                    ResourceHelper.getLayoutId(context, "lib_item_game"), null);
            holder = new GameViewHolder();
            ViewInjector.injectViews(holder, gameConvertView);
            gameConvertView.setTag(holder);
        } else {
            holder = (GameViewHolder) gameConvertView.getTag();
        }

        final Game game = games.get(position);
        // The default icon is set before loading because a recycled row may still show the
        // previous game's image.
        holder.avatarView.setImageResource(ResourceHelper.getResourceId(context, "lib_account_mygame", "drawable"));
        ImageLoader
                .getInstance(context).displayHeadImage(holder.avatarView, game.getIcon(), this);
        holder.nameView.setText(game.getName());
        holder.statusView.setText(game.getStatus());
        // The listener is replaced on every bind so a recycled row opens the game now at this
        // position, captured as the final game.
        gameConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = ActivityContainer.createFragmentIntent(context, GameWebFragment.class);
                // The game goes in as an Intent extra under "extraGame", so Game must be
                // Serializable or Parcelable for putExtra to accept it.
                i.putExtra("extraGame", game);
                context.startActivity(i);
            }
        });
        return gameConvertView;
    }

    private final class GameViewHolder {
        @ViewId(name = "lib_game_avatar", type = "id")
        private ImageView avatarView;

        @ViewId(name = "lib_game_name", type = "id")
        private TextView nameView;

        @ViewId(name = "lib_game_status", type = "id")
        private TextView statusView;
    }
}
