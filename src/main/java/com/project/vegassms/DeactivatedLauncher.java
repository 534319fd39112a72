/*
 * Opens MainActivity as soon as it is created and then finishes itself, so it never stays on
 * screen. Any failure starting MainActivity is printed and the activity still closes.
 */
package com.project.vegassms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DeactivatedLauncher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

}
