// Stand-in for NewbieGuide (not served by any registry): the entry point of a guide overlay.
// a(activity or fragment) starts a guide Builder.
package com.app.hubert.guide;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    public static Builder a(Activity activity) {
        return new Builder(activity);
    }

    public static Builder a(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }
}
