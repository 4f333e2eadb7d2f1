/*
 * Runs a tabbed browser screen. Each tab is an AlbumWebView kept in AlbumManager, in the albums
 * list and as a tab view in tabContainer, and the shown tab is the single child of mainContent.
 * The address box, home button, bookmarks, menu popup and long-press dialogs either load pages
 * through currentWebView or open new tabs. Tabs report back through the BrowserController methods.
 * onProgressChanged, showAlbum and closeAlbum keep currentAlbum, currentWebView, the address text
 * and the choice between mainContent and the blank infoText in step. Back presses end in a rate
 * dialog, shown at most once per activity instance, or in an exit dialog that carries a native ad.
 */
package com.solvinor.anonymousbrowser;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Selection;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvinor.anonymousbrowser.Methods.BrowserUtils;
import com.solvinor.anonymousbrowser.Methods.ToastUtils;
import com.solvinor.anonymousbrowser.Methods.ViewUtils;
import com.solvinor.anonymousbrowser.Methods.WebUtils;
import com.solvinor.anonymousbrowser.browser.Album;
import com.solvinor.anonymousbrowser.browser.AlbumManager;
import com.solvinor.anonymousbrowser.browser.AppInitializer;
import com.solvinor.anonymousbrowser.browser.BrowserController;
import com.solvinor.anonymousbrowser.browser.ConfigLoader;
import com.solvinor.anonymousbrowser.bookmark.BookmarkDatabase;
import com.solvinor.anonymousbrowser.view.AlbumWebView;
import com.solvinor.anonymousbrowser.view.TouchBlockerLayout;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements BrowserController so that each AlbumWebView, once given this activity through
 * setBrowserController, can hand its load progress, fullscreen and file-chooser requests and its
 * tab show and close events back to this screen.
 */
public class IncognitoBrowserActivity extends AppCompatActivity implements BrowserController {
    /**
     * Built anew by each showExitDialog call. populateNativeAd looks up the ad container inside
     * this dialog, so the dialog must exist and be shown before an ad load finishes.
     */
    Dialog exitDialog;
    /**
     * Subfolder under the public Pictures directory where createImageFile puts the photo files
     * handed to the camera by the page file chooser.
     */
    private static final String FOSS_FOLDER = "/FOSS_Browser_temp";
    /**
     * Request code for the page file chooser. onActivityResult handles only this code and passes
     * every other result on to the superclass.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Request code for WRITE_EXTERNAL_STORAGE, asked for before an image download.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE=102;
    /**
     * Request code used when the app's system settings page is opened from a permission dialog. No
     * result for it is handled here, so it falls through to the superclass.
     */
    private static final int REQUEST_APP_SETTINGS=103;

    /**
     * The "file:" URI string of the last photo file given to the camera. onActivityResult returns
     * it when the camera comes back without data of its own.
     */
    private String cameraImagePath;
    /**
     * tabContainer holds one view per tab, in AlbumManager order. overviewTop is the header made
     * visible together with the tab overview.
     */
    private LinearLayout tabContainer,overviewTop;
    /**
     * Address box. Many actions test whether it is empty to decide whether a real page is showing:
     * refresh, copy, share, open-with, reader mode, save, and the progress handler.
     */
    private EditText urlEditText;
    /**
     * Shows the tab count as text. Tapping it opens the tab overview.
     */
    private Button tabCountButton;
    SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressBar;
    RelativeLayout inputLayout;
    /**
     * Layer placed over the decor view to hold a page's fullscreen view. It is null when no
     * fullscreen view is showing, and onBackPressed uses that as one of its fullscreen tests.
     */
    private FrameLayout fullscreenHolder;
    private FrameLayout mainContent;
    /**
     * The WebView that reload, navigation, menu actions and the address box act on. Several
     * methods point it back at currentAlbum whenever the two differ.
     */
    private AlbumWebView currentWebView;
    /**
     * The page's fullscreen view while one is showing. onShowCustomView refuses a second one while
     * this is set.
     */
    private View customView;
    TextView infoText;
    /**
     * Orientation requested before fullscreen began. exitFullscreen puts it back.
     */
    private int savedOrientation;
    private Activity activity;
    private Context context;
    /**
     * Callback from the page's fullscreen request. exitFullscreen calls onCustomViewHidden on it
     * so the page leaves fullscreen too.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Set only when the fullscreen view's focused child is a VideoView, so that the end of
     * playback can close fullscreen.
     */
    private VideoView fullscreenVideoView;
    /**
     * Pending answer for a page's file input. onActivityResult answers it and then clears it. A
     * newer chooser request answers the old one with null before replacing it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Tab shown in mainContent. It is null in onCreate before the first tab exists and again after
     * the last tab is closed; loadUrlFromInput and showAlbum branch on that.
     */
    private Album currentAlbum = null;
    /**
     * Same tabs as AlbumManager, kept in creation order. Tabs are added in openNewTab and removed
     * in closeAlbum.
     */
    ArrayList<AlbumWebView> albums = new ArrayList<>();
    /**
     * Tab options panel, shown with the overview. hideTabsOption hides it on back, on resume and
     * when a new tab is opened.
     */
    public static RelativeLayout tabsOptions;
    /**
     * Storage-permission dialog with Open Settings and Later buttons. Both buttons reach it
     * through this field, and Later finishes the activity.
     */
    AlertDialog permissionDialog;
    ImageView menuButton;
    PopupWindow menuPopup;
    /**
     * Created in onCreate and replaced with a fresh instance each time a bookmark is added; that
     * fresh instance is closed right after the insert.
     */
    BookmarkDatabase bookmarkDatabase;
    ImageView homeWebButton;
    /**
     * Preferences file "rateus". Its int "ratebl" counts taps on the rate-now button, and the rate
     * dialog appears only while that count is below 1.
     */
    SharedPreferences rateUsPreferences;
    SharedPreferences.Editor rateUsEditor;
    Dialog rateDialog;

    /**
     * Preloaded in onCreate. It is shown after reader mode or settings is opened, and only if it
     * has finished loading.
     */
    private InterstitialAd interstitialAd;

