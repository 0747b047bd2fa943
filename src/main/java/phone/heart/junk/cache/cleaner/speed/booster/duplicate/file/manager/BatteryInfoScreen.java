/*
 * Displays live battery details: charge level, voltage, temperature in both scales, health,
 * charging state and capacity, plus an animated fill gauge. onCreate must run loadScreenHeight,
 * bindViews and scaleViews in that order, because the sizing reads screenHeight and the bound
 * views. Capacity is read once by reflection. Everything else comes from a receiver for
 * battery-changed broadcasts, which is registered at the end of setup and unregistered in
 * onDestroy. The receiver and the gauge animation share the screenHeight, fillHeight and
 * fillLayout fields. The usage row opens the system power-usage screen when one exists, and the
 * boost button replaces this screen with the battery saver.
 */
package phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdSize;

import app.ads.config.FontSizeFitter;

import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.batterymanager.BatterySaverActivity;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.promo.AdParentScreen;

public class BatteryInfoScreen extends AdParentScreen {

    public TextView tempText;
    public TextView tempFahrenheitText;
    public TextView verticalLine;
    public Button boostButton;
    public TextView batteryPercent;
    public TextView healthText;
    public TextView capacityText;
    public TextView usageText;
    public BroadcastReceiver batteryReceiver;
    public LinearLayout batLayout;
    /**
     * Display height in pixels. Every size set in scaleViews, and the gauge height, is a
     * percentage of it.
     */
    public int screenHeight;
    /**
     * Current gauge height in pixels, grown by the fill animation. Because it is a field, its
     * value persists across broadcasts.
     */
    public float fillHeight;
    public View fillLayout;

