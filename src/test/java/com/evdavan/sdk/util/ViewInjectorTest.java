package com.evdavan.sdk.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.annotation.ViewInject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The view binding every SDK screen rests on: @ViewId (name or value) and @ViewInject fields. */
@RunWith(RobolectricTestRunner.class)
public class ViewInjectorTest {

    static class Screen {
        @ViewId(name = "lib_evdavan_icon", type = "id")
        ImageView icon;
        @ViewId(value = "lib_welcome", type = "id")
        TextView welcome;
    }

    static class WebScreen {
        @ViewInject(name = "lib_welcome", type = "id")
        TextView text;
    }

    @Test
    public void bindsAnnotatedFieldsToTheViewsNamedInTheAppPackage() {
        Context context = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(context).inflate(
                context.getResources().getIdentifier("lib_welcome_toast", "layout", context.getPackageName()), null);
        int welcomeId = context.getResources().getIdentifier("lib_welcome", "id", context.getPackageName());

        Screen screen = new Screen();
        ViewInjector.injectViews(screen, root);
        assertNotNull(screen.icon);
        assertSame(root.findViewById(welcomeId), screen.welcome);

        WebScreen web = new WebScreen();
        ViewInjector.injectViews(web, root);
        assertSame(root.findViewById(welcomeId), web.text);
    }
}
