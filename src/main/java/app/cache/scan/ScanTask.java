/*
 * Scans chat and social app media folders on external storage, and also offers a helper that lists
 * the largest images from the MediaStore. doInBackground replaces the shared ScanResult held by
 * PhoneCleaner. For each app it builds SourceFolder lists, runs one MediaCategory scan per media
 * type, adds the categories to an AppGroup and adds the group to appGroups, then calls categorize
 * at the end. Between steps it checks the shared hasPermission flag and returns early when the
 * flag is true, leaving the result partly filled and uncategorized. Results reach callers only
 * through that shared object, because the method returns null on every path.
 */
package app.cache.scan;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import java.util.ArrayList;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;

public class ScanTask extends AsyncTask<String, String, String> {
    /**
     * Returns the _data column paths of at most 100 images from the MediaStore, largest first. A
     * null cursor yields an empty list, and an exception yields whatever paths were collected
     * before it.
     */
    public static ArrayList<String> queryImagePaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            String[] projection = new String[]{"_data"};
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_size DESC");
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex("_data");
                int size = cursor.getCount();
                // Example: 250 indexed images give 100 paths, and 40 give 40.
                if(size > 100) size = 100;
                for (int i = 0; i < size; i++) {
                    // Rows are visited by position up to the capped count, so rows past the
                    // hundredth are never read.
                    cursor.moveToPosition(i);
                    paths.add(cursor.getString(columnIndex));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }

