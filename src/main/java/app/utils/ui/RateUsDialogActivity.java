/*
 * Builds and shows a rating dialog on top of BaseActivity. Taps on five star images store the
 * chosen count, and the confirm button then acts on it. Five stars open the app's store listing.
 * One to four stars swap the buttons for a feedback form, and its submit button writes a document
 * to the Firestore feedback collection. Two fields hold shared state: selectedStars, read by the
 * confirm button, and rating, written into the feedback document. AppPreferences records the
 * outcome under RATED2 and the last display time under RATED_PAUSE. The class also offers a
 * plain-text share intent and a toast with a custom layout.
 */
package app.utils.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import app.ads.config.AppPreferences;
import app.ads.config.BaseActivity;
import app.ads.config.SizeFormatter;

import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.PhoneCleaner;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

public class RateUsDialogActivity extends BaseActivity {
    /**
     * Star count that is sent with feedback. It is set together with selectedStars on every star
     * tap but is not reset when a dialog is built. The form is reached only after a tap on stars
     * one to four, so the value sent comes from that tap.
     */
    public int rating;
    /**
     * 0 means no star chosen yet, and the confirm button then does nothing; otherwise it holds 1
     * to 5.
     */
    public int selectedStars;
    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[\\w+-][\\w\\.+-]*@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$"
    );

    public RateUsDialogActivity() {
        super();
        this.selectedStars = 0;
    }

    /**
     * A null or empty string returns false before the pattern is tried.
     */
    public static boolean isValidEmail(final String input_email) {
        return !TextUtils.isEmpty(input_email) && EMAIL_PATTERN.matcher(input_email).matches();
    }

    public int getSelectedStars() {
        return this.selectedStars;
    }

    /**
     * Shares a text made of the app string, a space and the store web link built from this package
     * name. The chooser is shown even when the user has a default share target.
     */
    public void shareApp() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        String link = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        intent.putExtra("android.intent.extra.TEXT", getString(R.string.pcl_whtsapp_line) + " " + link);
        intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.pcl_whtsapp_line));
        this.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Stores the current time in milliseconds as a string under RATED_PAUSE, both here and again
     * just before the dialog is shown.
     */
    public void showRateDialog() {
        final AppPreferences appPreferences = new AppPreferences(this);
        appPreferences.setString("RATED_PAUSE", "" + System.currentTimeMillis());
        final Dialog dialog = new Dialog(this);
        // It must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.dialog_rate_us);
        dialog.setCancelable(true);
        // The back key closes the dialog, but a tap outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        // The window exists only once content is set.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        final ImageView ivFaceStar1 = dialog.findViewById(R.id.face1);
        final ImageView ivFaceStar2 = dialog.findViewById(R.id.face2);
        final ImageView ivFaceStar3 = dialog.findViewById(R.id.face3);
        final ImageView ivFaceStar4 = dialog.findViewById(R.id.face4);
        final ImageView ivFaceStar5 = dialog.findViewById(R.id.face5);
        final TextView tvComment = dialog.findViewById(R.id.face_txt);
        final EditText etFeedbackMesg = dialog.findViewById(R.id.tv_feedback_mesg);
        final EditText etFeedbackEmail = dialog.findViewById(R.id.tv_feedback_email);
        final Button btnSubmit = dialog.findViewById(R.id.btn_submit_feedback);
        // The submit button changes state only when the message text changes, so its look before
        // the first keystroke comes from the layout.
        this.bindSubmitEnabler(etFeedbackMesg, btnSubmit);
        dialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_later).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // With no star chosen, a tap does nothing. With five stars, it sets RATED2 to true, closes
        // the dialog and opens the store listing. With one to four stars, it sets RATED2 to false
        // and hides the rate buttons in favour of the feedback form.
        dialog.findViewById(R.id.ll_yes_txt).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Repeated taps that isDoubleClick reports are ignored, so the store or the form
                // cannot open twice.
                if (isDoubleClick()) return;
                final String packageName = getPackageName();
                final int selectedStars = getSelectedStars();
                if (selectedStars != 1 && selectedStars != 2 && selectedStars != 3 && selectedStars != 4) {
                    if (selectedStars == 5) {
                        dialog.dismiss();
                        appPreferences.setBoolean("RATED2", true);
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=" + packageName));
                            // Tying the intent to the store app's package makes startActivity
                            // throw when that app is absent. The catch then opens the same listing
                            // as a web link.
                            intent.setPackage("com.android.vending");
                            startActivity(intent);
                        } catch (Exception exce) {
                            startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                } else {
                    appPreferences.setBoolean("RATED2", false);
                    dialog.findViewById(R.id.ll_rateus_btn).setVisibility(View.GONE);
                    dialog.findViewById(R.id.feedback_view).setVisibility(View.VISIBLE);
                }
            }
        });
        // Resets the choice for this dialog, so the confirm button stays inert until a star is
        // tapped.
        this.setSelectedStars(0);

        // Each star listener colours every star up to its own position and shows outlines after
        // it. For example, tapping the third star colours stars 1 to 3 and outlines stars 4 and 5.
        // It also shows the rate buttons and the caption and hides the feedback form, so changing
        // the rating after the form opened needs another confirm tap.
        ivFaceStar1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setSelectedStars(1);
                rating = 1;
                ivFaceStar1.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star_color));
                ivFaceStar2.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star));
                ivFaceStar3.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star));
                ivFaceStar4.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star));
                ivFaceStar5.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star));
                dialog.findViewById(R.id.ll_rateus_btn).setVisibility(View.VISIBLE);
                tvComment.setVisibility(View.VISIBLE);
                // Stars one to four all show the option_1 caption; only five stars uses option_5.
                tvComment.setText(RateUsDialogActivity.this.getString(R.string.str_rate_option_1));
                dialog.findViewById(R.id.ll_rateus_btn).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.feedback_view).setVisibility(View.GONE);
            }
        });
        ivFaceStar2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setSelectedStars(2);
                rating = 2;
                ivFaceStar1.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star_color));
                ivFaceStar2.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star_color));
                ivFaceStar3.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star));
                ivFaceStar4.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star));
                ivFaceStar5.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star));
                dialog.findViewById(R.id.ll_rateus_btn).setVisibility(View.VISIBLE);
                tvComment.setVisibility(View.VISIBLE);
                tvComment.setText(RateUsDialogActivity.this.getString(R.string.str_rate_option_1));
                dialog.findViewById(R.id.ll_rateus_btn).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.feedback_view).setVisibility(View.GONE);
            }
        });
        ivFaceStar3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setSelectedStars(3);
                rating = 3;
                ivFaceStar1.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star_color));
                ivFaceStar2.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star_color));
                ivFaceStar3.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star_color));
                ivFaceStar4.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star));
                ivFaceStar5.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star));
                dialog.findViewById(R.id.ll_rateus_btn).setVisibility(View.VISIBLE);
                tvComment.setVisibility(View.VISIBLE);
                tvComment.setText(RateUsDialogActivity.this.getString(R.string.str_rate_option_1));
                dialog.findViewById(R.id.ll_rateus_btn).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.feedback_view).setVisibility(View.GONE);
            }
        });
        ivFaceStar4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setSelectedStars(4);
                rating = 4;
                ivFaceStar1.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star_color));
                ivFaceStar2.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star_color));
                ivFaceStar3.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star_color));
                ivFaceStar4.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star_color));
                ivFaceStar5.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star));
                dialog.findViewById(R.id.ll_rateus_btn).setVisibility(View.VISIBLE);
                tvComment.setVisibility(View.VISIBLE);
                tvComment.setText(RateUsDialogActivity.this.getString(R.string.str_rate_option_1));
                dialog.findViewById(R.id.ll_rateus_btn).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.feedback_view).setVisibility(View.GONE);
            }
        });
        ivFaceStar5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setSelectedStars(5);
                rating = 5;
                ivFaceStar1.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star_color));
                ivFaceStar2.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star_color));
                ivFaceStar3.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star_color));
                ivFaceStar4.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star_color));
                ivFaceStar5.setImageDrawable(
                        RateUsDialogActivity.this.getDrawableCompat(R.drawable.star_color));
                dialog.findViewById(R.id.ll_rateus_btn).setVisibility(View.VISIBLE);
                tvComment.setVisibility(View.VISIBLE);
                tvComment.setText(RateUsDialogActivity.this.getString(R.string.str_rate_option_5));
                dialog.findViewById(R.id.ll_rateus_btn).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.feedback_view).setVisibility(View.GONE);
            }
        });
        // Submission runs in this order: check the network, require an email, validate it against
        // EMAIL_PATTERN, then write to Firestore. Any failed check shows a toast, and an invalid
        // email leaves the dialog open for correction.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isDoubleClick()) return;
                // RATED2 becomes true before any check, so a submission that the email checks
                // reject still records it.
                appPreferences.setBoolean("RATED2", true);
                if (SizeFormatter.isNetworkAvailable(RateUsDialogActivity.this.getApplicationContext())) {
                    Log.e("-----", "btn_user_feedback APi Calling");
                    RateUsDialogActivity.this.getSelectedStars();
                    String feedbackMesg = etFeedbackMesg.getText().toString();
                    String feedbackEmail = etFeedbackEmail.getText().toString();
                    // An empty email and a malformed one get the same hint toast and return
                    // without closing the dialog.
                    if (TextUtils.isEmpty(feedbackEmail)) {
                        Toast.makeText(
                                RateUsDialogActivity.this,
                                RateUsDialogActivity.this.getString(R.string.feedback_email_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!RateUsDialogActivity.isValidEmail(feedbackEmail)) {
                        Toast.makeText(
                                RateUsDialogActivity.this,
                                RateUsDialogActivity.this.getString(R.string.feedback_email_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (SizeFormatter.isNetworkAvailable(RateUsDialogActivity.this.getApplicationContext())) {
                        final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                        final ProgressDialog pd = new ProgressDialog(RateUsDialogActivity.this);
                        pd.setMessage(RateUsDialogActivity.this.getString(R.string.sending));
                        // The progress dialog stays up until one of the Firestore listeners
                        // dismisses it.
                        pd.show();
                        // The timestamp has minute resolution and uses the default locale. Each
                        // submission gets a document of its own with a generated ID.
                        final String format = new SimpleDateFormat("MMM dd,yyyy, hh:mm aaa").format(Calendar.getInstance().getTime());
                        // String concatenation turns a null ID into the text null rather than
                        // leaving a null value.
                        final String androidId = "" + Settings.Secure.getString(RateUsDialogActivity.this.getContentResolver(), "android_id");
                        final Map<String, Object> map = new HashMap<String, Object>();
                        map.put("email", feedbackEmail);
                        map.put("message",feedbackMesg);
                        // Only 1 to 4 reach this point, since the form opens just for those
                        // ratings.
                        map.put("rating", rating);
                        map.put("Order Date", format);
                        map.put("Lang Code", "" + Locale.getDefault().getDisplayLanguage());
                        map.put("Devices ID", androidId);
                        map.put("Model", Build.BRAND + " " + Build.MODEL);
                        map.put("VISIT_FROM", PhoneCleaner.getInstance().message);
                        // The SDK level is stored as a number, while the other device fields are
                        // strings.
                        map.put("OS", Build.VERSION.SDK_INT);
                        map.put("VersionName", "1.0.32");
                        map.put("App", RateUsDialogActivity.this.getString(R.string.app_name));
                        // Listeners added without an executor run on the main thread, so they can
                        // dismiss dialogs and show toasts directly.
                        firestore.collection("feedback").document().set(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(final Void ret) {
                                // Success closes the feedback dialog and the spinner, then
                                // confirms with the custom toast.
                                dialog.dismiss();
                                pd.dismiss();
                                RateUsDialogActivity.this.showToast(RateUsDialogActivity.this.getString(R.string.feedback_submit_success));
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(final Exception ex) {
                                // Failure closes both dialogs, shows an error toast and logs the
                                // exception.
                                dialog.dismiss();
                                pd.dismiss();
                                Toast.makeText(RateUsDialogActivity.this,
                                        RateUsDialogActivity.this.getString(R.string.msg_error_sending_email), Toast.LENGTH_SHORT).show();
                                Log.w("TAG", "Error adding document", ex);
                            }
                        });
                    } else {
                        // Reached only if the network drops between the two checks.
                        dialog.dismiss();
                        Toast.makeText(RateUsDialogActivity.this,
                                RateUsDialogActivity.this.getString(R.string.msg_error_sending_email), Toast.LENGTH_SHORT).show();
                    }
                    // The feedback dialog closes as soon as the write starts; the result arrives
                    // later through the listeners.
                    dialog.dismiss();
                } else {
                    // Without a network, the dialog closes after the toast and nothing is stored
                    // except RATED2.
                    Toast.makeText(RateUsDialogActivity.this,
                            RateUsDialogActivity.this.getString(R.string.no_intenet), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    return;
                }
            }
        });
        // Each underline span covers the whole string so that the text reads as a link.
        final String privacyText = RateUsDialogActivity.this.getString(R.string.pp_);
        final SpannableString privacyLink = new SpannableString(privacyText);
        privacyLink.setSpan(new UnderlineSpan(), 0, privacyText.length(), 0);
        final TextView tv_pp = dialog.findViewById(R.id.tv_pp);
        tv_pp.setText(privacyLink);
        final String laterText = RateUsDialogActivity.this.getString(R.string.later);
        final SpannableString laterLink = new SpannableString(laterText);
        laterLink.setSpan(new UnderlineSpan(), 0, laterText.length(), 0);
        ((TextView) dialog.findViewById(R.id.tv_later)).setText(laterLink);
        // Opens the privacy page with whatever app handles VIEW for web addresses, ignoring
        // repeated taps.
        tv_pp.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                if (isDoubleClick()) {
                    return;
                }
                final Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://app-privacy.example/privacy_policy"));
                RateUsDialogActivity.this.startActivity(intent);
            }
        });
        appPreferences.setString("RATED_PAUSE", "" + System.currentTimeMillis());
        try {
            // The dialog is not shown while the activity is finishing, because its window could no
            // longer host one, and it is not shown twice. Any exception from show is printed and
            // otherwise ignored.
            if (!this.isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Shows text in a custom toast layout at the bottom, for a long time.
     */
    public void showToast(final String text) {
        // The parent looked up among the activity's views is passed as the root. When none exists,
        // inflate returns the toast layout on its own.
        final View view = this.getLayoutInflater().inflate(R.layout.toast_layout, (ViewGroup) this.findViewById(R.id.toast_layout_root));
        ((TextView) view.findViewById(R.id.text)).setText(text);
        // The toast uses the application context, so it is not tied to this activity's window.
        final Toast toast = new Toast(this.getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    public void setSelectedStars(final int selectedStars) {
        this.selectedStars = selectedStars;
    }

    /**
     * Links the button's state to the field's length. A first typed character enables the button,
     * makes it focusable and clickable, and gives it the primary background with white text.
     * Clearing the field reverses all of these and switches to the rate background with black
     * text. For example, typing a then deleting it leaves the button disabled again.
     */
    public final void bindSubmitEnabler(final EditText editText, final Button submitButton) {
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(final Editable s) {
            }

            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // The length is logged at error level on every change.
                Log.e("-------", "onTextChanged : " + s.length());
                if (s.length() > 0) {
                    submitButton.setEnabled(true);
                    submitButton.setFocusable(true);
                    submitButton.setClickable(true);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_drawable_primary));
                    submitButton.setTextColor(getResources().getColor(R.color.white));
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setFocusable(false);
                    submitButton.setClickable(false);
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_drawable_rate));
                    submitButton.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
    }
}
