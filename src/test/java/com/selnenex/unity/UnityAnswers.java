package com.selnenex.unity;

import java.util.ArrayList;

/** The game's Unity callback in the tests: keeps each answer as "request result json". */
public class UnityAnswers extends ArrayList<String> implements DHUnityHelper.IDHUnityCallback {

    @Override
    public void onDHSDKResult(int request, int result, String json) {
        add(request + " " + result + " " + json);
    }

    @Override
    public void onDHSDKResult(String request, int result, String json) {
        add(request + " " + result + " " + json);
    }
}
