/*
 * Stand-in for the UI module's prompt (Lebian's, com.galtenor.open.action.startPromptActivity):
 * BaseService's start checks open it when the game is set up wrong. It shows the player the
 * error it was given (errContent, or errMsg), with the dialog type and error kind.
 */
package com.galtenor.open;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class PromptActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String error = intent.getStringExtra("errContent");
        if (error == null) {
            error = intent.getStringExtra("errMsg");
        }
        TextView text = new TextView(this);
        text.setText("dialog " + intent.getIntExtra("dialogtype", 0) + ", error "
                + intent.getIntExtra("mergeErrType", 0) + ": " + error);
        setContentView(text);
    }
}
