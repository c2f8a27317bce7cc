/*
 * Builds a device UUID once and stores it in shared preferences, so later constructions read the
 * saved value instead of computing it again.
 */
package com.taltanix.lib.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A device id kept across starts: made once from ANDROID_ID (or at random without one) and saved.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";

    private final UUID uuid;

    public DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id != null) {
            uuid = UUID.fromString(id);
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A non-empty ANDROID_ID gives a name-based UUID that is the same every time for the same
        // id. Without one, a random UUID is used, and only the saved copy keeps it stable across
        // starts.
        uuid = TextUtils.isEmpty(androidId) ? UUID.randomUUID()
                : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
