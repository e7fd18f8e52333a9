/*
 * STAND-IN: the game SDK's PC login by QR code (ApiUrls.sdkCheckQrUrl /qr/sdkCheckQR and
 * sdkBindLoginQrUrl /qrLogin/sdkBindLoginQR). A PC shows a code (pcCode); scanning checks it,
 * confirming logs that user in on the PC. Unknown or used codes answer 102 (refresh and rescan).
 */
package com.tortatix.standin;


import java.util.LinkedHashMap;
import java.util.Map;

public final class SdkQrRoutes {
    /** Shown codes and their game; a confirmed code maps to "login:<userId>". */
    private static final Map<String, String> CODES = new LinkedHashMap<>();

    private SdkQrRoutes() {
    }

    static void install() {
        StandInServer.get().route("/qr/sdkCheckQR", SdkQrRoutes::check);
        StandInServer.get().route("/qrLogin/sdkBindLoginQR", SdkQrRoutes::confirm);
    }

    /** The text of a login QR code a PC shows for the game. */
    public static synchronized String pcCode(String game) {
        String code = "https://user.sdk.example/qr/qrCheck?uuid=" + (CODES.size() + 1);
        CODES.put(code, game);
        return code;
    }

    /** The user id logged in on the PC with the code, or null. */
    public static synchronized String loggedIn(String code) {
        String v = CODES.get(code);
        return v != null && v.startsWith("login:") ? v.substring(6) : null;
    }

    private static synchronized StandInServer.Response check(StandInServer.Request r) {
        String game = CODES.get(r.param("qrValue"));
        if (game == null || game.startsWith("login:")) {
            return SdkRoutes.fail(102, "二维码已失效");
        }
        return SdkRoutes.ok(StandInServer.map("qrType", 1, "gameName", game));
    }

    private static synchronized StandInServer.Response confirm(StandInServer.Request r) {
        String game = CODES.get(r.param("qrValue"));
        if (game == null || game.startsWith("login:")) {
            return SdkRoutes.fail(102, "二维码已失效");
        }
        CODES.put(r.param("qrValue"), "login:" + r.param("userId"));
        return SdkRoutes.ok(null);
    }
}
