/*
 * Shows each launcher activity on the device as a cell in a three-column grid. onCreate queries
 * the package manager once and turns every match into a BeanAppList of label, package name and
 * icon, in query order. It then hands the list to the adapter in grid mode and makes the
 * RecyclerView the activity's only view.
 */
package com.valsabex;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsabex.modal.BeanAppList;
import com.valsabex.view.adapter.RecyclerAdapter;

import java.util.ArrayList;

/** Lists the launcher apps in a grid. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager packageManager = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<BeanAppList> appList = new ArrayList<>();
        // Each matching activity becomes its own entry, so a package with two launcher activities
        // appears twice.
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(mainIntent, 0)) {
            appList.add(new BeanAppList(resolveInfo.loadLabel(packageManager).toString(),
                    resolveInfo.activityInfo.packageName, resolveInfo.loadIcon(packageManager)));
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new RecyclerAdapter(appList, this, true));
        setContentView(recyclerView);
    }
}
