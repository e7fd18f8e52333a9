/*
 * Binds one forum post to a list row: avatar and author, relative post time, view count, subject
 * with status icons, summary, like, reply and share counters, and up to three thumbnails. bindData
 * stores the post and its position so that click handlers, which the companion binding class wires
 * to the row's views, can report them later. Tapping the row opens the post detail page in a web
 * activity, and tapping the avatar or author opens that user's personal page. Like, reply and
 * share taps go to a ChildClickListener set by the owner, and a like tap must pass the login check
 * first.
 */
package com.tortatix.pwrd.game.ui.forum;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.action.ActionBroadcaster;
import com.tortatix.pwrd.game.bean.forum.PostBean;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.ui.personal.PersonalActivity;
import com.tortatix.pwrd.game.utils.LoginChecker;
import com.tortatix.pwrd.game.utils.TimeUtils;
import com.tortatix.pwrd.game.widget.IconMsgLayout;
import com.tortatix.pwrd.game.widget.VerticalImageSpan;
import com.tortatix.pwrd.game.widget.adapter.BaseViewDelegate;

public class PostAdapterItem extends BaseViewDelegate<PostBean> {

    @BindView(R.id.tv_post_subject)
    TextView tvSubject;
    @BindView(R.id.tv_post_author)
    TextView tvAuthor;
    @BindView(R.id.tv_post_summary)
    TextView tvSummary;
    @BindView(R.id.tv_post_time)
    TextView tvTime;
    @BindView(R.id.tv_post_views)
    TextView tvViews;
    @BindView(R.id.iml_post_like)
    IconMsgLayout imlLike;
    @BindView(R.id.iml_post_replay)
    IconMsgLayout imlReplay;
    @BindView(R.id.iml_post_share)
    IconMsgLayout imlShare;
    @BindView(R.id.iv_post_avatar)
    SimpleDraweeView ivAvatar;
    @BindView(R.id.iv_group_icon)
    SimpleDraweeView ivGroupIcon;
    @BindView(R.id.iv_post_thumb1)
    SimpleDraweeView thumb1;
    @BindView(R.id.iv_post_thumb2)
    SimpleDraweeView thumb2;
    @BindView(R.id.iv_post_thumb3)
    SimpleDraweeView thumb3;
    /**
     * Set by the owner; while it is null, child taps stop after the login check.
     */
    private ChildClickListener<PostBean> childClickListener;
    /**
     * post and position hold the most recent bind, because the click handlers receive only the
     * clicked view.
     */
    private PostBean post;
    private int position;

    @Override
    public int getLayoutId() {
        return R.layout.item_forum_post;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, PostBean data, int position) {
        post = data;
        this.position = position;
        // The listener is replaced on every bind, so a recycled row opens the post it now shows;
        // the tid is appended to the detail page query string.
        holder.itemView.setOnClickListener(v -> {
            NativeWebActivity.startWithTitle(mContext, getString(R.string.post_detail), "http://bbs.forum.example/source/plugin/forum_api/public/html/detail.html?tid=" + data.getTid());
            ActionBroadcaster.broadcast(mContext, 6);
        });
        String avatar = data.getAvatar();
        String uid = data.getUid();
        if (!TextUtils.isEmpty(avatar)) {
            Uri uri = Uri.parse(avatar);
            // The cached uid is converted to text before comparing, and a null or empty uid skips
            // eviction.
            if (!TextUtils.isEmpty(uid) && uid.equals(String.valueOf(UserCache.getInstance().getUid()))) {
                // 当前用户的头像：清除 Fresco 中的缓存图
                Fresco.getImagePipeline().evictFromCache(uri);
            }
            ivAvatar.setImageURI(uri);
        } else {
            // The cast selects the Uri overload and clears the avatar left over from a recycled
            // row.
            ivAvatar.setImageURI((Uri) null);
        }
        tvAuthor.setText(data.getAuthor());
        ivGroupIcon.setImageURI(data.getGroupIcon());
        // Post time is in seconds; multiplying by the long 1000L keeps the product in long
        // arithmetic, so 3,000,000 seconds becomes 3,000,000,000 ms instead of overflowing int.
        tvTime.setText(TimeUtils.formatRelativeTime(System.currentTimeMillis(), data.getPostTime() * 1000L));
        tvViews.setText(String.valueOf(data.getViews()));
        // 创建一个 SpannableStringBuilder 对象
        String subjectStr = data.getSubject();
        // A null or empty subject leaves the builder empty, but status icons are still prefixed.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(subjectStr)) {
            ssb.append(subjectStr);
        }

