/*
 * Full-screen player for a list of local video files passed in the launching intent. onCreate
 * hides the status bar, builds an ExoPlayer, binds it to the StyledPlayerView, turns each path
 * into a file URI and loads them as one playlist that starts at the requested item. The player
 * field is shared by the lifecycle methods: onPause pauses it and onDestroy releases it, so both
 * rely on onCreate having assigned it. A separate flag lets the back key collapse nativeLayout
 * before the screen closes.
 */
package com.telrovo.hp.anohideappsano.screens.fragments.videosScreen;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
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
    /**
     * When true, the next back press only hides nativeLayout; hideNativeLayout resets it to false.
     */
    public boolean nativeVisible;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // API 30 and newer hide the status bar through the window insets controller; older
        // versions fall back to the fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            Intrinsics.checkNotNull(insetsController);
            insetsController.hide(WindowInsets.Type.statusBars());
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        StyledPlayerView playerView = findViewById(R.id.player_view);
        this.nativeLayout = findViewById(R.id.native_layout);
        final ImageView closeBtn = findViewById(R.id.close_btn);
        this.player = new ExoPlayer.Builder(this).build();
        this.player.addListener(new Player.Listener() {
        });
        if (this.player != null) {
            playerView.setPlayer(this.player);
            // Index of the playlist item to start with, not a time; it defaults to the first item
            // when the extra is missing.
            int position = getIntent().getIntExtra("position", 0);
            ArrayList<String> videoPaths = getIntent().getStringArrayListExtra("videos_paths");
            // With a missing or empty path list nothing is loaded and the player stays idle, but
            // the close button is still wired below.
            if (!(videoPaths == null || videoPaths.isEmpty())) {
                // Any exception while building or loading the playlist is swallowed, so the screen
                // stays open with whatever the player had already accepted.
                try {
                    ArrayList<MediaItem> mediaItems = new ArrayList<>();
                    for (String path : videoPaths) {
                        // Each entry is wrapped as a file URI, so entries are read as filesystem
                        // paths rather than content or web URIs.
                        Uri uri = Uri.fromFile(new File(path));
                        mediaItems.add(MediaItem.fromUri(uri));
                    }
                    if (this.player != null) {
                        this.player.setMediaItems(mediaItems);
                        if (this.player != null) {
                            this.player.prepare();
                            if (this.player != null) {
                                // An item index with TIME_UNSET starts that item at its default
                                // position; for example, position 2 with five paths begins at the
                                // start of the third video.
                                this.player.seekTo(position, C.TIME_UNSET);
                                if (this.player != null) {
                                    this.player.play();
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
            // Closing only ends the activity; the lifecycle then pauses the player in onPause and
            // releases it in onDestroy.
            closeBtn.setOnClickListener(view -> finish());
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("player");
        throw null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.player != null) {
            this.player.release();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("player");
        throw null;
    }

    public final void hideNativeLayout() {
        this.nativeVisible = false;
        if (this.nativeLayout != null) {
            this.nativeLayout.setVisibility(View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("nativeLayout");
            throw null;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first dismisses nativeLayout while it is shown, and only a later press leaves the
        // screen.
        if (this.nativeVisible) {
            hideNativeLayout();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.player != null) {
            // Playback stops whenever the activity leaves the foreground; nothing in this class
            // resumes it, so the user restarts it from the player controls.
            this.player.pause();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            throw null;
        }
    }
}
