/*
 * Gives other screens a single call, goHome, that starts this screen from any Context.
 */
package com.galvoro.dualspace.home;

import android.content.Context;
import android.content.Intent;

import com.galvoro.dualspace.abs.ui.VActivity;

public class HomeActivity extends VActivity {
    public static void goHome(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }
}
