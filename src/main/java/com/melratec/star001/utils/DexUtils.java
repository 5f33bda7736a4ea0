/*
 * A lazy, process-wide singleton. newInstance always returns the same holder, and the engine stays
 * null until init() runs, so a screen that asks for it before then gets null.
 */
package com.melratec.star001.utils;

import android.content.Context;

import com.ixsator.parser.IParserEngine;
import com.ixsator.parser.JsoupParserEngine;

/**
 * Holds the app's parser engine: the splash creates it with init(), the viewer screens take it.
 */
public class DexUtils {
    private static DexUtils instance;
    private IParserEngine engine;

    private DexUtils() {
    }

    public static synchronized DexUtils newInstance(Context context) {
        if (instance == null) {
            instance = new DexUtils();
        }
        return instance;
    }

    public void init() {
        if (engine == null) {
            engine = new JsoupParserEngine();
        }
    }

    public IParserEngine getEngine() {
        return engine;
    }
}
