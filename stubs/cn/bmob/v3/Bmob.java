/*
 * Stand-in for the Bmob cloud SDK (cn.bmob.v3) together with its server, which can't be had here.
 * Each table is a JSON file (an array of rows) named after its BmobObject subclass, in the folder
 * that the system property bmob.dir names, or in the app's files dir under bmob when it is unset.
 */
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Bmob {
    private static File dir;

    /**
     * appId is ignored here, because tables are local files; the real SDK uses it to reach that
     * application's cloud data.
     */
    public static void initialize(Context context, String appId) {
        String path = System.getProperty("bmob.dir");
        dir = path != null ? new File(path) : new File(context.getFilesDir(), "bmob");
    }

    static synchronized JSONArray read(Class<?> table) throws IOException {
        File file = file(table);
        if (!file.exists()) {
            return new JSONArray();
        }
        JSONArray rows = JSON.parseArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        return rows == null ? new JSONArray() : rows;
    }

    static synchronized void write(Class<?> table, JSONArray rows) throws IOException {
        File file = file(table);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), rows.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static File file(Class<?> table) throws IOException {
        if (dir == null) {
            throw new IOException("Bmob.initialize was not called");
        }
        return new File(dir, table.getSimpleName() + ".json");
    }

    /** Listeners run on the main thread after the call that started them returns. */
    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
