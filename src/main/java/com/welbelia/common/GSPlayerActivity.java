package com.welbelia.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base activity of the player; the running one is reachable from anywhere through Instance.
 */
public class GSPlayerActivity extends Activity {
    /**
     * Null until the first onCreate; each newly created activity replaces it.
     */
    public static GSPlayerActivity Instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
    }
}
