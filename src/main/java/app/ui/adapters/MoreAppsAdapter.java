/*
 * Binds a list of promoted apps, one AppInfo per row, into a RecyclerView. The constructor
 * measures the screen width once, and onBindViewHolder uses that width to size each banner. It
 * also loads the banner and logo with Glide and sets the install button's label and click action
 * from isPackageInstalled. The label reflects install state at bind time, while a tap checks again
 * and either launches the app or opens its url.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.AppViewHolder> {

    public final Context context;
    /**
     * Kept by reference; getItemCount reads its size on each call, so changes only appear after a
     * notify call.
     */
    public ArrayList<AppInfo> apps;


    public int screenWidth;


    public MoreAppsAdapter(Context context, ArrayList<AppInfo> apps) {

        this.context = context;
        this.apps = apps;

        measureScreenWidth();
    }

    /**
     * If no WindowManager is returned, the metrics keep their zero defaults, so widthPixels and
     * every banner width become 0.
     */
    public final void measureScreenWidth() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }


        screenWidth = displayMetrics.widthPixels;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.more_apps_item, viewGroup, false);

        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppViewHolder vh, int position) {

        final AppInfo app = apps.get(position);

        // Set Name
        vh.nameView.setText(app.title + "");

        // Set Publisher
        vh.publisherView.setText(app.publisher + "");

        // Set Banner
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vh.bannerView.getLayoutParams();

        // The banner's layout params are cast to LinearLayout.LayoutParams, so its parent in
        // more_apps_item must be a LinearLayout. Width is 90% of the screen and height is 54% of
        // that width, using integer division: on a 1080 px screen the width is 972 and the height
        // 524.
        int width = (screenWidth * 90) / 100;

        params.width = width;
        params.height = (width * 54) / 100;
        params.width=width;

        vh.bannerView.setLayoutParams(params);
        // load image
        com.bumptech.glide.DrawableTypeRequest<String> request = com.bumptech.glide.Glide.with(context).load(app.bannerUrl);
        // Calling into() on a reused view replaces that view's pending Glide request, so an
        // earlier row's image does not land in this row.
        request.centerCrop();
        request.into(vh.bannerView);


        // Set Logo
        request = com.bumptech.glide.Glide.with(context).load(app.logoUrl);
        request.centerCrop();
        request.into(vh.logoView);


        // set action for button
        vh.installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Install state is checked again at tap time, so an app installed after binding is
                // launched instead of sent to its url.
                if (isPackageInstalled(app.packageName)) {
                    try {
                        // Any exception from getting or starting the launch intent is only
                        // printed, so a failed launch shows nothing to the user.
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(app.packageName);
                        context.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        // The url is opened with ACTION_VIEW; if nothing can handle it, the
                        // exception is caught and printed.
                        marketIntent.setData(Uri.parse(app.url));
                        context.startActivity(marketIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The button's first child must be a TextView; any other view type there would throw
        // ClassCastException.
        TextView textView = (TextView) vh.installButton.getChildAt(0);

        boolean isInstalled = isPackageInstalled(app.packageName);

        if (isInstalled) {
            textView.setText(context.getString(R.string.open));
        } else {
            textView.setText(context.getString(R.string.install));
        }
    }

    /**
     * Returns true when PackageManager has info for the package and false when it throws
     * NameNotFoundException.
     */
    public final boolean isPackageInstalled(String packagename) {
        PackageManager pm = this.context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    @Override
    public int getItemCount() {
        return apps.size();
    }


    public class AppViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView publisherView;
        public ImageView bannerView;
        public ImageView logoView;

        public RelativeLayout installButton;

        public AppViewHolder(View itemView) {
            super(itemView);


            nameView = itemView.findViewById(R.id.tv_appname);
            publisherView = itemView.findViewById(R.id.tv_publisher);

            bannerView = itemView.findViewById(R.id.img_banner);
            logoView = itemView.findViewById(R.id.img_logo);

            installButton = itemView.findViewById(R.id.btn_install);


        }
    }

}
