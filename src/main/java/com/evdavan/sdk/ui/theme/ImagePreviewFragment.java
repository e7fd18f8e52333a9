package com.evdavan.sdk.ui.theme;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.image.ImageLoader;
import com.evdavan.sdk.ui.BaseFragment;

/**
 * Full-size picture: a local file or remote URL under "BITMAP_PATH", or a chat image message under
 * "imageMessage". When both come (a picture picked for sending), "send" hands the message back with
 * the file as its content; the chat screen then uploads it in onFragmentResult.
 */
public class ImagePreviewFragment extends BaseFragment {

    public enum Mode { LOCAL, REMOTE }

    public static Bundle createArguments(Mode mode) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode.name());
        return bundle;
    }

    @Override
    protected void onInitData() {
        mFragmentFlag = FULL_FRAGMENT_DIALOG;
    }

    @Override
    protected View onInitView(View rootView) {
        View view = mInflater.inflate(getResLayoutId("lib_fragment_image_preview"), null);
        ImageView image = (ImageView) view.findViewById(getResViewId("lib_image"));
        View send = view.findViewById(getResViewId("lib_image_message_send"));
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String path = args.getString("BITMAP_PATH");
        final Message message = args.getParcelable("imageMessage");
        if (path == null && message != null) {
            ImageLoader.getInstance(mContext).displayMessageImage(image, message);
        } else if (Mode.REMOTE.name().equals(args.getString("mode"))) {
            ImageLoader.getInstance(mContext).displayHeadImage(image, path);
        } else if (path != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goBack();
            }
        });
        send.setVisibility(path != null && message != null ? View.VISIBLE : View.GONE);
        send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                message.setContent(path);
                Bundle result = new Bundle();
                result.putParcelable("imageMessage", message);
                goBack(result);
            }
        });
        return view;
    }
}
