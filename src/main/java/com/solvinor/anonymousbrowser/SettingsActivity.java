/*
 * Builds the settings screen: a search-engine spinner, a home-page editor with one preset button
 * per engine, and a web text-size slider, all read from and written to the default
 * SharedPreferences. A platform fragment is loaded into the content frame, and ad-library banner
 * and interstitial ads are shown alongside. Each preset button highlights itself, clears the other
 * nine, and puts its URL into the edit text, but only the OK button saves the home page, after a
 * regex check. Startup and OK both pick the button to highlight by substring tests on the text.
 * The slider saves its position on every change and maps it to a preview size and a percent label.
 */
package com.solvinor.anonymousbrowser;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.solvinor.anonymousbrowser.fragments.SettingsFragment;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import java.util.Objects;

/**
 * Every listener is an anonymous class registered in onCreate, so all view state lives in fields
 * and in final locals those listeners capture.
 */
public class SettingsActivity extends AppCompatActivity {
    String urlPattern = "^((ftp|http|https):\\/\\/)?(www.)?(?!.*(ftp|http|https|www.))[a-zA-Z0-9_-]+(\\.[a-zA-Z]+)+((\\/)[\\w#]+)*(\\/\\w+\\?[a-zA-Z0-9_]+=\\w+(&[a-zA-Z0-9_]+=\\w+)*)?$";

    /**
     * Static, so other classes can read it without an instance; onCreate sets it to true and this
     * class never sets it back to false.
     */
    public static boolean active = false;

    /**
     * Trims the input and tests it against urlPattern. Text that is empty after trimming counts as
     * valid, so the OK button stores an empty or spaces-only home page without an error.
     */
    private boolean isValidUrl(String url) {

        url = url.trim();
        if (url.length() > 0) {
            return url.matches(urlPattern);
        } else {
            return true;
        }
    }

