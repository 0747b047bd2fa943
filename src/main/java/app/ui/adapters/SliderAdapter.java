/*
 * Fills an auto image slider with AppModuleItem slides of two kinds. Type 0 items are promoted
 * apps: the ad layout shows a Glide-loaded icon, title and description, plus a button that
 * launches the app if installed or otherwise opens item.url. Any other type is a local feature:
 * the local layout shows the icon FeatureNavigator maps to that type, and tapping the slide starts
 * that type's screen intent. Because holders are reused, every bind sets both layouts' visibility
 * and the slide's click listener, then applies a background from backgroundColor or a default
 * drawable.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ads.config.FeatureNavigator;
import app.models.AppModuleItem;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

public class SliderAdapter extends com.smarteist.autoimageslider.SliderViewAdapter<SliderAdapter.SlideViewHolder> {

    public Context context;

    /**
     * Replaced by the constructor's list, which is kept by reference; getCount reads its size on
     * each call.
     */
    public List<AppModuleItem> items = new ArrayList<>();


    public SliderAdapter(Context context, ArrayList<AppModuleItem> items) {

        this.context = context;
        this.items = items;

        measureScreen();
    }

    public final void measureScreen() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }


    }


    @Override
    public SlideViewHolder onCreateViewHolder(ViewGroup parent) {

        // With no parent given, layout_ attributes on the root of the layout are not applied from
        // the XML.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_slider_, null);

        return new SlideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlideViewHolder viewHolder, final int position) {

        // In the code below, type picks the branch, backgroundColor the background, and
        // packageName and url drive the ad button.
        final AppModuleItem item = items.get(position);

        if (item.type == 0) { // type_0 represents such items which are ads

            //SET BACKGROUND COLOR
            try {

                // Color.parseColor accepts forms such as #FF5722 or #80FF5722; other text throws,
                // and the exception is caught, leaving the current background in place. The same
                // background logic runs again after the branch for every item.
                if (!TextUtils.isEmpty(item.backgroundColor)) {
                    try {
                        viewHolder.sliderBackground.setBackgroundColor(Color.parseColor(item.backgroundColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    viewHolder.sliderBackground.setBackgroundResource(R.drawable.round_sliderbg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            // show ad layout and hide local layout
            viewHolder.adLayout.setVisibility(View.VISIBLE);
            // Both layouts are set on every bind because a reused holder may have last shown the
            // other kind of slide.
            viewHolder.localLayout.setVisibility(View.GONE);
            // A recycled holder may still carry a local slide's click action.
            viewHolder.itemView.setOnClickListener(null);

            //set Image
            com.bumptech.glide.Glide.with(context).load(item.imageUrl).into(viewHolder.adIcon);

            //set App Title
            viewHolder.adTitle.setText(item.title);

            //set Description
            viewHolder.adDesc.setText(item.description);

            //Set Button Text
            viewHolder.adButton.setText(isPackageInstalled(item.packageName) ? context.getString(R.string.open) : context.getString(R.string.install));

            // set Click Listener For Ad Button
            viewHolder.adButton.setOnClickListener(new View.OnClickListener() {
                // Install state is checked again at tap time, so the action can differ from the
                // label set at bind time.
                @Override
                public void onClick(View v) {

                    if (isPackageInstalled(item.packageName)) {
                        try {
                            // Exceptions from getting or starting the launch intent are caught and
                            // printed.
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage(item.packageName);
                            context.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            // item.url is opened with ACTION_VIEW; a failure such as no activity
                            // to handle it is caught and printed.
                            marketIntent.setData(Uri.parse(item.url));
                            context.startActivity(marketIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });


        } else { // else part id for our local items rather then Ads

            // set Slider Image
            viewHolder.sliderImage.setImageDrawable(
                    getDrawable(FeatureNavigator.getIconResource(item.type))
            );

            // set Slider Description
            viewHolder.sliderDesc.setText(item.description);

            // set Slider Title
            viewHolder.sliderName.setText(item.title);

            // Hide Ad Layout and Show Local Layout

            viewHolder.adLayout.setVisibility(View.GONE);
            // The ad button may keep a listener from an earlier bind, but it is hidden together
            // with the ad layout.
            viewHolder.localLayout.setVisibility(View.VISIBLE);


            // set action for local items
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (item.type != 0) {

                        // FeatureNavigator turns the item type into the screen intent; the same
                        // type chose the icon above.
                        context.startActivity(FeatureNavigator.getScreenIntent(context, item.type));
                    }

                }
            });
        }


        //Set common background Color

        if (!TextUtils.isEmpty(item.backgroundColor)) {
            // Applies to both kinds of slide, and for local slides it is the only place the
            // background is set. An invalid color string is caught, and the view keeps its
            // previous background.
            try {
                viewHolder.sliderBackground.setBackgroundColor(Color.parseColor(item.backgroundColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.sliderBackground.setBackgroundResource(R.drawable.round_sliderbg);
        }

        // always show the slider title
        viewHolder.sliderName.setVisibility(View.VISIBLE);

    }

    /**
     * On API 21 and later the drawable is resolved against the context theme; older versions use
     * the single-argument overload, which takes no theme.
     */
    public final Drawable getDrawable(int id) {
        if (Build.VERSION.SDK_INT >= 21) {
            return context.getResources().getDrawable(id, context.getTheme());
        } else {
            return context.getResources().getDrawable(id);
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
    public int getCount() {
        return items.size();
    }

    /**
     * Caches the views of one slide; onBindViewHolder switches between adLayout and localLayout so
     * only one set is visible.
     */
    public class SlideViewHolder extends com.smarteist.autoimageslider.SliderViewAdapter.ViewHolder {

        public ImageView sliderImage;
        public TextView sliderName;
        public TextView sliderDesc;
        public RelativeLayout sliderBackground;
        public View itemView;


        // Ad Layout Components

        public RelativeLayout adLayout;
        public ImageView adIcon;
        public TextView adTitle;
        public TextView adDesc;
        public TextView adButton;

        // Local Layout Components
        public RelativeLayout localLayout;


        public SlideViewHolder(View itemView) {
            super(itemView);

            sliderImage = itemView.findViewById(R.id.slider_img);

            sliderBackground = itemView.findViewById(R.id.layout_slider);

            adLayout = itemView.findViewById(R.id.layout_ad);
            localLayout = itemView.findViewById(R.id.layout_local);

            adIcon = itemView.findViewById(R.id.img_adicon);
            adTitle = itemView.findViewById(R.id.tv_ad_title);
            adDesc = itemView.findViewById(R.id.tv_ad_desc);


            sliderDesc = itemView.findViewById(R.id.slider_tvdesc);
            sliderName = itemView.findViewById(R.id.slider_tvname);


            adButton = itemView.findViewById(R.id.btn_ad);


            // Kept so onBindViewHolder can set or clear the click listener on the whole slide.
            this.itemView = itemView;

        }
    }
}
