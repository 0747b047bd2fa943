package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.ui.adapters.RecorderPagerAdapter;
import app.utils.ui.AppGlobals;

import com.google.android.material.tabs.TabLayout;

public class RecordedMediaScreen extends AppGlobals {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pages take their files through their constructors, which the system cannot call
        // again; a re-created screen builds them anew instead of restoring the old ones.
        super.onCreate(null);
        setContentView(R.layout.activity_recorded_media_screen);
        logEvent("SV_" + RecordedMediaScreen.class.getSimpleName());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The pager adapter must be set before setupWithViewPager, because the tabs take their
        // titles from it.
        RecorderPagerAdapter adapter = new RecorderPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