    // Reads the battery capacity through the hidden PowerProfile class.
    public final double getBatteryCapacity() {
        // The constructor takes a Context, and getBatteryCapacity returns a boxed Double that the
        // cast unboxes, e.g. 3000.0.
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {

            Object powerProfile = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(this);

            return (Double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getBatteryCapacity")
                    .invoke(powerProfile);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Only the listed checked reflection failures reach this line and yield 0.0. Runtime
        // exceptions, such as a failed cast, propagate to the caller.
        return 0.0;
    }

    public final void loadScreenHeight() {

        final DisplayMetrics metrics = new DisplayMetrics();
        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // If the window service is unavailable, the metrics keep their defaults, so screenHeight
        // becomes 0 and every scaled size below is 0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        screenHeight = metrics.heightPixels;
    }

    public final void bindViews() {
        healthText = findViewById(R.id.bat_health);
        batteryPercent = findViewById(R.id.battery_per);
        boostButton = findViewById(R.id.btn_boost);

        capacityText = findViewById(R.id.tv_batcapacity);
        tempText = findViewById(R.id.tv_battemp);
        tempFahrenheitText = findViewById(R.id.tv_battemp_f);
        verticalLine = findViewById(R.id.tv_vertical_line);
        usageText = findViewById(R.id.tv_battery_usage);
        batLayout = findViewById(R.id.bat_layout);
        fillLayout = findViewById(R.id.bat_filllayout);
    }

    public final void scaleViews() {
        // Sizes use integer arithmetic on screenHeight. At 2000 px the percent text is fitted to
        // 2000*12/100 = 240 px, the temperature texts to 100 px and the capacity text to 160 px.
        batteryPercent.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeFitter.fitTextSize(batteryPercent.getTypeface(), screenHeight * 12 / 100));

        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/Roboto-Light.ttf");
        batteryPercent.setTypeface(typeface,Typeface.NORMAL);
        capacityText.setTypeface(typeface,Typeface.NORMAL);
        tempText.setTypeface(typeface,Typeface.NORMAL);
        tempFahrenheitText.setTypeface(typeface,Typeface.NORMAL);
        verticalLine.setTypeface(typeface,Typeface.NORMAL);

        TextView textView=findViewById(R.id.junkdisplay_sizetv_unit);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeFitter.fitTextSize(textView.getTypeface(), screenHeight * 4 / 100));

        tempText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeFitter.fitTextSize(tempText.getTypeface(), screenHeight * 5 / 100));
        tempFahrenheitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeFitter.fitTextSize(tempFahrenheitText.getTypeface(), screenHeight * 5 / 100));
        verticalLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeFitter.fitTextSize(verticalLine.getTypeface(), screenHeight * 5 / 100));
        capacityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontSizeFitter.fitTextSize(capacityText.getTypeface(), screenHeight * 8 / 100));

        // These casts assume each view's parent in the layout is a RelativeLayout; any other
        // parent type throws ClassCastException.
        RelativeLayout.LayoutParams batLayoutParams = (RelativeLayout.LayoutParams) batLayout.getLayoutParams();
        batLayoutParams.height = screenHeight * 33 / 100;
        batLayout.setLayoutParams(batLayoutParams);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.img_bat_line).getLayoutParams();
        // The battery outline gets 31% of the screen height, the same base the receiver uses for
        // the gauge, so a 100% level reaches this height.
        layoutParams.height = screenHeight * 31 / 100;
        findViewById(R.id.img_bat_line).setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams chargeSymbolParams = (RelativeLayout.LayoutParams) findViewById(R.id.img_charge_symbol).getLayoutParams();
        chargeSymbolParams.height = screenHeight * 15 / 100;
        findViewById(R.id.img_charge_symbol).setLayoutParams(chargeSymbolParams);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops battery broadcasts from reaching views of a
        // destroyed screen. It relies on onCreate having registered batteryReceiver.
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_info_screen);
        logEvent("SV_" + BatteryInfoScreen.class.getSimpleName());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        loadBanner(AdSize.SMART_BANNER, (LinearLayout) findViewById(R.id.banner_container));
        loadScreenHeight();
        bindViews();
        scaleViews();

        try {
            // Keeps only the whole part: 3000.0 becomes "3000.0", splits on the dot to "3000", and
            // shows 3000. A 0.0 fallback shows 0. Any exception, including one thrown inside
            // getBatteryCapacity, leaves the text unchanged.
            String capacity = String.valueOf(getBatteryCapacity());
            String[] capacityParts = capacity.split("\\.");
            int capacityWhole = Integer.parseInt(capacityParts[0]);
            capacityText.setText(String.valueOf(capacityWhole));
        } catch (Exception e) {
            e.printStackTrace();
        }


        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String batteryPercent;
                String voltString;
                String temperatureString;
                int health;
                Float temperatureFloat;
                float voltageFloat;
                int percentage;
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);


                // A missing status extra gives -1, which matches no case, so the charge symbol
                // keeps its current visibility.
                switch (status) {

                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        findViewById(R.id.img_charge_symbol).setVisibility(View.GONE);
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        findViewById(R.id.img_charge_symbol).setVisibility(View.VISIBLE);
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        findViewById(R.id.img_charge_symbol).setVisibility(View.VISIBLE);

                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        findViewById(R.id.img_charge_symbol).setVisibility(View.GONE);
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        findViewById(R.id.img_charge_symbol).setVisibility(View.GONE);

                        break;
                }

                // The level extra is shown as-is without dividing by EXTRA_SCALE, so it reads as a
                // percentage only when that scale is 100.
                percentage = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                batteryPercent = String.valueOf(percentage);
                ((TextView)findViewById(R.id.battery_per)).setText(batteryPercent);
                // The voltage extra is in millivolts, and multiplying by 0.001 gives volts: for
                // example, 4200 becomes about 4.2V.
                voltageFloat = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
                voltageFloat *= 0.001;
                voltString = String.valueOf(voltageFloat);
                ((TextView)findViewById(R.id.tv_volt)).setText(voltString + "V");
                // The temperature extra is in tenths of a degree Celsius: 315 becomes 31.5, which
                // celsiusToFahrenheit turns into 88.7.
                temperatureFloat = (float) intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                temperatureFloat = temperatureFloat / 10;
                temperatureString = String.valueOf(temperatureFloat);
                ((TextView)findViewById(R.id.tv_battemp)).setText(temperatureString);
                ((TextView)findViewById(R.id.tv_battemp_f)).setText(celsiusToFahrenheit(temperatureFloat));
                health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);


                // Each listed health value sets a label and a green or red colour. UNKNOWN sets
                // only the label and keeps the previous colour, and unlisted values change
                // nothing.
                switch (health) {

                    case BatteryManager.BATTERY_HEALTH_COLD:
                        healthText.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
                        healthText.setText(getString(R.string.cold));
                        break;
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        healthText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                        healthText.setText(getString(R.string.dead));
                        break;
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        healthText.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
                        healthText.setText(getString(R.string.good));
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        healthText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                        healthText.setText(getString(R.string.overheat));
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        healthText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                        healthText.setText(getString(R.string.over_voltage));
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        healthText.setText(getString(R.string.unknown));
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                        healthText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
                        healthText.setText(getString(R.string.unspecified_failure));
                        break;
                }


                // The division is integer arithmetic before the float conversion. With
                // screenHeight 2000 and level 50, 2000*31/100 = 620, then 620*50/100 = 310, so
                // each animation step adds 310/30 ≈ 10.33 px.
                final float fillFinal = (screenHeight * 31 / 100) * percentage / 100;
                final float valuePerPercent = fillFinal / 30;

                final Handler handlerFillup = new Handler();

                // After 500 ms the runnable adds one step, then reposts itself every 75 ms while
                // fillHeight stays below fillFinal. Starting from zero in the example above, that
                // is about 30 ticks.
                handlerFillup.postDelayed(new Runnable() {
                    public void run() {
                        fillHeight += valuePerPercent;

                        if (fillHeight < fillFinal) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fillLayout.getLayoutParams();
                            layoutParams.height = (int) fillHeight;
                            fillLayout.setLayoutParams(layoutParams);
                            handlerFillup.postDelayed(this, 75);
                        }
                    }
                }, 500);
                // The gauge is set to the full target height at once. The delayed animation then
                // overwrites it with fillHeight on each later tick.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fillLayout.getLayoutParams();
                layoutParams.height = (int) fillFinal;
                fillLayout.setLayoutParams(layoutParams);


            }
        };

        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once.
        // This must come after bindViews, because onReceive uses the bound fields.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        usageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                PackageManager packageManager = getPackageManager();
                // Checking resolveActivity first avoids ActivityNotFoundException on devices that
                // have no power-usage screen.
                if (packageManager.resolveActivity(i, 0) != null) {
                    startActivity(i);
                }
            }
        });

        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules this screen to close, so the startActivity call that
                // follows still runs, and the saver replaces this screen instead of stacking on
                // top of it.
                finish();
                startActivity(new Intent(BatteryInfoScreen.this, BatterySaverActivity.class));
            }
        });
    }


    private String celsiusToFahrenheit(float tempInCelsius) {
        // Standard conversion, then "#.##" keeps at most two decimals and drops trailing zeros:
        // 31.5 °C gives 88.7, and 30.0 °C gives 86.
        float tempFahrenheit = 9 * tempInCelsius / 5 + 32;
        DecimalFormat df = new DecimalFormat("#.##");
        String fahren = df.format(tempFahrenheit);
        Log.e("=========", "" + fahren);
        return fahren;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item closes the screen, not only the up arrow.
        finish();
        return super.onOptionsItemSelected(item);
    }

}
