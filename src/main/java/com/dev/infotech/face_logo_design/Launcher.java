package com.dev.infotech.face_logo_design;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Opens the system image picker at once and starts Main with the picked image's uri; a cancel
 * just finishes.
 */
public class Launcher extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(i, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            Intent i = new Intent(getApplicationContext(), Main.class);
            i.putExtra("imageuri", data.getData().toString());
            startActivity(i);
        }
        finish();
    }
}
