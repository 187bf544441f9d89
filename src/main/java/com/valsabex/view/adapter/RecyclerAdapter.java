/*
 * Lists installed apps in a RecyclerView and lets the user share any one app's APK file.
 * onCreateViewHolder inflates a grid or list row depending on gridMode, and MyViewHolder looks up
 * the name, icon and share views in it. onBindViewHolder fills those views and attaches a click
 * listener to the share button. The listener resets the shared sharedUris list, calls shareAPK to
 * copy the APK to external storage and collect its content Uri, then sends that Uri through a
 * chooser. sharedUris must be replaced before shareAPK runs, because shareAPK only appends to it.
 */
package com.valsabex.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.valsabex.R;
import com.valsabex.modal.BeanAppList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

    ArrayList<BeanAppList> appList;
    AppCompatActivity activity;
    private LayoutInflater layoutInflater;
    /**
     * Holds the Uris for the share currently being built; onClick replaces it with a new list on
     * each tap, so earlier shares never carry over.
     */
    ArrayList<Uri> sharedUris;
    /**
     * Chooses between the grid_share and list_share row layouts in onCreateViewHolder; it takes
     * the isGridMode argument in the constructor.
     */
    Boolean gridMode;



    public RecyclerAdapter(ArrayList<BeanAppList> appList, AppCompatActivity activity,boolean isGridMode) {
        this.gridMode =true;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.appList = appList;
        this.activity = activity;
        this.gridMode = isGridMode;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Copies the base APK of each launcher activity in packageName to external "/APK" and adds the
     * last copy's content Uri to sharedUris. sharedUris must be non-null beforehand.
     */
    public void shareAPK(String packageName) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        File apkCopy = null;
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Queries the launcher activities of all installed packages and then filters them by
        // package name. If a package has two launcher activities, each one is copied and apkCopy
        // keeps the last.
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(mainIntent, 0);
        for (ResolveInfo resolveInfo : resInfoList) {
            if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                File file = new File(resolveInfo.activityInfo.applicationInfo.publicSourceDir);
                Log.v("file--", " " + file.getName() + "----" + resolveInfo.loadLabel(activity.getPackageManager()));
                try {
                    String file_name = resolveInfo.loadLabel(activity.getPackageManager()).toString();
                    Log.d("file_name--", " " + file_name);
                    // The destination is <external storage>/APK/<activity label>.apk. The results
                    // of mkdirs and createNewFile are not checked, and FileOutputStream overwrites
                    // any existing file with that name.
                    File apkDir = new File(Environment.getExternalStorageDirectory().toString() + "/APK");
                    apkDir.mkdirs();
                    apkCopy = new File(apkDir.getPath() + "/" + file_name + ".apk");
                    apkCopy.createNewFile();
                    InputStream inputStream = new FileInputStream(file);
                    OutputStream outputStream = new FileOutputStream(apkCopy);
                    byte[] buffer = new byte[4096];
                    int byteRead;
                    // Copies the file in 4096-byte chunks until read returns -1 at the end of the
                    // stream.
                    while ((byteRead = inputStream.read(buffer)) > 0)
                        outputStream.write(buffer, 0, byteRead);
                    inputStream.close();
                    outputStream.close();
                    System.out.println(R.string.file);

                } catch (FileNotFoundException e) {
                    System.out.println(e.getMessage() + "2131820626");
                    // Clearing apkCopy sends a failed copy to the toast branch below instead of
                    // sharing a partly written file.
                    apkCopy = null;
                } catch (IOException e) {
                    System.out.println(e.getMessage());
                    apkCopy = null;
                }

            }
        }

        try {

            // apkCopy is null when no launcher activity matches or a copy fails. The resulting
            // NullPointerException shows the R.string.msg toast and adds no Uri.
            sharedUris.add(FileProvider.getUriForFile(activity,"com.valsabex.provider",apkCopy));
        } catch (NullPointerException npe) {
            Toast.makeText(activity,R.string.msg,Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        // packageName and i are captured final, so each row's listener uses its own bound position
        // when it is clicked.
        final String packageName = appList.get(i).getPackageName();
        myViewHolder.appName.setText(appList.get(i).getName());
        myViewHolder.appIcon.setImageDrawable(appList.get(i).getIcon());
            myViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Must run before shareAPK, which appends to this list and assumes it is not
                    // null.
                    sharedUris = new ArrayList<>();
                    shareAPK(packageName);
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("application/vnd.android.package-archive");
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, sharedUris);
                    // The data Uri is built from the BeanAppList name, whereas shareAPK names the
                    // copy after the launcher activity label.
                    intent.setDataAndType(FileProvider.getUriForFile(activity,"com.valsabex.provider",
                            new File(Environment.getExternalStorageDirectory()+"/APK/"+appList.get(i).getName()+".apk")),intent.getType());
                    // Lets the receiving app read the content Uris handed out by the FileProvider.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The chooser title includes the number of collected Uris, which shareAPK
                    // leaves at 0 or 1.
                    activity.startActivity(Intent.createChooser(intent, "Share" + sharedUris.size() + "2131820638"));
                }
            });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        if (gridMode) {
            // Rows are inflated with a null parent, so they are not attached to the RecyclerView
            // here.
            view = layoutInflater.inflate(R.layout.grid_share, null);
        } else {
            view = layoutInflater.inflate(R.layout.list_share, null);
        }
        return new MyViewHolder(view);
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView appName;
        ImageView appIcon, shareButton;

        public MyViewHolder( View view) {
            super(view);
            appName = view.findViewById(R.id.app_name);
            appIcon = view.findViewById(R.id.app_icon);
            // The share control is an ImageView with the id Share_img, not a Button.
            shareButton = view.findViewById(R.id.Share_img);

        }
    }

}
