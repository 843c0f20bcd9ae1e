/*
 * Reads a properties file from the app's assets into a plain string map.
 */
package com.ky.com.usdk.tool;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {

    /**
     * The properties of an asset file as a map; an asset that can't be read gives an empty map.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetPath) {
        Map<String, String> map = new HashMap<>();
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(assetPath)) {
            // Reading through a UTF-8 reader keeps non-ASCII values intact; Properties.load on a
            // raw stream would read ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            // On failure the properties stay empty, so the caller gets an empty map instead of an
            // exception.
            Log.e("SDKTools", "can't read asset " + assetPath, e);
        }
        for (String key : properties.stringPropertyNames()) {
            map.put(key, properties.getProperty(key));
        }
        return map;
    }
}
