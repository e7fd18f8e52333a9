/*
 * Holds a section header row: the constructor binds the title and tips views, setTitle colours the
 * first two characters with the highlight color, and setTips shows plain text.
 */
package com.tortatix.pwrd.game.ui.game.picker;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortatix.pwrd.game.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.header_title)
    TextView tvTitle;
    @BindView(R.id.header_tips)
    TextView tvTips;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        // Binding in the constructor means tvTitle and tvTips are set before either setter can
        // run.
        ButterKnife.bind(this, itemView);
    }

    /**
     * setSpan with end 2 needs a title of at least two characters; a shorter one throws
     * IndexOutOfBoundsException.
     */
    public void setTitle(String title) {
        // Highlight the first two characters of the title
        SpannableString spannable = new SpannableString(title);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(),
                                                                         R.color.header_text_color_highlight)),
                          0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(spannable);
    }

    public void setTips(String tips) {
        tvTips.setText(tips);
    }
}
