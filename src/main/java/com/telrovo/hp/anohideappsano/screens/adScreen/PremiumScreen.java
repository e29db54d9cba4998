/*
 * Shows the premium offer screen. onCreate inflates the layout, wires a close listener and a
 * purchase listener, and fills a ListView with seven icon-and-text feature rows through
 * FeatureAdapter. All views are looked up once and kept in fields for the rest of the method.
 */
package com.telrovo.hp.anohideappsano.screens.adScreen;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrovo.hp.anohideappsano.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;

import listeners.BannerClickListener;

import premium.CloseClickListener;
import premium.FeatureAdapter;
import premium.FeatureItem;

public final class PremiumScreen extends AppCompatActivity {

    public static final int DEFAULT_FLAG;
    public Button purchaseBtn;
    public ImageView closeBtn;
    public ListView listView;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Each view field is read only after it has been assigned from the layout in this method.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_screen);

        // These assume the view types in premium_screen; any other type fails here with
        // ClassCastException.
        closeBtn = findViewById(R.id.close_btn);
        purchaseBtn = findViewById(R.id.purchase_button);
        listView = findViewById(R.id.list_view);

        // A null here means the id was not found in premium_screen; the call then throws
        // UninitializedPropertyAccessException instead of a plain NullPointerException.
        if (closeBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closeBtn");
            throw null;
        }
        closeBtn.setOnClickListener(new CloseClickListener(this, 0));

        if (purchaseBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("purchaseBtn");
            throw null;
        }
        purchaseBtn.setOnClickListener(new BannerClickListener(this, 1));

        ArrayList<FeatureItem> features = new ArrayList<>();
        // The array order is the order the rows appear in the list, from the ads row first to the
        // new-features row last.
        FeatureItem[] featureItems = new FeatureItem[7];

        // Every label is read from string resources, so the rows follow the device language.
        featureItems[0] = new FeatureItem(R.mipmap.premium_remove_ads, getResources().getString(R.string.remove_ads));
        featureItems[1] = new FeatureItem(R.mipmap.premium_camera, getResources().getString(R.string.take_images));
        featureItems[2] = new FeatureItem(R.mipmap.premium_video, getResources().getString(R.string.take_videos));
        featureItems[3] = new FeatureItem(R.mipmap.premium_mic, getResources().getString(R.string.take_audios));
        featureItems[4] = new FeatureItem(R.mipmap.premium_share, getResources().getString(R.string.share_files));
        featureItems[5] = new FeatureItem(R.mipmap.premium_style, getResources().getString(R.string.customize_app));
        featureItems[6] = new FeatureItem(R.mipmap.premium_new, getResources().getString(R.string.new_features));

        // Copies the seven items into the ArrayList in array order; the adapter gets this list,
        // not the array.
        Collections.addAll(features, featureItems);

        final FeatureAdapter adapter = new FeatureAdapter(this, features);
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listView");
            throw null;
        }
        listView.setAdapter(adapter);
    }
}
