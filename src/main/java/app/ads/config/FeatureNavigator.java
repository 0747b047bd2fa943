/*
 * Maps a numeric feature position to the screen that opens for it and to the icon shown for it.
 * getScreenIntent builds an explicit Intent for each position from 1 to 14. Positions 11, 12 and
 * 13 all open the file manager screen, with a movetodetail extra of 1, 3 and 2. Any other position
 * falls back to the junk scanning screen. getIconResource picks a drawable for positions 2 to 13
 * and uses the junk icon for 1, 14 and any other value. Neither method returns null or throws for
 * an unknown position, so callers may pass any int.
 */
package app.ads.config;

import android.content.Context;
import android.content.Intent;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.BatteryInfoScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.DeviceInformationScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.JunkScanningScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneBoostScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.RecordedMediaScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.batterymanager.BatterySaverActivity;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.cooler.CoolerScanScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.duplicatefiles.DupFileHomeScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.screenrecorder.ScreenRecordScren;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.socialcleaner.SocialHomeScreen;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.tools.FileManagerScreen;

public class FeatureNavigator {

    /**
     * The Intent starts null so the check after the switch can tell whether any case matched.
     * Example: position 0 or 15 matches no case and gets the junk scanning Intent; position 12
     * gets the file manager Intent carrying movetodetail 3.
     */
    public static Intent getScreenIntent(Context context, int position) {
        Intent intent = null;
        switch (position) {
            case 1:
                intent = new Intent(context, JunkScanningScreen.class);
                break;
            case 2:
                intent = new Intent(context, PhoneBoostScreen.class);
                break;
            case 3:
                intent = new Intent(context, BatterySaverActivity.class);
                break;
            case 4:
                intent = new Intent(context, CoolerScanScreen.class);
                break;
            case 5:
                intent = new Intent(context, SocialHomeScreen.class);
                break;
            case 6:
                intent = new Intent(context, FileManagerScreen.class);
                break;
            case 7:
                intent = new Intent(context, DupFileHomeScreen.class);
                break;
            case 8:
                intent = new Intent(context, ScreenRecordScren.class);
                break;
            case 9:
                intent = new Intent(context, BatteryInfoScreen.class);
                break;
            case 10:
                intent = new Intent(context, DeviceInformationScreen.class);
                break;
            // Cases are listed out of numeric order, but switch matching does not depend on order,
            // so 12 still maps to extra 3 and 11 to extra 1.
            case 12:
                intent = new Intent(context, FileManagerScreen.class).putExtra("movetodetail", 3);
                break;
            case 11:
                intent = new Intent(context, FileManagerScreen.class).putExtra("movetodetail", 1);
                break;
            case 13:
                intent = new Intent(context, FileManagerScreen.class).putExtra("movetodetail", 2);
                break;
            case 14:
                intent = new Intent(context, RecordedMediaScreen.class);
                break;

        }
        // Fallback for positions with no case, so the method never returns null.
        if( intent==null)
        {
            intent = new Intent(context, JunkScanningScreen.class);
        }
        return intent;
    }
    public static int getIconResource(int position) {
        // Starts at the junk icon, which is therefore the result for position 1 (whose case only
        // breaks), for position 14 and for any position not listed.
        int iconId= R.drawable.junk;
        switch (position) {
            case 1:
                break;
            case 2:
                iconId=R.drawable.memoryboost;
                break;
            case 3:
                iconId=R.drawable.battery_booster;
                break;
            case 4:
                iconId=R.drawable.cpu;
                break;
            case 5:
                iconId=R.drawable.social_cleaner;
                break;
            case 6:
                iconId=R.drawable.file_manager;
                break;
            case 7:
                iconId=R.drawable.duplicate_file;
                break;
                case 8:
                iconId=R.drawable.screen_recording;
                break;
            case 9:
                iconId=R.drawable.batnonsel;
                break;
            case 10:
                iconId=R.drawable.know_device;
                break;
            case 11:
                iconId=R.drawable.unused_icon;
                break;
            case 12:
                iconId=R.drawable.large;
                break;
            case 13:
                iconId=R.drawable.hidden_file;
                break;
        }
        if(iconId==R.drawable.junk)
        {
            iconId=R.drawable.junk;
        }
        return iconId;
    }
}
