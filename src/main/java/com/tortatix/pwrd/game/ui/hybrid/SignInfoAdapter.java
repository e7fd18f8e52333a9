/*
 * Gson type adapter for SignInfo. Its write emits a flat JSON object in a fixed key order, while
 * its read only steps over an object.
 */
package com.tortatix.pwrd.game.ui.hybrid;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.tortatix.pwrd.game.bean.hybrid.SignInfo;

import java.io.IOException;

public class SignInfoAdapter extends TypeAdapter<SignInfo> {

    /**
     * Consumes every name and value of one object and returns null, building no SignInfo from the
     * input.
     */
    public SignInfo readSignInfo(final JsonReader jsonReader) throws IOException {
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            jsonReader.nextName();
            jsonReader.skipValue();
        }
        jsonReader.endObject();
        return null;
    }

    public void writeSignInfo(final JsonWriter jsonWriter, final SignInfo signInfo) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("version").value(signInfo.getVersion());
        jsonWriter.name("osType").value(signInfo.getOsType());
        // token is written only when non-null and userId only when non-zero. For example, a null
        // token and userId 0 give just version, osType, deviceId, appId, time and sign.
        if (signInfo.getToken() != null) {
            jsonWriter.name("token").value(signInfo.getToken());
        }
        if (signInfo.getUserId() != 0) {
            jsonWriter.name("userId").value(signInfo.getUserId());
        }
        jsonWriter.name("deviceId").value(signInfo.getDeviceId());
        jsonWriter.name("appId").value(signInfo.getAppId());
        jsonWriter.name("time").value(signInfo.getTime());
        jsonWriter.name("sign").value(signInfo.getSign());
        jsonWriter.endObject();
    }

    /**
     * Gson calls read and write, and both delegate to the named methods above.
     */
    @Override
    public SignInfo read(final JsonReader jsonReader) throws IOException {
        return readSignInfo(jsonReader);
    }

    @Override
    public void write(final JsonWriter jsonWriter, final SignInfo signInfo) throws IOException {
        writeSignInfo(jsonWriter, signInfo);
    }
}