        // 每个标记在开头插入两个空格，第一个字符替换为图标
        if (data.getClosed() > 0) {
            ssb.insert(0, "  ");
            Drawable drawableClose = ContextCompat.getDrawable(mContext, R.drawable.icon_closed);
            // Without bounds the drawable has zero size and the span draws nothing; intrinsic size
            // keeps the icon's natural dimensions.
            drawableClose.setBounds(0, 0, drawableClose.getIntrinsicWidth(), drawableClose.getIntrinsicHeight());
            ssb.setSpan(new VerticalImageSpan(drawableClose), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Each later marker is inserted before the earlier ones, and the builder shifts existing
        // spans right, so icons read topping, digest, heats, closed, then the subject. Example:
        // with closed and topping set on Hi, closed's icon starts at index 0 of two spaces plus
        // Hi, then two more spaces move it to index 2 and topping's icon takes index 0.
        if (data.getHeats() > 0) {
            ssb.insert(0, "  ");// 先插入两个空格字符
            Drawable drawableHeat = ContextCompat.getDrawable(mContext, R.drawable.icon_heats);
            drawableHeat.setBounds(0, 0, drawableHeat.getIntrinsicWidth(), drawableHeat.getIntrinsicHeight());
            ssb.setSpan(new VerticalImageSpan(drawableHeat), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (data.getDigest() > 0) {
            ssb.insert(0, "  ");// 先插入两个空格字符
            Drawable drawableHot = ContextCompat.getDrawable(mContext, R.drawable.icon_digest);
            drawableHot.setBounds(0, 0, drawableHot.getIntrinsicWidth(), drawableHot.getIntrinsicHeight());
            ssb.setSpan(new VerticalImageSpan(drawableHot), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (data.getDisplayorder() > 0) {
            ssb.insert(0, "  ");// 先插入两个空格字符
            Drawable drawableTop = ContextCompat.getDrawable(mContext, R.drawable.icon_post_topping);
            drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getIntrinsicHeight());
            ssb.setSpan(new VerticalImageSpan(drawableTop), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvSubject.setText(ssb);

        tvSummary.setText(data.getSummary());
        imlLike.setSelected(data.isLiked());
        imlLike.setText(String.valueOf(data.getLikes()));
        imlReplay.setText(String.valueOf(data.getReplies()));
        imlShare.setText(String.valueOf(data.getShares()));
        // All three are reset first, because a previous bind of this recycled row may have hidden
        // them.
        thumb1.setVisibility(View.VISIBLE);
        thumb2.setVisibility(View.VISIBLE);
        thumb3.setVisibility(View.VISIBLE);
        if (data.getImages() != null) {
            switch (data.getImages().size()) {
                case 0:
                    thumb1.setVisibility(View.GONE);
                    thumb2.setVisibility(View.GONE);
                    thumb3.setVisibility(View.GONE);
                    break;
                case 1:
                    thumb1.setImageURI(Uri.parse(data.getImages().get(0)));
                    // INVISIBLE keeps thumb2's space in the layout, while GONE removes thumb3's.
                    thumb2.setVisibility(View.INVISIBLE);
                    thumb3.setVisibility(View.GONE);
                    break;
                case 2:
                    thumb1.setImageURI(Uri.parse(data.getImages().get(0)));
                    thumb2.setImageURI(Uri.parse(data.getImages().get(1)));
                    thumb3.setVisibility(View.GONE);
                    break;
                // With three or more images only the first three are shown.
                default:
                    thumb1.setImageURI(Uri.parse(data.getImages().get(0)));
                    thumb2.setImageURI(Uri.parse(data.getImages().get(1)));
                    thumb3.setImageURI(Uri.parse(data.getImages().get(2)));
                    break;
            }
        } else {
            // A null list is treated the same as an empty one.
            thumb1.setVisibility(View.GONE);
            thumb2.setVisibility(View.GONE);
            thumb3.setVisibility(View.GONE);
        }
    }

    public void setChildClickListener(ChildClickListener<PostBean> childClickListener) {
        this.childClickListener = childClickListener;
    }

    @OnClick({R.id.iml_post_like, R.id.iml_post_replay, R.id.iml_post_share})
    public void onChildViewClicked(View view) {
        // Only like requires login; if the check fails the listener is not called.
        if (view.getId() == R.id.iml_post_like) {
            if (!LoginChecker.checkLogin(mContext))
                return;
        }
        if (childClickListener != null) {
            childClickListener.onChildClick(view, post, position);
        }
    }

    @OnClick({R.id.iv_post_avatar, R.id.tv_post_author})
    public void openOtherInfo() {
        // Uses the uid of the post from the latest bindData.
        PersonalActivity.start(mContext, post.getUid());
    }

    /**
     * Reports the tapped child view with the bound model and its adapter position.
     */
    public interface ChildClickListener<M> {
        void onChildClick(View view, M model, int position);
    }
}
