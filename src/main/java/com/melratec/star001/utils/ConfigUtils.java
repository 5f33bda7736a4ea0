/*
 * Reads the whole asset into one string and lets fastjson map it to ConfigBean objects. The \A
 * delimiter matches only at the start of input, so next() returns the entire file; a missing asset
 * becomes an unchecked exception.
 */
package com.melratec.star001.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.melratec.star001.entity.ConfigBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

/**
 * The pages of the main screen, in the order of its buttons, shipped with the app in
 * assets/configs.json.
 */
public class ConfigUtils {

    public static List<ConfigBean> getConfigs(Context context) {
        try (InputStream in = context.getAssets().open("configs.json")) {
            return JSON.parseArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), ConfigBean.class);
        } catch (IOException e) {
            throw new IllegalStateException("assets/configs.json is missing", e);
        }
    }
}