    /**
     * The ten preset buttons must all be assigned before any of their listeners run, because each
     * listener writes the background of all ten.
     */
    ImageView noneButton, googleButton, bingButton, yahooButton, baiduButton, duckduckgoButton, askButton, ecosiaButton, yandexButton, aolButton,backButton;
    SharedPreferences prefs;
    Spinner searchEngineSpinner;
    /**
     * Set only when a selection callback repeats the saved position, and read only by the log line
     * in that listener.
     */
    boolean spinnerInitialized = false;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    /**
     * The superclass runs first and ends the screen; the interstitial is shown afterwards, and
     * only if it has finished loading, so a back press that comes before the ad is ready just
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (interstitialAd.isAdLoaded())
            interstitialAd.show();
    }

    /**
     * The order of steps matters: every view is looked up and every listener is attached before
     * the saved home page is matched to a button by performClick, and before the slider gets its
     * saved value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets vector drawables be loaded from resources by compat views on older platform
        // versions; it comes before setContentView so the layout's images inflate under this
        // setting.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_settings);

        // Loading starts as soon as the screen is created, so the ad has the whole visit to load
        // before onBackPressed checks isAdLoaded.
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial));
        interstitialAd.loadAd();

        bannerAd = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        backButton = findViewById(R.id.back_btn);

        // Routing through onBackPressed means the on-screen back button can also show the
        // interstitial.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        active = true;

        // Uses the platform fragment manager, not the support one, to place SettingsFragment into
        // content_frame.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment()).commit();

        searchEngineSpinner = findViewById(R.id.list_searchengine);
        prefs = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
        // The stored preference is the index into this array as a string, so reordering or
        // inserting entries changes which engine an already saved value picks; for example, a
        // saved "3" selects the fourth label.
        String[] items = new String[]{"Google", "Bing", "Yahoo", "Baidu", "DuckDuckgo", "ASK", "Ecosia", "Yandex", "AOL"};
        ArrayAdapter<String> engineAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_textview,
                items);
        searchEngineSpinner.setAdapter(engineAdapter);

        // parseInt throws if the stored value is not a whole number. Passing false for animate
        // sets the position without an animation before the listener is attached.
        searchEngineSpinner.setSelection(Integer.parseInt(Objects.requireNonNull(prefs.getString(getString(R.string.sp_search_engine), "0"))),false);
        searchEngineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("onItemSelected",spinnerInitialized+" ::::");
                // A callback for the initial selection, where one comes (with accessibility on),
                // repeats the saved position; the user's first pick must still be saved.
                if ((position + "").equals(prefs.getString(getString(R.string.sp_search_engine), "0"))) {
                    spinnerInitialized = true;
                    return;
                }
                // Any other position is stored as its index in string form, then a toast confirms
                // the change; apply writes in the background.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(getString(R.string.sp_search_engine), position + "");
                editor.apply();
                Toast.makeText(SettingsActivity.this, "Applied", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Holds the home-page text; the buttons only change this field, and the value is saved
        // when OK is pressed.
        final EditText edt = findViewById(R.id.edt_txt);

        String homeurl = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).getString("homeurl", "https://www.");
        edt.setText(homeurl);

        noneButton = findViewById(R.id.none_btn);

        noneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The eight-digit form is alpha-red-green-blue, so an alpha of 00 makes a button
                // fully transparent and leaves only the picked one showing the solid highlight
                // colour.
                noneButton.setBackgroundColor(Color.parseColor("#2e7cf6"));
                googleButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                bingButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yahooButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                baiduButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                duckduckgoButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                askButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                ecosiaButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yandexButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                aolButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                edt.setText("https://www.");
            }
        });

        googleButton = findViewById(R.id.google_btn);
        // Each engine button repeats the none button's pattern with its own highlight and URL;
        // adding a button means adding its reset line to every other listener and to both fallback
        // blocks.
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                googleButton.setBackgroundColor(Color.parseColor("#2e7cf6"));
                bingButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yahooButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                baiduButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                duckduckgoButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                askButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                ecosiaButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yandexButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                aolButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                edt.setText("https://www.google.com");
            }
        });

        bingButton = findViewById(R.id.bing_btn);
        bingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                googleButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                bingButton.setBackgroundColor(Color.parseColor("#2e7cf6"));
                yahooButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                baiduButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                duckduckgoButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                askButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                ecosiaButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yandexButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                aolButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                edt.setText("https://www.bing.com");
            }
        });

        yahooButton = findViewById(R.id.yahoo_btn);
        yahooButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                googleButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                bingButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yahooButton.setBackgroundColor(Color.parseColor("#2e7cf6"));
                baiduButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                duckduckgoButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                askButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                ecosiaButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yandexButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                aolButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                edt.setText("https://www.yahoo.com");
            }
        });

        baiduButton = findViewById(R.id.baidu_btn);
        baiduButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                googleButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                bingButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yahooButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                baiduButton.setBackgroundColor(Color.parseColor("#2e7cf6"));
                duckduckgoButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                askButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                ecosiaButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yandexButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                aolButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                edt.setText("https://www.baidu.com");
            }
        });

        duckduckgoButton = findViewById(R.id.duckduckgo_btn);
        duckduckgoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                googleButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                bingButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yahooButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                baiduButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                duckduckgoButton.setBackgroundColor(Color.parseColor("#2e7cf6"));
                askButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                ecosiaButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yandexButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                aolButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                edt.setText("https://www.duckduckgo.com");
            }
        });

        askButton = findViewById(R.id.ask_btn);
        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                googleButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                bingButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yahooButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                baiduButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                duckduckgoButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                askButton.setBackgroundColor(Color.parseColor("#2e7cf6"));
                ecosiaButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yandexButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                aolButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                edt.setText("https://www.ask.com");
            }
        });

        ecosiaButton = findViewById(R.id.ecosai_btn);
        ecosiaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                googleButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                bingButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yahooButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                baiduButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                duckduckgoButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                askButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                ecosiaButton.setBackgroundColor(Color.parseColor("#2e7cf6"));
                yandexButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                aolButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                edt.setText("https://www.ecosia.org");
            }
        });

        yandexButton = findViewById(R.id.yandex_btn);
        yandexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                googleButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                bingButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yahooButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                baiduButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                duckduckgoButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                askButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                ecosiaButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yandexButton.setBackgroundColor(Color.parseColor("#2e7cf6"));
                aolButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                edt.setText("https://www.yandex.com");
            }
        });

        aolButton = findViewById(R.id.aol_btn);
        aolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noneButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                googleButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                bingButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yahooButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                baiduButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                duckduckgoButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                askButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                ecosiaButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yandexButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                aolButton.setBackgroundColor(Color.parseColor("#2e7cf6"));
                edt.setText("https://search.aol.com");
            }
        });

        // Highlight the button matching the saved home page
        if (edt.getText().toString().contains("google")) {
            googleButton.performClick();
        } else if (edt.getText().toString().contains("bing")) {
            bingButton.performClick();
        } else if (edt.getText().toString().contains("yahoo")) {
            yahooButton.performClick();
        } else if (edt.getText().toString().contains("baidu")) {
            baiduButton.performClick();
        } else if (edt.getText().toString().contains("duckduckgo")) {
            duckduckgoButton.performClick();
        } else if (edt.getText().toString().contains("ask")) {
            askButton.performClick();
        } else if (edt.getText().toString().contains("ecosia")) {
            ecosiaButton.performClick();
        } else if (edt.getText().toString().contains("yandex")) {
            yandexButton.performClick();
        } else if (edt.getText().toString().contains("aol")) {
            aolButton.performClick();
        } else if (edt.getText().toString().equals("https://www.")) {
            noneButton.performClick();
        } else {
                noneButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                googleButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                bingButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yahooButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                baiduButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                duckduckgoButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                askButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                ecosiaButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                yandexButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                aolButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
        }

        Button okButton = findViewById(R.id.ok_btn);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard that was opened for the edit text before the result
                // toast appears.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // The placeholder is checked first because urlPattern rejects it, so without this
                // branch the "no home page" choice could never be saved.
                if (edt.getText().toString().equals("https://www.")) {
                    PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putString("homeurl", edt.getText().toString()).apply();
                    Toast.makeText(SettingsActivity.this, "Default home page set", Toast.LENGTH_SHORT).show();
                } else if (isValidUrl(edt.getText().toString())) {
                        // The text is saved exactly as typed, untrimmed, while isValidUrl tested a
                        // trimmed copy.
                        PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putString("homeurl", edt.getText().toString()).apply();
                        Toast.makeText(SettingsActivity.this, "Home Screen Updated", Toast.LENGTH_SHORT).show();

                        if (edt.getText().toString().contains("google")) {
                            googleButton.performClick();
                        } else if (edt.getText().toString().contains("bing")) {
                            bingButton.performClick();
                        } else if (edt.getText().toString().contains("yahoo")) {
                            yahooButton.performClick();
                        } else if (edt.getText().toString().contains("baidu")) {
                            baiduButton.performClick();
                        } else if (edt.getText().toString().contains("duckduckgo")) {
                            duckduckgoButton.performClick();
                        } else if (edt.getText().toString().contains("ask")) {
                            askButton.performClick();
                        } else if (edt.getText().toString().contains("ecosia")) {
                            ecosiaButton.performClick();
                        } else if (edt.getText().toString().contains("yandex")) {
                            yandexButton.performClick();
                        } else if (edt.getText().toString().contains("aol")) {
                            aolButton.performClick();
                        } else if (edt.getText().toString().equals("https://www.")) {
                            noneButton.performClick();
                        } else {
                            noneButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                            googleButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                            bingButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                            yahooButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                            baiduButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                            duckduckgoButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                            askButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                            ecosiaButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                            yandexButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                            aolButton.setBackgroundColor(Color.parseColor("#002e7cf6"));
                        }

                    } else {
                        // Invalid text is neither saved nor cleared, so the user can correct it in
                        // place.
                        Toast.makeText(SettingsActivity.this, "Enter Proper Url", Toast.LENGTH_SHORT).show();
                    }

            }
        });

        final SeekBar seekBar = findViewById(R.id.seek_txt);

        final TextView textSizeLabel = findViewById(R.id.textsizevalue);

        // The range is 0 to 100 and 50 is the neutral middle; the saved value replaces it a few
        // lines below.
        seekBar.setMax(100);
        seekBar.setProgress(50);

        final TextView textSizePreview = findViewById(R.id.textupdatesize_txt);

        // The size is stored as a string under "webtextsize", with "50" used when nothing has been
        // saved yet; parseInt throws if the stored text is not a number.
        int textSize = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).getString("webtextsize", "50"));

        // Integer division maps the slider to the preview size in sp: 0 gives 10, 50 gives 20, 100
        // gives 30. The label shows 50% to 150%, so the default of 50 reads as 100%.
        textSizePreview.setTextSize((textSize + 50) / 5);
        textSizeLabel.setText((textSize + 50) + "%");
        // Runs before the listener is attached, so loading the saved value does not write it back
        // or change the preview a second time.
        seekBar.setProgress(textSize);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textSizePreview.setTextSize((progress + 50) / 5);
                textSizeLabel.setText((progress + 50) + "%");
                // Saves on every change, including each step of a drag, so no separate save step
                // is needed.
                PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putString("webtextsize", progress + "").apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Button resetButton = findViewById(R.id.default_btn1);


        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(SettingsActivity.this, "Default Text Size Applied", Toast.LENGTH_SHORT).show();
                // If the slider was elsewhere, setProgress fires onProgressChanged, which updates
                // the preview and saves 50. If it was already at 50 no callback fires, and the
                // explicit write on the next line still stores the value.
                seekBar.setProgress(50);
                PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this).edit().putString("webtextsize", 50 + "").apply();

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Both ads are released before the superclass teardown. The null checks cover a destroy
        // that comes before onCreate has created them.
        if (bannerAd != null)
            bannerAd.destroy();

        if (interstitialAd != null)
            interstitialAd.destroy();

        super.onDestroy();
    }
}
