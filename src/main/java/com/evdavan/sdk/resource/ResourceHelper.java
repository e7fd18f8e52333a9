/*
 * Static helpers shared by the SDK screens. Resource ids are looked up by name and type in the
 * host app's package. Strings are tried first from a plugin APK on external storage and fall back
 * to the app's own resources. Permission requests go through PermissionQueue with a boolean
 * callback. The remaining helpers build uid-keyed analytics maps and fill account views,
 * preferring a masked phone, then a masked email, then the nickname. The public string fields name
 * login platforms and event keys, and getPlatformName returns some of them.
 */
package com.evdavan.sdk.resource;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Game;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.pay.util.PluginLoader;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.util.TimeFormatter;
import com.tortatix.permission.newapi.PermissionQueue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class ResourceHelper {

    /**
     * 选择权限结果监听回调
     */
    public interface PermissionCallback {

        /**
         * Receives true only when the requested permission is in the granted list; denied and
         * permanently denied both give false.
         */
        void onPermissionResult(boolean ok);
    }

    // 登录方式
    public static String loginWayKey = "loginway";

    /**
     * These keys and platform names are plain mutable statics; getPlatformName hands out the
     * platform values, so reassigning one changes what it returns.
     */
    public static String loginPlatformKey = "loginplatform";

    public static String errorKey = "error";

    public static String qqPlatform = "qq";

    public static String weiboPlatform = "weibo";

    public static String evdavanEmailPlatform = "laohuemail";

    public static String phonePlatform = "phone";

    public static String tortatixPlatform = "tortatix";

    public static String tokenKey = "token";

    public static String userKey = "user";

    public static String chinaKey = "china";

    public static String otherKey = "other";

    public static String evdavanPlatform = "evdavan";

    public static String gameKey = "game";

    /**
     * Event tags used by screens: login, game, setting, pay and phone-change; gameTag and gameKey
     * hold the same text.
     */
    public static String loginKey = "login"; // 登录

    public static String gameTag = "game"; // 游戏

    public static String settingKey = "setting"; // 设置

    public static String payKey = "pay"; // 充值

    public static String changePhoneKey = "changePhone"; // 切换手机号

    public static int getLayoutId(Context context, String id) {
        return getResourceId(context, id, "layout");
    }

    /**
     * 获取string文字.
     */
    public static String getStringText(Context context, String id) {
        // Starts null, so the app-resource fallback below runs whenever any plugin step fails.
        String result = null;
        try {
            // 优先从插件apk中读取
            Resources resources = PluginLoader
                    .createPluginResources(
                            context,
                            Environment.getExternalStorageDirectory()
                                    + "/EvdavanSDK_Trunk_Pay_Plugin_WeChat.apk");
            // Parsing the archive gives the package name for the id lookup; it stays null when the
            // file is missing or is not a readable package.
            String path = Environment.getExternalStorageDirectory()
                    + "/EvdavanSDK_Trunk_Pay_Plugin_WeChat.apk";
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            String packageName = null;

            if (packageInfo != null) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                packageName = applicationInfo.packageName;
            }
            int strId = PluginLoader
                    .getStringIdFromDex(
                            context,
                            Environment.getExternalStorageDirectory()
                                    + "/EvdavanSDK_Trunk_Pay_Plugin_WeChat.apk",
                            packageName, id);
            // Any failure on the plugin path, such as a missing file, an unknown id or null
            // resources, is swallowed by the empty catch and leaves result null.
            result = resources.getText(strId).toString();
        } catch (Exception e) {

        }
        if (result == null) {
            // Falls back to the host app's string. An unknown name gives id 0, and getString(0)
            // throws Resources.NotFoundException to the caller.
            result = context.getResources().getString(getResourceId(context, id, "string"));
        }
        return result;
    }

    public static int getResourceId(Context context, String id, String type) {

        // getIdentifier returns 0 when no resource of that name and type exists, so every id
        // helper here returns 0 rather than throwing.
        int resourceId = context.getResources().getIdentifier(id, type, context.getPackageName());

        return resourceId;

    }

    public static int getDrawableId(Context context, String id) {
        return getResourceId(context, id, "drawable");
    }

    public static int getIdId(Context context, String id) {
        return getResourceId(context, id, "id");
    }

    public static int getColorValue(Context context, String color) {
        // An unknown colour name resolves to id 0, which makes getColor throw
        // Resources.NotFoundException.
        return context.getResources().getColor(getResourceId(context, color, "color"));
    }

    public static int getColorId(Context context, String id) {
        return getResourceId(context, id, "color");
    }

    public static int getStyleId(Context context, String style) {
        return getResourceId(context, style, "style");
    }

    public static int getRawId(Context context, String id) {
        return getResourceId(context, id, "raw");
    }

    public static HashMap<String, String> emptyUidParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The uid key is present even when there is no user, so event consumers always find it.
        params.put("uid", "");
        return params;
    }

    public static HashMap<String, String> uidParams(Context activity) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A null context or no current account gives {uid=""}; an account with user id 12345 gives
        // {uid="12345"}.
        if (activity == null || CorePlatform.getInstance().getAccount(activity) == null) {
            params.put("uid", "");
            return params;
        }
        params.put("uid", "" + CorePlatform.getInstance().getAccount(activity).getUserId());
        return params;
    }

    /** The login screens' event params: no user yet, so the uid is empty. */
    public static HashMap<String, String> uidParams() {
        return emptyUidParams();
    }

    /** The login-success event params, as LoginManager.reportLoginSuccess builds them. */
    public static HashMap<String, String> loginParams(Context context) {
        return uidParams(context);
    }

    public static HashMap<String, String> accountUidParams(Account account) {
        HashMap<String, String> params = new HashMap<String, String>();
        String uid = "";
        // Same mapping as uidParams, but for an account the caller already holds; a null account
        // gives an empty uid.
        if (account != null) {
            uid = "" + account.getUserId();
        }
        params.put("uid", uid);
        return params;
    }

    public static void setPlatformIcon(Context context, ImageView img, Account currentAccount) {
        if (currentAccount == null) {
            return;
        }
        String iconName;
        // Maps the platform to a drawable name; an Evdavan account without a phone gets the email
        // variant. A null account or unlisted platform returns without touching the image, which
        // keeps what it showed.
        switch (currentAccount.getPlatform()) {
            case Account.PLATFORM_TEMP:
                iconName = "lib_nick_icon_temp";
                break;
            case Account.PLATFORM_EVDAVAN:
                if (TextHelper.isEmptyOrNull(currentAccount.getPhone()))
                    iconName = "lib_platform_tip_evdavan_email";
                else
                    iconName = "lib_platform_tip_evdavan";
                break;
            case Account.PLATFORM_QQ:
                iconName = "lib_platform_tip_qq";
                break;
            case Account.PLATFORM_SINA:
                iconName = "lib_platform_tip_sina";
                break;
            case Account.PLATFORM_PWRD:
                // This platform sets its icon and returns directly instead of going through
                // iconName.
                img.setImageResource(getResourceId(context, "lib_platform_tip_pwrd", "drawable"));
                return;
            default:
                return;
        }
        img.setImageResource(getResourceId(context, iconName, "drawable"));
    }

    public static void requestStoragePermission(Context context, final PermissionCallback callback) {
        // Casts to Activity, so a non-Activity context throws ClassCastException before any prompt
        // is queued.
        String appName = CorePlatform.getInstance().getAppLabel((Activity) context);
        String requestFrom = String.format(getStringText(context, "lib_permission_sdcard_tips_1"), appName);

        // The first two tips carry the same request text and the third is the follow-up message;
        // they go to PermissionQueue in this order.
        String[] tipMessages = {
                requestFrom,
                requestFrom,
                String.format(getStringText(context, "lib_permission_sdcard_tips_2"), appName)
        };
        // LinkedHashMap keeps permission-to-label insertion order; here it holds a single entry.
        LinkedHashMap<String, String> permissions = new LinkedHashMap<String, String>();
        permissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, getStringText(context, "lib_permission_sdcard"));

        PermissionQueue.enqueue((Activity) context, true, tipMessages, permissions, new PermissionQueue.PermissionResultListener() {
            @Override
            public void onPermissionResult(List<String> granted, List<String> denied, List<String> permanentlyDenied) {
                boolean ok = false;
                // Only the granted list decides the result.
                for (String permission : granted) {
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        ok = true;
                        break;
                    }
                }
                callback.onPermissionResult(ok);
            }
        });
    }

    /**
     * Prefers the masked phone, then the masked email, then the nickname as text; a null account
     * gives null.
     */
    public static String getAccountDisplayName(Account account) {
        if (account != null) {
            if (!TextHelper.isEmptyOrNull(account.getPhone()))
                return TextHelper.maskPhone(account.getPhone());
            if (!TextHelper.isEmptyOrNull(account.getEmail()))
                return TextHelper.maskEmail(account.getEmail());
            return String.valueOf(account.getNick());
        }
        return null;
    }

    public static void setLastLoginText(TextView lastLoginTime, Account account) {
        if (account != null) {
            lastLoginTime.setVisibility(View.VISIBLE);
            String lastLoginText = null;
            if (account.getUserGames() != null && account.getUserGames().size() > 0) {
                // Takes the latest start time across the account's games; games with 100 and 250
                // give 250, which TimeFormatter formats.
                long lastStartTime = 0;
                for (Game game : account.getUserGames()) {
                    if (lastStartTime < game.getLastStartTime())
                        lastStartTime = game.getLastStartTime();
                }
                lastLoginText = TimeFormatter.formatTime(lastStartTime);
            } else if (account.getLastLoginTime() != null) {
                lastLoginText = account.getLastLoginTime();
            } else {
                lastLoginTime.setVisibility(View.GONE);
            }
            lastLoginTime.setText(lastLoginText);
        }

    }

    public static void setAccountNickOrContact(TextView mobile, TextView nickname, Account currentAccount) {
        if (currentAccount != null) {
            String text = null;
            nickname.setVisibility(View.VISIBLE);
            nickname.setText(String.valueOf(currentAccount.getNick()));
            // When neither phone nor email exists, the nickname moves into the mobile view and the
            // nickname view is hidden.
            if (!TextHelper.isEmptyOrNull(currentAccount.getPhone())) {
                text = TextHelper.maskPhone(currentAccount.getPhone());
            } else if (!TextHelper.isEmptyOrNull(currentAccount.getEmail())) {
                text = TextHelper.maskEmail(currentAccount.getEmail());
            } else {
                nickname.setVisibility(View.GONE);
                mobile.setText(String.valueOf(currentAccount.getNick()));
                return;
            }
            mobile.setText(text);
        }
    }

    public static void fillAccountInfo(View email_area, TextView email, TextView nick, TextView id,
            Account currentAccount) {
        if (currentAccount != null) {
            String loginNameStr = "";
            // Phone wins over email for the login-name view; without either, the whole email area
            // is hidden. Nick and user id are set for every non-null account.
            if (!TextHelper.isEmptyOrNull(currentAccount.getPhone())) {
                loginNameStr = TextHelper.maskPhone(currentAccount.getPhone());
                email.setText(loginNameStr);
            } else if (!TextHelper.isEmptyOrNull(currentAccount.getEmail())) {
                loginNameStr = TextHelper.maskEmail(currentAccount.getEmail());
                email.setText(loginNameStr);
            } else {
                email_area.setVisibility(View.GONE);
            }

            String nickStr = String.valueOf(currentAccount.getNick());
            nick.setText(nickStr);

            String idStr = String.valueOf(currentAccount.getUserId());
            id.setText(idStr);
        }
    }

    /**
     * Finds a public static field of a nested class of the host app's R class by reflection;
     * parentClass "styleable" inspects R.styleable. The class name comes from getPackageName, so a
     * missing R class, nested class or field gives null, and exceptions are printed, not thrown.
     */
    private static Object findStyleableField(Context context, String fieldName, String parentClass) {
        String name = context.getPackageName() + ".R";
        Class<?> fz = null;
        Field[] fields = null;
        try {
            Class<?> cls = Class.forName(name);
            Class<?>[] classes = cls.getClasses();
            for (Class<?> fs : classes) {
                if (fs.getSimpleName().equals(parentClass)) {
                    fz = fs;
                    fields = fz.getFields();
                    for (Field field : fields) {
                        String declaredName = field.getName();
                        if (declaredName.equals(fieldName)) {
                            System.out.println(declaredName);
                            return field.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getStyleableInt(Context context, String styleable) {
        // Gives -1 when the name is not found. The cast expects an int index field, so an int[]
        // field of that name throws ClassCastException.
        if (findStyleableField(context, styleable, "styleable") != null) {
            return (Integer) findStyleableField(context, styleable, "styleable");
        }
        return -1;
    }

    public static int[] getStyleableArray(Context context, String styleable) {
        // Gives null when the name is not found; an int index field of that name throws
        // ClassCastException on this cast.
        return (int[]) findStyleableField(context, styleable, "styleable");
    }

    /**
     * Same flow as requestStoragePermission, but for CAMERA with the camera tip texts; a
     * non-Activity context fails at the cast.
     */
    public static void requestCameraPermission(Context context, final PermissionCallback callback) {
        String appName = CorePlatform.getInstance().getAppLabel((Activity) context);
        String requestFrom = String.format(getStringText(context, "lib_permission_camera_tips_1"), appName);

        String[] tipMessages = {
                requestFrom,
                requestFrom,
                String.format(getStringText(context, "lib_permission_camera_tips_2"), appName)
        };
        LinkedHashMap<String, String> permissions = new LinkedHashMap<String, String>();
        permissions.put(Manifest.permission.CAMERA, getStringText(context, "lib_permission_camera"));

        PermissionQueue.enqueue((Activity) context, true, tipMessages, permissions, new PermissionQueue.PermissionResultListener() {
            @Override
            public void onPermissionResult(List<String> granted, List<String> denied, List<String> permanentlyDenied) {
                boolean ok = false;
                for (String permission : granted) {
                    if (Manifest.permission.CAMERA.equals(permission)) {
                        ok = true;
                        break;
                    }
                }
                callback.onPermissionResult(ok);
            }
        });

    }

    /**
     * Returns one of the platform names above. A null account gives null; an unlisted platform,
     * including the temporary one, also gives null and logs an error.
     */
    public static String getPlatformName(Account account) {
        String platform = null;
        if (account != null) {
            switch (account.getPlatform()) {
                case Account.PLATFORM_EVDAVAN:
                    // An Evdavan account with a phone reports as phone; one without reports as
                    // email, matching the icon choice in setPlatformIcon.
                    if (!TextHelper.isEmptyOrNull(account.getPhone())) {
                        platform = ResourceHelper.phonePlatform;
                    } else {
                        platform = ResourceHelper.evdavanEmailPlatform;
                    }
                    break;
                case Account.PLATFORM_QQ:
                    platform = ResourceHelper.qqPlatform;
                    break;
                case Account.PLATFORM_SINA:
                    platform = ResourceHelper.weiboPlatform;
                    break;
                case Account.PLATFORM_PWRD:
                    platform = ResourceHelper.tortatixPlatform;
                    break;
                default:
                    Logger2.error("Constant", "platform ERROR is " + account.getPlatform());
                    break;
            }
        }
        return platform;
    }
}
