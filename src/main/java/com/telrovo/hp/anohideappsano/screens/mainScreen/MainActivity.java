/*
 * Sets up the app's main tabbed screen and holds static state used to decide when to show the
 * premium screen. On creation it applies shared activity setup before the super call and records
 * itself in the static activity field. It then starts an asynchronous HTTP request whose URL comes
 * from a decoded string and whose response goes to a ResponseHandler bound to this activity. Next
 * it builds the pager and tabs and asks the Play review API for a review flow. The nested prompter
 * reads the static flag and activity field, so it relies on onCreate having run first.
 */
package com.telrovo.hp.anohideappsano.screens.mainScreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.telrovo.hp.anohideappsano.R;
import com.telrovo.hp.anohideappsano.screens.adScreen.PremiumScreen;
import com.telrovo.hp.anohideappsano.screens.calculatorScreen.Calculator;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import core.ResponseCallback;
import core.ResponseHandler;

import data.StringDecoder;

import http.HttpCall;
import http.HttpClient;
import http.HttpRequest;

import main.MainPagerAdapter;
import main.ReviewFlowListener;

import kotlin.random.Random;

import util.ActivitySetup;

public final class MainActivity extends AppCompatActivity {
    /**
     * Set when the premium screen is launched and cleared on the next call to maybeShowPremium, so
     * two launches in a row cannot happen.
     */
    public static boolean premiumShown = false;
    /**
     * Assigned in onCreate; maybeShowPremium starts the premium screen from it, so it must be set
     * before that method launches anything.
     */
    public static Activity activity = null;

    public final static PremiumPrompter premiumPrompter = new PremiumPrompter();

    @Override
    public final void onCreate(final Bundle bundle) {
        ActivitySetup.apply(this);
        super.onCreate(bundle);
        MainActivity.activity = this;
        ResponseHandler responseHandler = new ResponseHandler(this);

        HttpClient client = new HttpClient();
        HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
        requestBuilder.url(new StringDecoder()
                .decode("0oeI8unmkpz+oLagZKdWxlWTgi5FOZ8LwdDQoeFye6A0OL9jpt+tnV05TCocexGWvRFtqV2VqjEl5tNzaVRglA=="));
        HttpRequest request = requestBuilder.build();

        // Enqueued before setContentView, so the request runs in the background while the layout
        // is built; the callback receives both the handler and the client.
        new HttpCall(client, request)
                .enqueue(new ResponseCallback(responseHandler, client));
        setContentView(R.layout.activity_main_pager);

        FirebaseAnalytics fba = FirebaseAnalytics.getInstance(this);
        fba.logEvent("main_activity_ready", null);
        TabLayout tab_layout = findViewById(R.id.tab_layout);
        final ViewPager2 viewPager2 = findViewById(R.id.viewpager);
        // Page to open, taken from the launching intent; 0, the first tab, when the extra is
        // absent.
        int item_index = getIntent().getIntExtra("item_index", 0);

        MainPagerAdapter adapter = new MainPagerAdapter(this);


        // Posted to run after the current pass, by which time the adapter set just below is in
        // place; true animates the scroll.
        viewPager2.post(() -> viewPager2.setCurrentItem(item_index, true));
        viewPager2.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        viewPager2.setOffscreenPageLimit(4);

        // Every tab gets the same selector icon; the position argument is not used.
        new TabLayoutMediator(tab_layout, viewPager2, (tab, pos) ->
                tab.setIcon(R.drawable.tab_selector)
        ).attach();

        //popup 4 rate
        Context context = getApplicationContext();
        // Prefers the application context for the review manager and falls back to the activity
        // itself when it is null.
        if (context == null) {
            context = this;
        }
        ReviewManager manager = ReviewManagerFactory.create(context);
        // Without the official Play Store the request fails at once; the listener also runs for
        // the failed task.
        manager.requestReviewFlow().addOnCompleteListener(new ReviewFlowListener(manager, this, 0));

    }

    @Override
    public final void onBackPressed() {
        // Back closes this activity outright instead of the default back handling.
        this.finish();
    }


    public static final class PremiumPrompter {
        // shows the premium screen at random, but never on two calls in a row
        public final void maybeShowPremium() {
            // Premium users never see the screen, and the flag is left untouched for them.
            if (!Calculator.holder.getBillingHelper().isPremium) {
                if (!MainActivity.premiumShown) {
                    // Even values, negative ones included, pass, so about half of eligible calls
                    // launch the screen.
                    if (Random.Default.nextInt() % 2 == 0) {
                        MainActivity.premiumShown = true;
                        Activity activity = MainActivity.activity;
                        Activity activity2 = MainActivity.activity;
                        activity.startActivity(new Intent(activity2, PremiumScreen.class));
                    }
                } else {
                    // A call right after a launch only clears the flag, so calls that all pass the
                    // random test go launch, skip, launch.
                    MainActivity.premiumShown = false;
                }

            }
        }
    }

}