    @Override
    public String doInBackground(String... params) {
        // The new ScanResult goes in before scanning, so categorize's appending lists start empty.
        // Anyone reading the shared field during the scan sees appGroups growing while the
        // per-type lists stay empty until the end.
        PhoneCleaner.getInstance().scanner = new ScanResult();

        AppGroup whatsapp = new AppGroup(App.WHATSAPP);
        ArrayList<SourceFolder> imageFolders = new ArrayList<>();
        // Every folder sits under the external storage root, and a folder that doesn't exist
        // simply gives an empty category.
        imageFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Images", Direction.RECEIVED));
        // The Sent subfolder is scanned as its own SourceFolder so its entries are tagged SENT;
        // for images, MediaCategory's one-day age rule applies to exactly these paths.
        imageFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Images/Sent", Direction.SENT));
        MediaCategory images = new MediaCategory(MediaType.IMAGES, imageFolders, App.WHATSAPP);
        images.scanFolders();
        whatsapp.categories.add(images);
        // A true hasPermission flag ends the scan here. The WhatsApp group is added only after all
        // five of its categories finish, so any stop before then leaves WhatsApp out of the
        // result.
        if (PhoneCleaner.getInstance().hasPermission) {
            return null;
        }
        ArrayList<SourceFolder> videoFolders = new ArrayList<>();
        videoFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Video", Direction.RECEIVED));
        videoFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Video/Sent", Direction.SENT));
        MediaCategory videos = new MediaCategory(MediaType.VIDEOS, videoFolders, App.WHATSAPP);
        // Each category scan walks the disk and computes a digest per file. These checks between
        // categories, together with the per-file check inside MediaCategory, are the points where
        // a stop takes effect.
        videos.scanFolders();
        whatsapp.categories.add(videos);
        if (PhoneCleaner.getInstance().hasPermission) {
            return null;
        }
        ArrayList<SourceFolder> audioFolders = new ArrayList<>();
        audioFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Audio", Direction.RECEIVED));
        audioFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Audio/Sent", Direction.SENT));
        MediaCategory audios = new MediaCategory(MediaType.AUDIOS, audioFolders, App.WHATSAPP);
        audios.scanFolders();
        whatsapp.categories.add(audios);
        if (PhoneCleaner.getInstance().hasPermission) {
            return null;
        }
        ArrayList<SourceFolder> gifFolders = new ArrayList<>();
        gifFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Animated Gifs", Direction.RECEIVED));
        gifFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Animated Gifs/Sent", Direction.SENT));
        MediaCategory gifs = new MediaCategory(MediaType.GIFS, gifFolders, App.WHATSAPP);
        gifs.scanFolders();
        whatsapp.categories.add(gifs);
        if (PhoneCleaner.getInstance().hasPermission) {
            return null;
        }
        ArrayList<SourceFolder> documentFolders = new ArrayList<>();
        documentFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Documents", Direction.RECEIVED));
        documentFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Documents/Sent", Direction.SENT));
        MediaCategory documents = new MediaCategory(MediaType.DOCUMENTS, documentFolders, App.WHATSAPP);
        documents.scanFolders();
        whatsapp.categories.add(documents);
        // There is no flag check between the WhatsApp documents scan and the Facebook scan.
        PhoneCleaner.getInstance().scanner.appGroups.add(whatsapp);
        AppGroup facebook = new AppGroup(App.FACEBOOK);
        ArrayList<SourceFolder> facebookFolders = new ArrayList<>();
        facebookFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/DCIM/Facebook", Direction.RECEIVED));
        MediaCategory facebookImages = new MediaCategory(MediaType.IMAGES, facebookFolders, App.FACEBOOK);
        facebookImages.scanFolders();
        facebook.categories.add(facebookImages);
        // Facebook, Twitter, Instagram, Messenger, Skype and Snapchat each get a single RECEIVED
        // images category, and each group is added before the flag is checked, so a stop keeps
        // that group.
        PhoneCleaner.getInstance().scanner.appGroups.add(facebook);
        if (PhoneCleaner.getInstance().hasPermission) {
            return null;
        }
        AppGroup twitter = new AppGroup(App.TWITTER);
        ArrayList<SourceFolder> twitterFolders = new ArrayList<>();
        twitterFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/Pictures/Twitter", Direction.RECEIVED));
        MediaCategory twitterImages = new MediaCategory(MediaType.IMAGES, twitterFolders, App.TWITTER);
        twitterImages.scanFolders();
        twitter.categories.add(twitterImages);
        PhoneCleaner.getInstance().scanner.appGroups.add(twitter);
        if (PhoneCleaner.getInstance().hasPermission) {
            return null;
        }
        AppGroup instagram = new AppGroup(App.INSTAGRAM);
        ArrayList<SourceFolder> instagramFolders = new ArrayList<>();
        instagramFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/Pictures/Instagram", Direction.RECEIVED));
        MediaCategory instagramImages = new MediaCategory(MediaType.IMAGES, instagramFolders, App.INSTAGRAM);
        instagramImages.scanFolders();
        instagram.categories.add(instagramImages);
        PhoneCleaner.getInstance().scanner.appGroups.add(instagram);
        if (PhoneCleaner.getInstance().hasPermission) {
            return null;
        }
        AppGroup messenger = new AppGroup(App.MESSANGER);
        ArrayList<SourceFolder> messengerFolders = new ArrayList<>();
        messengerFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/Pictures/Messenger", Direction.RECEIVED));
        MediaCategory messengerImages = new MediaCategory(MediaType.IMAGES, messengerFolders, App.MESSANGER);
        messengerImages.scanFolders();
        messenger.categories.add(messengerImages);
        PhoneCleaner.getInstance().scanner.appGroups.add(messenger);
        if (PhoneCleaner.getInstance().hasPermission) {
            return null;
        }
        AppGroup skype = new AppGroup(App.SKYPE);
        ArrayList<SourceFolder> skypeFolders = new ArrayList<>();
        skypeFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/Pictures/Skype", Direction.RECEIVED));
        MediaCategory skypeImages = new MediaCategory(MediaType.IMAGES, skypeFolders, App.SKYPE);
        skypeImages.scanFolders();
        skype.categories.add(skypeImages);
        PhoneCleaner.getInstance().scanner.appGroups.add(skype);
        if (PhoneCleaner.getInstance().hasPermission) {
            return null;
        }
        AppGroup snapchat = new AppGroup(App.SNAPCHAT);
        ArrayList<SourceFolder> snapchatFolders = new ArrayList<>();
        snapchatFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/Pictures/Snapchat", Direction.RECEIVED));
        MediaCategory snapImages = new MediaCategory(MediaType.IMAGES, snapchatFolders, App.SNAPCHAT);
        snapImages.scanFolders();
        snapchat.categories.add(snapImages);
        PhoneCleaner.getInstance().scanner.appGroups.add(snapchat);
        if (PhoneCleaner.getInstance().hasPermission) {
            return null;
        }
        // Telegram folders are all tagged RECEIVED and have no Sent subfolders; the group joins
        // appGroups only after its fourth category.
        AppGroup telegram = new AppGroup(App.TELEGRAM);
        ArrayList<SourceFolder> telegramImageFolders = new ArrayList<>();
        telegramImageFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/Telegram/Telegram Images", Direction.RECEIVED));
        MediaCategory telegramImages = new MediaCategory(MediaType.IMAGES, telegramImageFolders, App.TELEGRAM);
        telegramImages.scanFolders();
        telegram.categories.add(telegramImages);
        // Checks follow the images and videos scans, and the group is not yet added, so a stop at
        // either point drops Telegram entirely.
        if (PhoneCleaner.getInstance().hasPermission) {
            return null;
        }
        ArrayList<SourceFolder> telegramVideoFolders = new ArrayList<>();
        telegramVideoFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/Telegram/Telegram Video", Direction.RECEIVED));
        MediaCategory telegramVideos = new MediaCategory(MediaType.VIDEOS, telegramVideoFolders, App.TELEGRAM);
        telegramVideos.scanFolders();
        telegram.categories.add(telegramVideos);
        if (PhoneCleaner.getInstance().hasPermission) {
            return null;
        }
        ArrayList<SourceFolder> telegramDocumentFolders = new ArrayList<>();
        telegramDocumentFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/Telegram/Telegram Documents", Direction.RECEIVED));
        MediaCategory telegramDocuments = new MediaCategory(MediaType.DOCUMENTS, telegramDocumentFolders, App.TELEGRAM);
        telegramDocuments.scanFolders();
        telegram.categories.add(telegramDocuments);
        // No flag check sits between the documents and audio scans, so once documents start, both
        // run.
        ArrayList<SourceFolder> telegramAudioFolders = new ArrayList<>();
        telegramAudioFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/Telegram/Telegram Audio", Direction.RECEIVED));
        MediaCategory telegramAudios = new MediaCategory(MediaType.AUDIOS, telegramAudioFolders, App.TELEGRAM);
        telegramAudios.scanFolders();
        telegram.categories.add(telegramAudios);
        PhoneCleaner.getInstance().scanner.appGroups.add(telegram);
        if (PhoneCleaner.getInstance().hasPermission) {
            return null;
        }
        // Hike also keeps its group local until all four categories are scanned. It checks the
        // flag once more after audios and before adding the group, so a stop at that point drops
        // the whole Hike group.
        AppGroup hike = new AppGroup(App.HIKE);
        ArrayList<SourceFolder> hikeImageFolders = new ArrayList<>();
        hikeImageFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/Hike/hike Images", Direction.RECEIVED));
        MediaCategory hikeImages = new MediaCategory(MediaType.IMAGES, hikeImageFolders, App.HIKE);
        hikeImages.scanFolders();
        hike.categories.add(hikeImages);
        if (PhoneCleaner.getInstance().hasPermission) {
            return null;
        }
        ArrayList<SourceFolder> hikeVideoFolders = new ArrayList<>();
        hikeVideoFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/Hike/hike Videos", Direction.RECEIVED));
        // The hike Gif folder is scanned as part of the VIDEOS category, so whatever it yields is
        // typed VIDEOS and lands in the videos list, not in gifs.
        hikeVideoFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/Hike/hike Gif", Direction.RECEIVED));
        MediaCategory hikeVideos = new MediaCategory(MediaType.VIDEOS, hikeVideoFolders, App.HIKE);
        hikeVideos.scanFolders();
        hike.categories.add(hikeVideos);
        if (PhoneCleaner.getInstance().hasPermission) {
            return null;
        }
        ArrayList<SourceFolder> hikeDocumentFolders = new ArrayList<>();
        hikeDocumentFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/Hike/hike Others", Direction.RECEIVED));
        MediaCategory hikeDocuments = new MediaCategory(MediaType.DOCUMENTS, hikeDocumentFolders, App.HIKE);
        hikeDocuments.scanFolders();
        hike.categories.add(hikeDocuments);
        ArrayList<SourceFolder> hikeAudioFolders = new ArrayList<>();
        hikeAudioFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/Hike/hike Voice Messages", Direction.RECEIVED));
        // Voice messages and audios share one AUDIOS category, and both are tagged RECEIVED.
        hikeAudioFolders.add(new SourceFolder(Environment.getExternalStorageDirectory() + "/Hike/hike Audios", Direction.RECEIVED));
        MediaCategory hikeAudios = new MediaCategory(MediaType.AUDIOS, hikeAudioFolders, App.HIKE);
        hikeAudios.scanFolders();
        hike.categories.add(hikeAudios);
        if (PhoneCleaner.getInstance().hasPermission) {
            return null;
        }
        PhoneCleaner.getInstance().scanner.appGroups.add(hike);
        // Reached only when no step stopped early, so a categorized result means every app was
        // scanned.
        PhoneCleaner.getInstance().scanner.categorize();
        // Callers read the scan output from the shared ScanResult, not from this return value.
        return null;
    }
}
