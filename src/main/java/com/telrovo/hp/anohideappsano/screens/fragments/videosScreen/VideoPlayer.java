package com.telrovo.hp.anohideappsano.screens.fragments.videosScreen;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.telrovo.hp.anohideappsano.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;

public final class VideoPlayer extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;
    public ExoPlayer player;
    public LinearLayout nativeLayout;
    public boolean nativeVisible;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            Intrinsics.checkNotNull(insetsController);
            insetsController.hide(WindowInsets.Type.statusBars());
        } else {
            // WindowManager.LayoutParams.FLAG_FULLSCREEN
            getWindow().addFlags(1024);
        }
        View findViewById = findViewById(R.id.player_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.player_view)");
        StyledPlayerView playerView = (StyledPlayerView) findViewById;
        View findViewById2 = findViewById(R.id.native_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.native_layout)");
        this.nativeLayout = (LinearLayout) findViewById2;
        final ImageView imageView = (ImageView) findViewById(R.id.close_btn);
        ExoPlayer build = new ExoPlayer.Builder(this).build();
        this.player = build;
        build.addListener(new Player.Listener() {
        });
        ExoPlayer exoPlayerImpl = this.player;
        if (exoPlayerImpl != null) {
            playerView.setPlayer(exoPlayerImpl);
            int intExtra = getIntent().getIntExtra("position", 0);
            ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("videos_paths");
            if (!(stringArrayListExtra == null || stringArrayListExtra.isEmpty())) {
                try {
                    ArrayList<MediaItem> arrayList = new ArrayList<>();
                    for (String next : stringArrayListExtra) {
                        Uri uri = Uri.fromFile(new File(next));
                        arrayList.add(MediaItem.fromUri(uri));
                    }
                    ExoPlayer exoPlayer = this.player;
                    if (exoPlayer != null) {
                        exoPlayer.setMediaItems(arrayList);
                        ExoPlayer exoPlayerImpl2 = this.player;
                        if (exoPlayerImpl2 != null) {
                            exoPlayerImpl2.prepare();
                            ExoPlayer exoPlayerImpl3 = this.player;
                            if (exoPlayerImpl3 != null) {
                                exoPlayerImpl3.seekTo(intExtra, C.TIME_UNSET);
                                ExoPlayer exoPlayer2 = this.player;
                                if (exoPlayer2 != null) {
                                    exoPlayer2.play();
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("player");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("player");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("player");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("player");
                        throw null;
                    }
                } catch (Exception unused) {
                }
            }
            imageView.setOnClickListener(view -> finish());
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("player");
        throw null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ExoPlayer exoPlayerImpl = this.player;
        if (exoPlayerImpl != null) {
            exoPlayerImpl.release();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("player");
        throw null;
    }

    public final void hideNativeLayout() {
        this.nativeVisible = false;
        LinearLayout linearLayout = this.nativeLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(8);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("nativeLayout");
            throw null;
        }
    }

    @Override
    public final void onBackPressed() {
        if (this.nativeVisible) {
            hideNativeLayout();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.pause();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            throw null;
        }
    }
}
