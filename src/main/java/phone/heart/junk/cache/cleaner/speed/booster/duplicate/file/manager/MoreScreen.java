/*
 * Shows a list of other apps read from a JSON file in Firebase Storage. onCreate sets up the
 * toolbar with an up arrow and calls loadMoreApps. That method shows a non-cancelable progress
 * dialog and downloads the file asynchronously. On success the dialog is dismissed, each entry of
 * the "apps" array becomes an AppInfo, and the list is bound to the recycler view; on failure only
 * the dialog is dismissed. onDestroy closes a dialog that is still showing, so its window does not
 * outlive the activity.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.AppInfo;
import app.ui.adapters.MoreAppsAdapter;
import app.utils.ui.AppGlobals;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreScreen extends AppGlobals {

    public RecyclerView appsRecyclerView;
    public ProgressDialog loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_screen);

        // The event name is "SV_" followed by the class's simple name.
        logEvent("SV_" + MoreScreen.class.getSimpleName());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        // Any exception here, such as from a null action bar, is printed and ignored so that
        // loading still starts.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadMoreApps();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, closes the screen; the super call only supplies
        // the return value.
        finish();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    public final void loadMoreApps()
    {
        // Each call replaces the field with a new dialog. Because it cannot be cancelled, the user
        // waits until the success or failure listener dismisses it.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.str_loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        FirebaseStorage.getInstance().getReferenceFromUrl("gs://storage-bucket.example/more_apps.json")
                .getBytes(1048576L)
                .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {

                        Log.e("bytess","yyyerror");
                        // A screen destroyed meanwhile has closed the dialog; its re-created
                        // screen loads the list itself.
                        if (isDestroyed()) {
                            return;
                        }

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        try {
                            // Decodes with the platform default charset, which is UTF-8 on
                            // Android.
                            String jsonStr = new String(bytes);
                            ArrayList<AppInfo> appsList = new ArrayList<>();
                            // Expects a top-level object holding an "apps" array. A missing key,
                            // or a missing field in any one entry, throws; the catch below then
                            // leaves the recycler view without an adapter, so no apps are shown at
                            // all.
                            JSONArray appsArray = new JSONObject(jsonStr).getJSONArray("apps");

                            for (int i = 0; i < appsArray.length(); i++) {
                                JSONObject moduleObj = appsArray.getJSONObject(i);
                                AppInfo appInfo = new AppInfo();
                                appInfo.packageName = moduleObj.getString("pkg");
                                appInfo.title = moduleObj.getString("name");
                                appInfo.url = moduleObj.getString("app_url");
                                appInfo.logoUrl = moduleObj.getString("logo");
                                appInfo.bannerUrl = moduleObj.getString("banner");
                                appInfo.publisher = moduleObj.getString("publisher");
                                appsList.add(appInfo);
                            }

                            MoreAppsAdapter moreAppsAdapter = new MoreAppsAdapter(MoreScreen.this, appsList);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            // The recycler view is looked up and configured only after every entry
                            // has parsed.
                            appsRecyclerView = findViewById(R.id.more_apps_rv);
                            appsRecyclerView.setLayoutManager(mLayoutManager);
                            appsRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            appsRecyclerView.setAdapter(moreAppsAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                Log.e("bytess","yyyerror");

                // This path has no isDestroyed check; the isShowing test skips a dialog that
                // onDestroy has already dismissed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

}
