/*
 * Shows an about screen whose rows launch sharing, a more-apps screen, a policy page, a rating
 * dialog or notification settings, and which any menu item closes. onCreate sets the layout and
 * action bar, logs a screen-view event, then calls initViews. initViews wires all five rows to the
 * single onClick dispatcher on this activity. onClick routes each tap by view id.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.utils.ui.RateUsDialogActivity;
import app.ads.config.SizeFormatter;

public class AboutUsScreen extends RateUsDialogActivity implements View.OnClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_screen);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The event name is the prefix plus the simple class name, e.g. SV_AboutUsScreen.
        logEvent("SV_" + AboutUsScreen.class.getSimpleName());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
        }


        initViews();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any selected item closes the screen, not only the home arrow.
        finish();
        return super.onOptionsItemSelected(item);
    }


    public final void initViews() {
        TextView tvShare = findViewById(R.id.tv_share);
        TextView tvMoreApps = findViewById(R.id.tvmoreapps);
        TextView tvPP = findViewById(R.id.tv_pp);
        TextView tvRate = findViewById(R.id.tv_rate);
        TextView noti_setting = findViewById(R.id.tvnoti_setting);
        TextView tvVersion = findViewById(R.id.tv_version);

        tvShare.setOnClickListener(this);
        tvPP.setOnClickListener(this);
        tvRate.setOnClickListener(this);
        tvMoreApps.setOnClickListener(this);
        noti_setting.setOnClickListener(this);
        // The version string resource contains a placeholder token, which is replaced with a fixed
        // version literal before display.
        tvVersion.setText("" + getString(R.string.IDS_app_version_txt).replace("DO_NOT_TRANSLATE", "1.0.32"));

    }


    @Override
    public void onClick(View v) {

        // While isDoubleClick() reports true, every action below is skipped.
        if (isDoubleClick()) return;
        switch (v.getId()) {
            case R.id.tv_share:
                shareApp();
                break;

            case R.id.tvmoreapps:
                // Without a network connection the more-apps screen is not opened, and a short
                // toast is shown instead.
                if (SizeFormatter.isNetworkAvailable(this)) {
                    startActivity(new Intent(this, MoreScreen.class));

                } else {
                    Toast.makeText(this, getString(R.string.no_intenet), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_pp:
                // Hands the policy address to whichever app handles ACTION_VIEW.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://policy.example/privacy_policy"));
                startActivity(i);
                break;


            case R.id.tv_rate:
                showRateDialog();
                break;


            case R.id.tvnoti_setting:
                startActivity(new Intent(this,NotificationSettings.class));
                break;

        }
    }

}
