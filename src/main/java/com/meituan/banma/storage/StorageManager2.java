/*
 * Sits between MatrixKvStore and StorageEngine: it creates the engine from the config, stamps
 * every put with time 0 so the engine uses the current time, and lists the files in the engine's
 * file directory. The static enabled flag is what MatrixKvStore.setDebug writes.
 */
package com.meituan.banma.storage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class StorageManager2 {
    public static boolean enabled = false;
    public StorageEngine engine;


    public StorageManager2(StorageConfig config) {
        engine = new StorageEngine(config);
    }


    public void put(String key, Object value) {
        if (engine==null) {
            throw new RuntimeException("Please initialize Storage first");
        }
        engine.put(key, value, 0);

    }

    public void flush() {
        if (engine==null) {
            throw new RuntimeException("Please initialize Storage first");
        }
        engine.flush();
    }

    public Map<String, File> getFiles() {
        if (engine==null) {
            throw new RuntimeException("Please initialize Storage first");
        }
        File dir = engine.getDir();

        // A missing directory or a failed listing yields null instead of an empty map, so callers
        // must check for null.
        if (!dir.exists()) {
            return null;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        // Keys are bare file names mapped to their File objects; subdirectories are listed too.
        Map<String, File> map = new HashMap<>();
        for (File file : files) {
            try {
                map.put(file.getName(), file);
            } catch (NumberFormatException e) {
            }
        }
        return map;
    }

    public String getPath() {
        if (engine!=null) {
            return engine.getPath();
        }
        return null;
    }
}
