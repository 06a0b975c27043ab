/*
 * Shows a four-row help list whose titles and explanations come from string resources, and turns a
 * tap on a row into an outside intent: a web page, a support e-mail prefilled with device details,
 * a store search, or another web page. The screen view and each tap are reported to the analytics
 * tracker obtained in onAttach. Launching goes through ActivityLauncher with a row-specific
 * message for when no app can handle the intent.
 */
package unnamed;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melvitor.voicecallerid.VoiceCallerIDApplication;
import com.melvitor.voicecallerid.donate.R;

/**
 * Shows the help list.
 */
public final class HelpFragment extends ListFragment {
    private Tracker tracker;
    /**
     * Row order here is the position order that onListItemClick switches on, so reordering rows
     * changes which action a tap starts.
     */
    private final static int[][] faqResources = {
            {R.string.title_faq, R.string.explanation_faq},
            {R.string.title_feature_request, R.string.explanation_feature_request},
            {R.string.title_support_us, R.string.explanation_support_us},
            {R.string.title_website, R.string.explanation_website}};

    /**
     * builds the items for our help list
     *
     * @return help text items
     */
    private static String[][] buildFaqItems(Context context) {
        // Each row becomes a {title, explanation} pair, in the same order as the text1 and text2
        // view ids passed to the adapter in onViewCreated.
        String[][] faq = new String[faqResources.length][2];
        for (int i = faqResources.length - 1; i >= 0; i--) {
            faq[i][0] = context.getString(faqResources[i][0]);
            faq[i][1] = context.getString(faqResources[i][1]);
        }

        return faq;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The tracker stays null when no activity is passed, and onListItemClick then skips event
        // reporting.
        if (activity != null) {
            tracker = VoiceCallerIDApplication.getTracker(activity);
            tracker.setScreenName("Help");

            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Items are rebuilt from resources each time the view is created.
        this.setListAdapter(new ViewIdArrayAdapter(
                view.getContext(),
                new int[]{
                        android.R.id.text1,
                        android.R.id.text2},
                buildFaqItems(view.getContext())));
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        Intent launchIntent = new Intent();
        // The missing-browser message is the default; the e-mail and store rows replace it.
        int fail = R.string.common_utils_web_browser_not_found;
        // Positions outside 0..3 keep the "Unknown" label and an intent with no action.
        String label = "Unknown";
        switch (position) {
            case 0:
                launchIntent.setAction(Intent.ACTION_VIEW);
                launchIntent.setData(
                        Uri.parse("http://www.acmeapps.example/voice-caller-id"));
                label = "FAQ";
                break;
            case 1:
                launchIntent.setAction(Intent.ACTION_SEND);
                // The message/rfc822 type limits the handlers to e-mail apps.
                launchIntent.setType("message/rfc822");
                launchIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        "Voice Caller ID");
                launchIntent.putExtra(
                        Intent.EXTRA_EMAIL,
                        new String[]{"contact@acmeapps.example"});
                // The body starts with the device details from buildSystemInfo.
                launchIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        buildSystemInfo(this.getActivity()));
                fail = R.string.common_utils_email_not_found;
                label = "Email";
                break;
            case 2:
                launchIntent.setAction(Intent.ACTION_VIEW);
                // The two literals compared here differ, so the condition is always false and the
                // store search URI is used.
                launchIntent.setData(
                        Uri.parse(
                                "amazon".equals("google")
                                        ? "http://www.amazon.com/gp/mas/dl/android?p=com.melvitor.voicecallerid.donate&showAll=1"
                                        : "market://search?q=pub:%22Acme%20Apps%22"));
                fail = R.string.common_utils_market_not_found;
                label = "Market";
                break;
            case 3:
                launchIntent.setAction(Intent.ACTION_VIEW);
                launchIntent.setData(
                        Uri.parse("http://www.acmeapps.example"));
                label = "Website";
            // Position 3 falls through into default, which only breaks, so it ends like the other
            // cases.
            default:
                break;
        }

        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder("help", "click")
                    .setLabel(label)
                    .build());
        }
        // The activity is used both to launch and to look up the row's failure message.
        Context context = this.getActivity();
        ActivityLauncher.startActivitySafely(
                context,
                launchIntent,
                context.getString(fail));

    }

    /**
     * Builds device specific information to include in support e-mails.
     */
    private static String buildSystemInfo(Context context) {

        StringBuilder builder = new StringBuilder();
        TelephonyManager telephonyManager =
                SystemServices.getTelephonyManager(context);
        Configuration configuration =
                context.getResources().getConfiguration();
        // Two leading line breaks put the details below the start of the body.
        builder.append("\n\nSystem information to help us help you: \n\n");


        String appVersionName = "";
        // If the package lookup fails, the version stays an empty string and the report is still
        // built.
        try {
            appVersionName =
                    context.getPackageManager().getPackageInfo(
                            context.getPackageName(),
                            0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // not a problem
        }

        // Each pair becomes one "label: value" line; the last row has an empty value, leaving a
        // question line for the user to answer.
        String[][] info = new String[][]{
                {"App Version", appVersionName},
                {
                        "Country",
                        telephonyManager.getNetworkCountryIso()},
                {
                        "Carrier",
                        telephonyManager.getNetworkOperatorName()},
                {"Phone", Build.MODEL},
                {
                        "Language",
                        configuration.locale.toString()},
                {
                        "Android version",
                        Build.VERSION.RELEASE},
                {
                        "Are you using a custom version of Android (such as CyanogenMod?)",
                        ""},};
        for (String[] entry : info) {
            builder.append(entry[0])
                    .append(": ")
                    .append(entry[1])
                    .append('\n');
        }

        return builder.toString();
    }
}
