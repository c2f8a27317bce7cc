package com.velvevex.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Accounts kept in a file on shared storage, one "name:password:uid" a line, for the games of this SDK. */
public class UserInfo {
    private final File file = new File(Environment.getExternalStorageDirectory(), "bk_sdk/user.txt");

    public boolean isFile() {
        return file.isFile() && file.length() > 0;
    }

    /** The lines as user0, user1, … */
    public Map<String, String> userMap() {
        Map<String, String> map = new HashMap<>();
        try {
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            for (int i = 0; i < lines.size(); i++) {
                map.put("user" + i, lines.get(i));
            }
        } catch (IOException e) {
            LogUtil.e("userMap: " + e.getMessage());
        }
        return map;
    }

    public void saveUser(String name, String password, String uid) {
        String line = name + ":" + password + ":" + uid;
        if (userMap().containsValue(line)) {
            return;
        }
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file, true)) {
            w.write(line + "\n");
        } catch (IOException e) {
            LogUtil.e("saveUser: " + e.getMessage());
        }
    }
}
