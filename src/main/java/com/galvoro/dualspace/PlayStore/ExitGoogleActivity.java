/*
 * The exit screen joins the seven static category lists, which the splash screen fills, into one
 * list and shows it in a three-column grid. Tapping a cell opens that entry's link with
 * ACTION_VIEW, or shows a toast when no installed app can handle the link. The exit button
 * finishes this screen and also the splash screen held in SplashActivity.launchActivity.
 */
package com.galvoro.dualspace.PlayStore;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.galvoro.dualspace.ItemClickSupport.ItemClickSupport;
import com.galvoro.dualspace.PlayStore.Adapter.AppListAdapter;
import com.galvoro.dualspace.PlayStore.Model.AppList;
import com.galvoro.dualspace.R;
import com.galvoro.dualspace.abs.ui.VActivity;
import com.galvoro.dualspace.splash.SplashActivity;

import java.util.ArrayList;

/** The exit screen: the promo feed's apps of categories "2" to "8", and a control that leaves the app. */
public class ExitGoogleActivity extends VActivity {
    /**
     * The lists are static so the splash screen can fill them before this activity exists; the
     * grid shows them in field order, arrayListApi1 first.
     */
    public static ArrayList<AppList> arrayListApi1 = new ArrayList<>();
    public static ArrayList<AppList> arrayListApi2 = new ArrayList<>();
    public static ArrayList<AppList> arrayListApi3 = new ArrayList<>();
    public static ArrayList<AppList> arrayListApi4 = new ArrayList<>();
    public static ArrayList<AppList> arrayListApi5 = new ArrayList<>();
    public static ArrayList<AppList> arrayListApi6 = new ArrayList<>();
    public static ArrayList<AppList> arrayListApi7 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_google);

        // A new list is built in each onCreate, so the grid is a snapshot: entries added to the
        // static lists later appear only when the screen is created again. For example, with list
        // sizes 2, 1, 0, 1, 0, 0, 1 the grid has 5 cells, and the last one, at position 4, is the
        // only entry of arrayListApi7.
        final ArrayList<AppList> apps = new ArrayList<>();
        apps.addAll(arrayListApi1);
        apps.addAll(arrayListApi2);
        apps.addAll(arrayListApi3);
        apps.addAll(arrayListApi4);
        apps.addAll(arrayListApi5);
        apps.addAll(arrayListApi6);
        apps.addAll(arrayListApi7);

        RecyclerView recycler_exit = findViewById(R.id.recycler_exit);
        recycler_exit.setLayoutManager(new GridLayoutManager(this, 3));
        recycler_exit.setAdapter(new AppListAdapter(getApplicationContext(), apps));
        ItemClickSupport.addTo(recycler_exit).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                try {
                    // apps is the same list the adapter shows, so the tap position picks the entry
                    // of the tapped cell.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getLink())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitGoogleActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The splash screen is finished along with this one, so pressing back does not
                // return to it.
                SplashActivity.launchActivity.finish();
                finish();
            }
        });
    }
}
