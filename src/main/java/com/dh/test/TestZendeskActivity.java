/*
 * Activity whose creation only runs the default Activity setup and adds nothing of its own.
 */
package com.dh.test;

import android.app.Activity;
import android.os.Bundle;

public class TestZendeskActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