    /**
     * Replaced on every loadNativeAd call. The listener compares the loaded ad with this field so
     * that an ad requested for an earlier exit dialog is ignored.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout nativeAdView;
    /**
     * Image address from the last image long-press. It is kept in a field so that
     * onRequestPermissionsResult can start the download once storage permission is granted.
     */
    String longClickUrl;
    /**
     * Receiver registered in onCreate for download-complete broadcasts and unregistered in
     * onDestroy. Its body does nothing.
     */
    BroadcastReceiver onComplete;
    int rateCount = 0;
    /**
     * Set the first time the rate dialog is shown, so later back presses in this activity instance
     * go straight to the exit dialog even if the user chose Later.
     */
    boolean rateDialogShown = false;
    ImageView addNewTabButton;
    /**
     * Running number stored as the tag of each new tab view. It only grows, so tags stay unique
     * even after tabs close.
     */
    int tabCounter = 0;

    String logTag="Exit";

    /**
     * Hides the soft keyboard for the activity's window. When nothing has focus, a fresh View is
     * used so there is still a View to take the window token from.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Shows a dimmed, centered exit dialog whose Yes button finishes the activity and whose No
     * button only dismisses it. The native ad load starts after show, so its listener finds the ad
     * container in the dialog.
     */
    private void showExitDialog(Context context){
        exitDialog=new Dialog(context);
        exitDialog.setContentView(R.layout.exit_dlg_view);
        exitDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window dialogWindow = exitDialog.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        // Copies the window's attributes and then overrides width, dim and flags. Assigning flags
        // replaces every earlier flag with FLAG_DIM_BEHIND. The width is the screen width divided
        // by 1.2, so a 1080-pixel-wide screen gives a 900-pixel dialog.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(exitDialog.getWindow().getAttributes());
        lp.width = (int) ((Resources.getSystem().getDisplayMetrics().widthPixels) / 1.2);
        lp.dimAmount = 0.7f;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        exitDialog.getWindow().setAttributes(lp);
        exitDialog.show();
        loadNativeAd(context);
        TextView noButton=exitDialog.findViewById(R.id.No_btn);
        TextView yesButton=exitDialog.findViewById(R.id.Yes_btn);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
       yesButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               exitDialog.dismiss();
               finish();
           }
       });
    }
    /**
     * Chooses a hardware layer from KitKat on and a software layer on older releases. It is
     * applied to mainContent on every progress report.
     */
    private void enableHardwareLayer(View view) {
        view.setLayerType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT? View.LAYER_TYPE_HARDWARE: View.LAYER_TYPE_SOFTWARE,null);
    }
    /**
     * Runs when an ad has loaded. It drops the ad's earlier view registration, inflates the ad
     * layout into the exit dialog's container, and puts the ad-choices view first in its own
     * container. It then fills the text views and registers the title and call-to-action as the
     * only clickable views; the media and icon views are passed separately for the library to
     * fill.
     */
    private void populateNativeAd(NativeAd nativeAd, Context context) {
        nativeAd.unregisterView();
        nativeAdLayout=exitDialog.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(context);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_dialog, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);
        LinearLayout adChoicesContainer = exitDialog.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE, so the dialog layout keeps the button's space when the ad
        // has no call-to-action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(
                nativeAdView,
                nativeAdMedia,
                nativeAdIconView,
                clickableViews);
    }
    
    /**
     * Loads an address from home or bookmarks into the current tab after trimming it and passing
     * it through WebUtils.formatUrl. Like the other tab methods it is synchronized on the
     * activity.
     */
    private synchronized void loadUrlFromInput(String url) {
        // With every tab closed there is no tab to load into, so the page opens in a new one.
        if (currentAlbum == null) {
            openNewTab(getString(R.string.app_name), WebUtils.formatUrl(context, url.trim()), false);
            return;
        }
        // Text zoom is re-read from preferences before each load, so a changed size takes effect
        // on the new page.
        applyTextZoom();
        currentWebView.loadUrl(WebUtils.formatUrl(context, url.trim()));
        mainContent.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.GONE);
        // If the current WebView is the shown tab, the box takes its URL. Otherwise currentWebView
        // is pointed back at the tab and the progress handler redraws the screen from that tab's
        // own progress.
        if (currentWebView == currentAlbum) {
            urlEditText.setText(currentWebView.getUrl());
        } else {
            currentWebView = (AlbumWebView) currentAlbum;
            onProgressChanged(currentWebView.getProgress());
        }
    }
    /**
     * Creates a tab, makes it current, registers it for long-press menus, appends it to
     * AlbumManager, albums and tabContainer, and shows it. With useHomeURL the home-page
     * preference decides what appears: the default value shows the blank info page, and any other
     * value loads that page. Without useHomeURL the given url loads. Loads happen after an 800 ms
     * delay.
     */
    private synchronized void openNewTab(String albumTitle, final String url, boolean useHomeURL) {
        infoText.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.VISIBLE);
        homeWebButton.setImageResource(R.drawable.ic_home);
        currentWebView = new AlbumWebView(context);
        currentWebView.setBrowserController(this);
        currentWebView.setAlbumTitle(albumTitle);
        registerForContextMenu(currentWebView);
        ViewUtils.layoutView(context,currentWebView);
        View webviewAlbum = currentWebView.getAlbumView();
        // When a tab is already open, the new one goes at the end: its index is the current count.
        // With 2 tabs it is added at index 2 and the counter reads 3. With no current tab the
        // counter restarts at 1.
        if (currentAlbum!=null){
            int albumIndex=AlbumManager.getAlbumCount();
            AlbumManager.addAlbum(currentWebView,albumIndex);
            tabContainer.addView(webviewAlbum,albumIndex,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            tabCountButton.setText(albumIndex+1+"");
        }else {
            tabCountButton.setText("1");
            AlbumManager.addAlbum(currentWebView);
            // In this overload the two ints are the width and height of the view, not a position.
            tabContainer.addView(webviewAlbum,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        albums.add(currentWebView);
        // showAlbum runs updateForCurrentAlbum. A new tab's title is the one passed in, so an
        // app-name title first shows the blank page.
        showAlbum(currentWebView);

        // The tag is set after the tab is shown, from the running counter.
        webviewAlbum.setTag(tabCounter);
        tabCounter++;
        if (useHomeURL) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            final String homeUrl = preferences.getString("homeurl", "https://www.");
            // "https://www." is the default value and means no home page is set
            if (homeUrl.equalsIgnoreCase("https://www.")){
                urlEditText.setText("");
                Bitmap bitmap = BitmapFactory.decodeResource(
                        context.getResources(),
                        R.drawable.default_tab);
                currentAlbum.setAlbumCover(bitmap);
                currentAlbum.setAlbumTitle(getResources().getString(R.string.app_name));
                mainContent.setVisibility(View.GONE);
                infoText.setVisibility(View.VISIBLE);
            }else {
                mainContent.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.GONE);
                // currentWebView is read when the delay ends. If another tab became current during
                // the 800 ms, that tab receives the load.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentWebView.loadUrl(homeUrl);
                        urlEditText.setText(homeUrl);
                    }
                },800);
            }
        } else{
            mainContent.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentWebView.loadUrl(url);
                    urlEditText.setText(url);
                }
            },800);
        }
    }
    // Load Native Ads Code
    private void loadNativeAd(final Context context) {
        // Creates a fresh ad object for each exit dialog, under the placement id kept in the
        // string resources. Load, error, click and impression events are logged under logTag.
        nativeAd = new NativeAd(context, context.getString(R.string.Native));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(logTag, "Native ad finished downloading all assets.");
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "Native ad failed to load: " + adError.getErrorMessage());
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a load that belongs to an ad object other than the one now in the field,
                // for example an ad requested for an earlier exit dialog.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                populateNativeAd(nativeAd, context);
                Log.d(logTag, "Native ad is loaded and ready to be displayed!");
            }
            @Override
            public void onAdClicked(Ad ad) {
                Log.d(logTag, "Native ad clicked!");
            }
            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(logTag, "Native ad impression logged!");
            }
        };
        NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build();
        nativeAd.loadAd(loadAdConfig);
    }
    /**
     * Receives the reply to WebView.requestFocusNodeHref for images inside links; the link address
     * arrives in the message data under "url". It shows the long-press dialog with copy, share and
     * open in new tab, and the download entry hidden. A reply without a url does nothing.
     */
    private Handler linkHandler=new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            final String url=msg.getData().getString("url");
            if (url !=null){
                final Dialog dialog=new Dialog(IncognitoBrowserActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.longclickoptions);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                TextView text = dialog.findViewById(R.id.linktext);
                text.setText(url);
                TextView coplinktext = dialog.findViewById(R.id.coplinktext);
                coplinktext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("Copied text",url);
                        manager.setPrimaryClip(clipData);
                        Toast.makeText(activity, "Link Copied",Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                });
                TextView sharelinktext = dialog.findViewById(R.id.sharelinktext);
                sharelinktext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
                        startActivity(Intent.createChooser(shareIntent, "Share with"));
                        dialog.dismiss();
                    }
                });
                TextView downloadlinktext = dialog.findViewById(R.id.downloadlinktext);

                downloadlinktext.setVisibility(View.GONE);
                TextView newtablinktext = dialog.findViewById(R.id.openinnewtablinktext);
                // Matches both http and https. Other schemes, such as mailto or javascript, cannot
                // be opened in a new tab from here.
                if (!url.startsWith("http"))
                    newtablinktext.setVisibility(View.GONE);
                newtablinktext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNewTab(getString(R.string.app_name), url, false);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    };
    /**
     * Shows the rate dialog only while the stored count is below 1 and it has not yet appeared in
     * this activity instance; any other call opens the exit dialog instead. The layout follows the
     * current orientation. The dialog cannot be cancelled by back, so the user must choose Later
     * or Rate now.
     */
    private void showRateDialog(){
        rateUsPreferences=getSharedPreferences("rateus", Context.MODE_PRIVATE);
        rateUsEditor =rateUsPreferences.edit();
        rateCount=rateUsPreferences.getInt("ratebl",0);
        if (rateCount < 1 && !rateDialogShown) {
            rateDialogShown = true;
            rateDialog =new Dialog(IncognitoBrowserActivity.this);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                rateDialog.setContentView(R.layout.rate_dialog);
            }else {
                rateDialog.setContentView(R.layout.land_rate_dialog);
            }
           rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            rateDialog.setCancelable(false);
            ImageView later = rateDialog.findViewById(R.id.later_rate_btn);
            ImageView now = rateDialog.findViewById(R.id.rate_now_btn);
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rateDialog.dismiss();
                }
            });
            now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rate now stores count 1 with a synchronous commit before opening the store
                    // page. Later stores nothing, so the dialog can appear again in a new activity
                    // instance.
                    rateDialog.dismiss();
                    rateCount++;
                    rateUsEditor.putInt("ratebl",rateCount);
                    rateUsEditor.commit();
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    rateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(rateIntent);

                }
            });
            rateDialog.show();
        }else{
            showExitDialog(IncognitoBrowserActivity.this);
        }
    }
    /**
     * Sends the current page to the system print service as a job named from its URL by
     * BrowserUtils.buildFileName. The Downloads path is used only to build a file name; removing
     * ".pdf" from it gives the job name, so a page named "news" yields "news" again. No file is
     * written here. Any exception is printed and swallowed.
     */
    private void printCurrentPage() {
        try {
            String pdfName = BrowserUtils.buildFileName(currentWebView.getUrl());
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File printFile = new File(file, pdfName + ".pdf");
            String jobName = printFile.getName().replace(".pdf","");
            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
            PrintDocumentAdapter printAdapter = currentWebView.createPrintDocumentAdapter(pdfName);
            Objects.requireNonNull(printManager).print(jobName, printAdapter, new PrintAttributes.Builder().build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns a photo file in the app's Pictures subfolder, named by the current time in
     * milliseconds plus ".jpg": a time of 12345 ms gives "12345.jpg". The mkdirs result is not
     * checked, so the returned File may point into a folder that does not exist.
     */
    private File createImageFile(){
        String timeStamp = Objects.toString(System.currentTimeMillis(),null);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String dirPath = dir+FOSS_FOLDER;
        File fileDir = new File(dirPath);
        fileDir.mkdirs();
        String imageFileName = timeStamp + ".jpg";
        return new File(fileDir, imageFileName);
    }
    /**
     * Finds the overview views. It must run before anything opens the overview or adds a tab view,
     * which is why onCreate calls it before the first openNewTab.
     */
    private void bindTabViews(){
        tabContainer=findViewById(R.id.tab_container);
        overviewTop=findViewById(R.id.overview_top);
    }
    /**
     * Binds the address bar, tab counter and progress bar and wires their listeners. onCreate
     * calls it after setContentView.
     */
    private void bindViews(){
        inputLayout=findViewById(R.id.website_inputtextlayout);
        infoText=findViewById(R.id.info_txt);
        infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabsOptions.setVisibility(View.GONE);

            }
        });
        urlEditText=findViewById(R.id.website_inputtext);

        tabCountButton=findViewById(R.id.tabs_layout);
        tabCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the overview only when at least one tab exists. After the last tab closes,
                // the counter is blank and tapping it does nothing.
                if (AlbumManager.getAlbumCount() >= 1) {
                    addNewTabButton.setVisibility(View.VISIBLE);
                    showOverview();
                }
            }
        });
        progressBar =findViewById(R.id.main_progress_bar);
        // An empty entry shows a toast and consumes the action. Otherwise the page area is shown,
        // and 100 ms later the formatted address loads, the keyboard hides and the box shows the
        // WebView's URL. Returning false leaves the action unconsumed.
        urlEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                final String url = urlEditText.getText().toString().trim();
                if (url.isEmpty()) {
                    ToastUtils.showToast(context, getString(R.string.input_empty));
                    return true;
                }
                mainContent.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentWebView.loadUrl(WebUtils.formatUrl(context, url));
                        hideKeyboard(activity);
                        urlEditText.setText(currentWebView.getUrl());
                    }
                },100);
                return false;
            }
        });
        // Both callbacks are empty in this class, so these calls have no effect here.
        onPageStarted();
        onLoadComplete();
    }
    /**
     * Shows the header, options panel and tab strip together. hideTabsOption hides only the
     * options panel.
     */
    private void showOverview() {
        overviewTop.setVisibility(View.VISIBLE);
        tabsOptions.setVisibility(View.VISIBLE);
        tabContainer.setVisibility(View.VISIBLE);
    }
    /**
     * Treats a tab whose title contains the app name as blank: it shows the info text and default
     * cover, loads an empty address and clears the box. Any other tab shows its page, and
     * currentWebView is synced to the tab. currentAlbum must not be null.
     */
    private void updateForCurrentAlbum(){
        if (currentAlbum.getAlbumTitle().contains(getResources().getString(R.string.app_name))){
            mainContent.setVisibility(View.GONE);
            infoText.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapFactory.decodeResource(
                    context.getResources(),
                    R.drawable.default_tab);
            currentAlbum.setAlbumCover(bitmap);
            currentWebView = (AlbumWebView) currentAlbum;
            currentWebView.loadUrl("");
            urlEditText.setText("");

        }else {
            mainContent.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.GONE);
            if (currentWebView == currentAlbum) {
                urlEditText.setText(currentWebView.getUrl());
            } else {
                currentWebView = (AlbumWebView) currentAlbum;
                onProgressChanged(currentWebView.getProgress());
            }
        }
    }
    /**
     * Receives load progress. While the address box is empty it does nothing, so blank tabs keep
     * the info page. Below 100 the bar is shown. At 100 the bar hides and a cover bitmap is
     * captured from the tab. When currentWebView differs from the tab, it switches and calls
     * itself again with the tab's own progress.
     */
    @Override
    public synchronized void onProgressChanged(int progress) {
        if (urlEditText.getText().length()>0){
            progressBar.setProgress(progress);
            // updateForCurrentAlbum may clear the address box and hide mainContent for a blank
            // tab; the lines after it show mainContent again.
            updateForCurrentAlbum();
            mainContent.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.GONE);
            if (currentWebView == currentAlbum) {
                urlEditText.setText(currentWebView.getUrl());
            } else {
                currentWebView = (AlbumWebView) currentAlbum;
                onProgressChanged(currentWebView.getProgress());
            }
            enableHardwareLayer(mainContent);
            currentWebView.requestFocus();
            if (progress < 100) {
                progressBar.setVisibility(View.VISIBLE);
            } else{
                onPageStarted();
                progressBar.setVisibility(View.GONE);
                // Passes 144, 108 and the RGB_565 format to ViewUtils.captureView. RGB_565 uses 2
                // bytes per pixel and has no alpha channel.
                Bitmap bitmap = ViewUtils.captureView(
                        (View) currentAlbum,
                        144.0F,
                        108.0F,
                        Bitmap.Config.RGB_565);
                currentAlbum.setAlbumCover(bitmap);
            }
        }
    }
    /**
     * Handles a page's fullscreen request, such as a video. The view goes into a
     * TouchBlockerLayout over the decor view, the tab is hidden, and the screen stays on. A
     * request that comes while one is already showing is refused at once through its callback. If
     * the focused child is a VideoView, the end of playback closes fullscreen.
     */
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (view == null)
            return;
        enterFullscreen();
        if (customView != null && callback != null){
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        // Saved before anything changes, so exitFullscreen can restore the earlier orientation.
        savedOrientation = getRequestedOrientation();
        fullscreenHolder = new TouchBlockerLayout(context);
        fullscreenHolder.addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ((FrameLayout) getWindow().getDecorView()).addView(fullscreenHolder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        customView.setKeepScreenOn(true);
        ((View) currentAlbum).setVisibility(View.GONE);
        if (view instanceof FrameLayout){
            FrameLayout frameLayout = (FrameLayout) view;
            if (frameLayout.getFocusedChild() instanceof VideoView) {
                fullscreenVideoView = (VideoView) frameLayout.getFocusedChild();
                fullscreenVideoView.setOnErrorListener(new FullscreenVideoListener());
                fullscreenVideoView.setOnCompletionListener(new FullscreenVideoListener());
            }
        }
        customViewCallback = callback;
    }
    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> callback) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager())!=null){
            File imageFile = null;
            try {
                imageFile = createImageFile();
                intent.putExtra("PhotoPath",cameraImagePath);
            } catch (Exception e) {}
            if (imageFile != null){
                // The "file:" prefix lets Uri.parse turn the stored string back into a file URI
                // when the camera result arrives.
                cameraImagePath = "file:" + imageFile.getAbsolutePath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            } else {
                intent = null;
            }
        }
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileIntent.setType("*/*");

        // With no camera intent the chooser gets an empty extra-intents array, so only the file
        // picker is offered.
        Intent[] intentArray;
        if (intent != null)
            intentArray = new Intent[]{intent};
        else
            intentArray = new Intent[0];

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, fileIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }
    @Override
    public void closeAlbum(final Album album) {
        if (AlbumManager.getAlbumCount() == 0){
            showRateDialog();
        } else if (AlbumManager.getAlbumCount() == 1){
            tabCountButton.setText("");
            currentAlbum=null;
            inputLayout.setVisibility(View.GONE);
            tabContainer.removeView(album.getAlbumView());
            AlbumManager.removeAlbum(album);
            albums.remove(album);
            ((AlbumWebView) album).destroy();
            // The closed tab's address is no longer there to copy, share or read.
            urlEditText.setText("");
            homeWebButton.setImageResource(R.drawable.ic_plus_sign);
            infoText.setVisibility(View.GONE);
            hideTabsOption();
        } else {
            infoText.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.VISIBLE);
            homeWebButton.setImageResource(R.drawable.ic_home);
            // The counter is set to count minus one before the removal lowers the count.
            tabCountButton.setText((AlbumManager.getAlbumCount()-1)+"");
            tabContainer.removeView(album.getAlbumView());
            // The index is read before removal, because afterwards the tab is no longer in
            // AlbumManager.
            int index = AlbumManager.getAlbumIndex(album);
            AlbumManager.removeAlbum(album);
            albums.remove(album);
            ((AlbumWebView) album).destroy();
            // Closing the last of three tabs, at index 2, leaves a count of 2, so the index clamps
            // to 1. Closing index 0 of three shows the tab that moved to index 0.
            if (index >= AlbumManager.getAlbumCount()) {
                index = AlbumManager.getAlbumCount() - 1;
            }
            Album newAlbum = AlbumManager.getAlbum(index);
            showAlbum(newAlbum);
        }
    }
    @Override
    public synchronized void showAlbum(Album album) {
        if (currentAlbum != null) {
            currentAlbum.deactivate();
            View v = (View) album;
            mainContent.removeAllViews();
            mainContent.addView(v);
        } else {
            mainContent.removeAllViews();
            mainContent.addView((View) album);
        }
        currentAlbum = album;
        currentAlbum.activate();
        updateForCurrentAlbum();
    }
    /**
     * The album argument is not used; every call ends in the rate or exit dialog.
     */
    public synchronized void onAlbumRequested(Album album) {
        showRateDialog();
    }
    @Override
    public boolean exitFullscreen() {
        if (customView!=null && customViewCallback!=null && currentAlbum!=null) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((FrameLayout)getWindow().getDecorView()).removeView(fullscreenHolder);
            customView.setKeepScreenOn(false);
            customViewCallback.onCustomViewHidden();
            ((View)currentAlbum).setVisibility(View.VISIBLE);
            fullscreenHolder = null;
            customView = null;
            if (fullscreenVideoView != null){
                fullscreenVideoView.setOnErrorListener(null);
                fullscreenVideoView.setOnCompletionListener(null);
                fullscreenVideoView = null;
            }
            setRequestedOrientation(savedOrientation);
            // Clears any selection left in the address text while fullscreen was showing.
            Selection.removeSelection(urlEditText.getText());
            return true;
        }
        return false;
    }
    @Override
    public void onLoadComplete() {
    }
    @Override
    public void hideTabsOption() {
        tabsOptions.setVisibility(View.GONE);
    }
    @Override
    public void onPageStarted() {
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE && filePathCallback != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK){
                // The camera answers with no intent, or one without data: the photo is in the file
                // that it was handed.
                if (intent == null || intent.getData() == null) {
                    if (cameraImagePath != null) {
                        results = new Uri[]{Uri.parse(cameraImagePath)};
                    }
                } else {
                    // A picker returns its choice as the intent's data, usually a content URI, and
                    // that is handed to the page.
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            filePathCallback.onReceiveValue(results);
            // Cleared so that a later onShowFileChooser does not answer this request a second
            // time.
            filePathCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
    @Override
    public void onBackPressed(){
        hideKeyboard(activity);
        hideTabsOption();
        if ((fullscreenHolder != null) || (customView != null) || (fullscreenVideoView != null)) {
            exitFullscreen();
        } else {
            if (tabsOptions.getVisibility() == View.VISIBLE) {
                tabsOptions.setVisibility(View.GONE);
            } else if (mainContent.getVisibility() != View.GONE && currentWebView.canGoBack()) {
                currentWebView.goBack();
                urlEditText.setText(currentWebView.getUrl());
            } else if (mainContent.getVisibility() != View.GONE && mainContent.getVisibility() == View.VISIBLE && currentAlbum != null) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                final String homeUrl = preferences.getString("homeurl", "https://www.");
                // A page counts as home when its URL contains the home preference, subpages
                // included. Back on home goes to the exit flow. Back on any other page, or when no
                // home is set, blanks the tab instead.
                if (homeUrl.equals("https://www.") || !currentWebView.getUrl().contains(homeUrl)) {
                    urlEditText.setText("");
                    progressBar.setVisibility(View.GONE);
                    mainContent.setVisibility(View.GONE);
                    infoText.setVisibility(View.VISIBLE);
                    Bitmap bitmap = BitmapFactory.decodeResource(
                            context.getResources(),
                            R.drawable.default_tab);
                    currentAlbum.setAlbumCover(bitmap);
                    currentAlbum.setAlbumTitle(getResources().getString(R.string.app_name));
                } else {
                    onAlbumRequested(currentAlbum);
                }
            } else {
                onAlbumRequested(currentAlbum);
            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if ((rateDialog!=null)&&(rateDialog.isShowing())){
            rateDialog.dismiss();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // enableSlowWholeDocumentDraw must be called before any WebView is created, which is why
        // it runs before the first tab. It lets printing and capture draw the whole page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        // Allows disk and network work on the main thread for the rest of this thread's life.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        context=this;
        activity=this;
        bookmarkDatabase=new BookmarkDatabase(this);
        // currentAlbum is still null here, so currentWebView stays null until openNewTab creates
        // the first tab.
        currentWebView = (AlbumWebView) currentAlbum;
        setContentView(R.layout.activity_incognito_browser);
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial));
        interstitialAd.loadAd();
        AudienceNetworkAds.initialize(this);
        // Initialised before any tab exists, since openNewTab and the tab buttons all go through
        // AlbumManager.
        AlbumManager.init();
        tabsOptions=findViewById(R.id.tabs_option);
        menuButton=findViewById(R.id.menu_img);
        // Each tap builds a new popup from the menu layout. Every entry acts on currentWebView or
        // the address text, then dismisses the popup.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  menuPopup=new PopupWindow(IncognitoBrowserActivity.this);
                  menuPopup.setBackgroundDrawable(new BitmapDrawable());
                  View web_popup_menu=getLayoutInflater().inflate(R.layout.web_menu,null);
                  menuPopup.setContentView(web_popup_menu);
                  ImageView forward_btn=web_popup_menu.findViewById(R.id.forward_btn);
                  forward_btn.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          // Forward shows the page area again, since a blank tab may have hidden
                          // it.
                          if (currentWebView.canGoForward()) {
                              currentWebView.goForward();
                              urlEditText.setText(currentWebView.getUrl());
                              mainContent.setVisibility(View.VISIBLE);
                              infoText.setVisibility(View.GONE);

                          } else {
                              Toast.makeText(activity, "Can't go forward",Toast.LENGTH_SHORT).show();

                          }
                          menuPopup.dismiss();
                      }
                  });
                  ImageView downloads_btn=web_popup_menu.findViewById(R.id.downloads_btn);
                  downloads_btn.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
                          menuPopup.dismiss();
                      }
                  });
                  ImageView bookmarks_btn=web_popup_menu.findViewById(R.id.bookmarks_btn);
                  bookmarks_btn.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          // An empty address box means no page to save. Otherwise, after
                          // confirmation, the tab title and trimmed URL go to a fresh
                          // BookmarkDatabase, which is closed at once. Failures are printed.
                          if (urlEditText.getText().toString().isEmpty()) {
                              Toast.makeText(activity,"Url is empty to set as bookmark",Toast.LENGTH_SHORT).show();
                          } else {
                              final AlertDialog.Builder builder = new AlertDialog.Builder(IncognitoBrowserActivity.this);
                              builder.setMessage("Do you want to add this website in bookmark?");
                              builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int id) {
                                      try {
                                          bookmarkDatabase = new BookmarkDatabase(IncognitoBrowserActivity.this);
                                          bookmarkDatabase.addBookmark(currentWebView.getAlbumTitle(), currentWebView.getUrl().trim());
                                          bookmarkDatabase.close();
                                          Toast.makeText(activity,"Bookmark added",Toast.LENGTH_SHORT).show();
                                      } catch (Exception e) {
                                          e.printStackTrace();
                                      }
                                  }
                              });
                              builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                  @Override
                                  public void onClick(DialogInterface dialog, int id) {

                                  }
                              });
                              builder.show();
                          }
                          menuPopup.dismiss();
                      }
                  });
                  ImageView refresh_btn=web_popup_menu.findViewById(R.id.refresh_btn);
                  refresh_btn.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                          // Refresh re-applies text zoom first, so a changed size shows on the
                          // reloaded page.
                          if (urlEditText.getText().toString().isEmpty()) {
                              Toast.makeText(activity,"Url is empty to refresh",Toast.LENGTH_SHORT).show();
                          } else {
                              applyTextZoom();
                              currentWebView.reload();
                          }
                          menuPopup.dismiss();
                      }
                  });
                LinearLayout new_tab_btn=web_popup_menu.findViewById(R.id.add_new_tab_btn);
                new_tab_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideTabsOption();
                        // An empty url with useHomeURL set, so the home-page preference decides
                        // what the new tab shows.
                        openNewTab(getString(R.string.app_name), "", true);
                        menuPopup.dismiss();
                    }
                });
                LinearLayout bookmark_btn=web_popup_menu.findViewById(R.id.bookmark_list_btn);
                bookmark_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chosen bookmark comes back through BookmarksActivity.selectedUrl,
                        // which onResume reads.
                        startActivity(new Intent(IncognitoBrowserActivity.this,BookmarksActivity.class));
                        menuPopup.dismiss();
                    }
                });
                LinearLayout copy_link_btn=web_popup_menu.findViewById(R.id.copy_link_btn);
                copy_link_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (urlEditText.getText().length()>0) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Copied Text", urlEditText.getText().toString());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(IncognitoBrowserActivity.this, "Link Copied", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(IncognitoBrowserActivity.this, "Nothing To Copy", Toast.LENGTH_SHORT).show();
                        }
                        menuPopup.dismiss();
                    }
                });
                LinearLayout share_link_btn=web_popup_menu.findViewById(R.id.share_link_btn);
                share_link_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (urlEditText.getText().length()>0) {
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
                            String shareBody = urlEditText.getText().toString();
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
                        }else{
                            Toast.makeText(IncognitoBrowserActivity.this, "Nothing To Share", Toast.LENGTH_SHORT).show();
                        }
                        menuPopup.dismiss();
                    }
                });
                LinearLayout open_link_btn=web_popup_menu.findViewById(R.id.openlinkwith_btn);
                open_link_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Finds every activity that can view the address. For each one outside
                        // this app it starts a chooser limited to that package, so one chooser is
                        // started per matching app.
                        if (urlEditText.getText().length()>0) {
                            String appName = getPackageName();
                            Intent i = new Intent();
                            i.setAction(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(urlEditText.getText().toString()));
                            List<ResolveInfo> appList = activity.getPackageManager().queryIntentActivities(i, 0);
                            for (ResolveInfo info : appList) {
                                String packageName = info.activityInfo.packageName;
                                if (!appName.equals(packageName)) {
                                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                    sendIntent.setData(Uri.parse(urlEditText.getText().toString()));
                                    sendIntent.setPackage(packageName);
                                    String title = "Open With...";
                                    Intent openInIntent = Intent.createChooser(sendIntent, title);
                                    startActivity(openInIntent);
                                }
                            }
                        }else{
                            Toast.makeText(IncognitoBrowserActivity.this, "Nothing To open", Toast.LENGTH_SHORT).show();
                        }
                        menuPopup.dismiss();
                    }
                });
                LinearLayout readermode_btn=web_popup_menu.findViewById(R.id.readermode_btn);
                readermode_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (urlEditText.getText().length()>0) {
                            Intent intent = new Intent(IncognitoBrowserActivity.this, ReaderModeActivity.class);
                            // Reader mode gets the WebView's own URL, not the address box text.
                            intent.putExtra("urlreadmode", currentWebView.getUrl());
                            startActivity(intent);
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }
                        }else{
                            Toast.makeText(IncognitoBrowserActivity.this, "Nothing To Read", Toast.LENGTH_SHORT).show();
                        }
                        menuPopup.dismiss();
                    }
                });
                LinearLayout save_page_btn=web_popup_menu.findViewById(R.id.save_as_pdf_btn);
                save_page_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (urlEditText.getText().length()>0) {
                            // Printing a WebView needs Lollipop or later. Older devices get a
                            // toast.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                printCurrentPage();
                            } else {
                                Toast.makeText(IncognitoBrowserActivity.this, "Not supported for this device", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(IncognitoBrowserActivity.this, "Nothing To Save", Toast.LENGTH_SHORT).show();
                        }
                        menuPopup.dismiss();
                    }
                });
                LinearLayout settings_btn=web_popup_menu.findViewById(R.id.settings_btn);
                settings_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // SettingsActivity.active is checked in onResume, which then reapplies
                        // settings and reloads.
                        Intent intent = new Intent(IncognitoBrowserActivity.this, SettingsActivity.class);
                        startActivity(intent);
                        menuPopup.dismiss();
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
                  // Focusable and outside-touchable, so a touch outside or a back press closes it.
                  // It drops 20 pixels below the menu button.
                  menuPopup.setFocusable(true);
                  menuPopup.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                  menuPopup.setOutsideTouchable(true);
                  menuPopup.showAsDropDown(v, 0, 20);
            }
        });
        homeWebButton=findViewById(R.id.home_web_btn);
        // With no tabs it opens a home tab. Otherwise it loads the home page into the current tab,
        // or blanks the tab when no home page is set.
        homeWebButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AlbumManager.getAlbumCount() == 0) {
                    hideTabsOption();
                    openNewTab(getString(R.string.app_name), "", true);
                }else{

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    String homeUrl = preferences.getString("homeurl", "https://www.");
                    if (!homeUrl.equalsIgnoreCase("https://www.")){
                        loadUrlFromInput(homeUrl);
                    }else{
                        mainContent.setVisibility(View.GONE);
                        infoText.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapFactory.decodeResource(
                                context.getResources(),
                                R.drawable.default_tab);
                        currentAlbum.setAlbumCover(bitmap);
                        currentAlbum.setAlbumTitle(getResources().getString(R.string.app_name));
                        currentWebView.loadUrl("");
                        urlEditText.setText("");
                    }
                }
            }
        });
        swipeRefreshLayout=findViewById(R.id.web_swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh is enabled only while the current page is scrolled to its top, so
        // pulling down mid-page scrolls instead of reloading.
        swipeRefreshLayout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                swipeRefreshLayout.setEnabled(currentWebView.getScrollY() == 0);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Text zoom is re-read before the reload. The spinner is stopped at once, without
                // waiting for the page.
                applyTextZoom();
                currentWebView.reload();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        addNewTabButton=findViewById(R.id. add_new_tab_lay);
        addNewTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTabsOption();
                openNewTab(getString(R.string.app_name), "", true);
            }
        });
        // Found before the first openNewTab below, which places the new tab inside it.
        mainContent=findViewById(R.id.main_content);

        bindViews();
        bindTabViews();
        // Both are constructed only for what their constructors do. The objects are not kept.
        new AppInitializer(context);
        new ConfigLoader(context);
        onComplete = new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {

            }
        };
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // A launching link opens in a new tab with an empty title, so updateForCurrentAlbum treats
        // it as a page. Without a link, a tab follows the home-page preference.
        Uri data = getIntent().getData();
        if (data != null) {
                try {
                    // The whole link is kept, port, query string and fragment included. A scheme
                    // that java.net.URL does not know throws MalformedURLException, and then no
                    // tab is opened at all.
                    URL url = new URL(data.toString());
                    openNewTab("",url.toString(),false);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
        }else{
            openNewTab("","",true);
        }
        // Runs after every layout pass and turns pull-to-refresh off while the address box is
        // empty, so a blank tab cannot be refreshed. The scroll listener above may turn it back
        // on, and the next layout pass turns it off again. Disabling resets the refresh circle,
        // which requests a new layout, so it is done only while pull-to-refresh is still on.
        urlEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (urlEditText.getText().length()==0 && swipeRefreshLayout.isEnabled()){
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        // The WebView that is current at startup is registered for the long-press menu here;
        // openNewTab registers every tab it creates as well.
        registerForContextMenu(currentWebView);
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v instanceof WebView) {
            final WebView webView = (WebView) v;
            final WebView.HitTestResult result = webView.getHitTestResult();
            if (result != null) {
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    // Kept in a field because the download may have to wait for the permission
                    // result.
                    longClickUrl = result.getExtra();
                    final Dialog dialog = new Dialog(IncognitoBrowserActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.longclickoptions);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    TextView text = dialog.findViewById(R.id.linktext);
                    text.setText(longClickUrl);
                    TextView coplinktext = dialog.findViewById(R.id.coplinktext);
                    coplinktext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("Copied text", longClickUrl);
                            manager.setPrimaryClip(clipData);
                            Toast.makeText(activity, "Link Copied", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                    TextView sharelinktext = dialog.findViewById(R.id.sharelinktext);
                    sharelinktext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, longClickUrl);
                            startActivity(Intent.createChooser(shareIntent, "Share with"));
                            dialog.dismiss();
                        }
                    });
                    TextView downloadlinktext = dialog.findViewById(R.id.downloadlinktext);
                    downloadlinktext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // From Marshmallow on, a missing storage permission leads either to a
                            // blocking dialog offering settings or to the system request. The
                            // answer to that request arrives in onRequestPermissionsResult. With
                            // permission already granted, the download starts at once through
                            // WebUtils.downloadFile with the arguments shown.
                            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(IncognitoBrowserActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    final AlertDialog.Builder builder = new AlertDialog.Builder(IncognitoBrowserActivity.this);
                                    builder.setMessage("Apply permission or you can't use this app");
                                    builder.setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            permissionDialog.dismiss();
                                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            intent.setData(uri);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivityForResult(intent, REQUEST_APP_SETTINGS );
                                        }
                                    });
                                    // Later closes the whole activity, not just the dialog.
                                    builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            permissionDialog.dismiss();
                                            finish();
                                        }
                                    });

                                    permissionDialog = builder.create();
                                    permissionDialog.setCancelable(false);
                                    permissionDialog.show();
                                } else {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
                                }
                            } else {
                                Toast.makeText(activity, "Download started", Toast.LENGTH_SHORT).show();
                                WebUtils.downloadFile(context, longClickUrl, "Music", "image/png");
                            }
                            dialog.dismiss();
                        }
                    });
                    TextView newtablinktext = dialog.findViewById(R.id.openinnewtablinktext);
                    newtablinktext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openNewTab(getString(R.string.app_name), longClickUrl, false);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else if ((type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    // The reply comes to linkHandler with the link address in its data.
                    Message msg = linkHandler.obtainMessage();
                    currentWebView.requestFocusNodeHref(msg);
                } else if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    final Dialog dialog = new Dialog(IncognitoBrowserActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.longclickoptions);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    TextView text = dialog.findViewById(R.id.linktext);
                    // For a text link the hit result's extra is the link address itself.
                    text.setText(result.getExtra());
                    TextView coplinktext = dialog.findViewById(R.id.coplinktext);
                    coplinktext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("Copied text", result.getExtra());
                            manager.setPrimaryClip(clipData);
                            Toast.makeText(activity, "Link Copied", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });
                    TextView sharelinktext = dialog.findViewById(R.id.sharelinktext);
                    sharelinktext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, result.getExtra());
                            startActivity(Intent.createChooser(shareIntent, "Share with"));
                            dialog.dismiss();
                        }
                    });
                    TextView downloadlinktext = dialog.findViewById(R.id.downloadlinktext);

                    downloadlinktext.setVisibility(View.GONE);
                    TextView newtablinktext = dialog.findViewById(R.id.openinnewtablinktext);
                    newtablinktext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openNewTab(getString(R.string.app_name), result.getExtra(), false);

                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        unregisterReceiver(onComplete);
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((grantResults != null) && (grantResults.length > 0)) {
            switch (requestCode) {
                case REQUEST_WRITE_EXTERNAL_STORAGE:
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                            Toast.makeText(this, "Please allow permission", Toast.LENGTH_SHORT).show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
                                    }
                                }
                            },500);
                        }else {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(IncognitoBrowserActivity.this);
                            builder.setMessage("Apply permission or you can't use this app");
                            builder.setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(uri);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivityForResult(intent, REQUEST_APP_SETTINGS );
                                }
                            });
                            builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                            permissionDialog = builder.create();
                            permissionDialog.setCancelable(false);
                            permissionDialog.show();
                        }
                    } else {
                        Toast.makeText(activity, "Download started", Toast.LENGTH_SHORT).show();
                        WebUtils.downloadFile(context, longClickUrl, "Music", "image/png");
                    }
                    break;
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (BookmarksActivity.selectedUrl != null) {
            loadUrlFromInput(BookmarksActivity.selectedUrl);
            urlEditText.setText(BookmarksActivity.selectedUrl);
            mainContent.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.GONE);
            BookmarksActivity.selectedUrl = null;
        }
        if (SettingsActivity.active){
            SettingsActivity.active = false;
            currentWebView.applySettings();
            applyTextZoom();
            currentWebView.reload();
        }
        hideTabsOption();
    }
    /**
     * Hides the status bar and navigation bar. Sticky immersive mode lets a swipe show them
     * briefly without leaving fullscreen.
     */
    public void enterFullscreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
    /**
     * The "webtextsize" preference is stored as a string, with a default of 50, and the zoom is
     * that value plus 50 percent. The default gives 100 percent, and 75 gives 125 percent. A
     * non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    public void applyTextZoom() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int defaultTextSize = Integer.parseInt(preferences.getString("webtextsize", "50"));
        final WebSettings settings = currentWebView.getSettings();
        settings.setTextZoom(defaultTextSize + 50);
    }
    /**
     * Attached to a fullscreen VideoView. Returning false from onError leaves the error to the
     * default handling, and the end of playback closes fullscreen through exitFullscreen.
     */
    private class FullscreenVideoListener implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener{
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return false;
        }
        @Override
        public void onCompletion(MediaPlayer mp) {
            exitFullscreen();
        }
    }
}
