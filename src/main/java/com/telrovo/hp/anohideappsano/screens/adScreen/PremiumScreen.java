package com.telrovo.hp.anohideappsano.screens.adScreen;

import android.os.Bundle;
import android.view.View;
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

/**
 * Screen listing the premium features. The close icon and the purchase button get their listeners
 * here, and the list always shows the same seven rows.
 */
public final class PremiumScreen extends AppCompatActivity {

    public static final int DEFAULT_FLAG;
    public Button purchaseBtn;
    public ImageView closeBtn;
    public ListView listView;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, or findViewById has nothing to search
        // and returns null.
        setContentView(R.layout.premium_screen);

        View findViewById = findViewById(R.id.close_btn);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.close_btn)");
        // The casts assume these view types in premium_screen; any other type fails here with
        // ClassCastException.
        closeBtn = (ImageView) findViewById;

        View findViewById2 = findViewById(R.id.purchase_button);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.purchase_button)");
        purchaseBtn = (Button) findViewById2;

        View findViewById3 = findViewById(R.id.list_view);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.list_view)");
        listView = (ListView) findViewById3;

        ImageView closeBtn = this.closeBtn;
        if (closeBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closeBtn");
            throw null;
        }
        // The second argument is passed to the listener unchanged; what it selects is decided
        // inside the listener.
        closeBtn.setOnClickListener(new CloseClickListener(this, 0));

        Button purchaseBtn = this.purchaseBtn;
        if (purchaseBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("purchaseBtn");
            throw null;
        }
        purchaseBtn.setOnClickListener(new BannerClickListener(this, 1));

        ArrayList<FeatureItem> features = new ArrayList<>();
        // The size must equal the number of rows filled below; an eighth assignment would throw
        // ArrayIndexOutOfBoundsException, and an unfilled slot would put a null item into the
        // list.
        FeatureItem[] featureItemArr = new FeatureItem[7];

        // Each row pairs a mipmap icon with its label, and rows appear in array order.
        int i = R.mipmap.premium_remove_ads;
        String string = getResources().getString(R.string.remove_ads);
        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.remove_ads)");
        featureItemArr[0] = new FeatureItem(i, string);

        int i2 = R.mipmap.premium_camera;
        String string2 = getResources().getString(R.string.take_images);
        Intrinsics.checkNotNullExpressionValue(string2, "resources.getString(R.string.take_images)");
        featureItemArr[1] = new FeatureItem(i2, string2);

        int i3 = R.mipmap.premium_video;
        String string3 = getResources().getString(R.string.take_videos);
        Intrinsics.checkNotNullExpressionValue(string3, "resources.getString(R.string.take_videos)");
        featureItemArr[2] = new FeatureItem(i3, string3);

        int i4 = R.mipmap.premium_mic;
        String string4 = getResources().getString(R.string.take_audios);
        Intrinsics.checkNotNullExpressionValue(string4, "resources.getString(R.string.take_audios)");
        featureItemArr[3] = new FeatureItem(i4, string4);

        int i5 = R.mipmap.premium_share;
        String string5 = getResources().getString(R.string.share_files);
        Intrinsics.checkNotNullExpressionValue(string5, "resources.getString(R.string.share_files)");
        featureItemArr[4] = new FeatureItem(i5, string5);

        int i6 = R.mipmap.premium_style;
        String string6 = getResources().getString(R.string.customize_app);
        Intrinsics.checkNotNullExpressionValue(string6, "resources.getString(R.string.customize_app)");
        featureItemArr[5] = new FeatureItem(i6, string6);

        int i7 = R.mipmap.premium_new;
        String string7 = getResources().getString(R.string.new_features);
        Intrinsics.checkNotNullExpressionValue(string7, "resources.getString(R.string.new_features)");
        featureItemArr[6] = new FeatureItem(i7, string7);

        // Copies the rows into a mutable list in the same order, which is the order the adapter
        // receives them.
        Collections.addAll(features, featureItemArr);

        final FeatureAdapter adapter = new FeatureAdapter(this, features);
        ListView listView = this.listView;
        if (listView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listView");
            throw null;
        }
        listView.setAdapter(adapter);
    }
}
