package com.telrovo.hp.anohideappsano.screens.fragments.videosScreen;

import ae.b_2;

import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import bc.l_2;

import com.telrovo.hp.anohideappsano.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import if_.s_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import p6.k_2;

import s6.z_2;

import t4.a1_2;
import t4.b1_2;
import t4.c0_2;
import t4.e_2;
import t4.g0_2;
import t4.h0_2;
import t4.l1;
import t4.n;
import t4.n1_2;
import t4.o0_2;
import t4.o1;
import t4.p0_2;
import t4.r_2;
import t4.t_2;
import t4.y0_2;
import t4.z0_2;

import t6.p_2;

public final class VideoPlayer extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;
    public c0_2 player;
    public LinearLayout nativeLayout;
    public boolean nativeVisible;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController insetsController = getWindow().getInsetsController();
            s_2.p(insetsController);
            insetsController.hide(WindowInsets.Type.statusBars());
        } else {
            // WindowManager.LayoutParams.FLAG_FULLSCREEN
            getWindow().addFlags(1024);
        }
        View findViewById = findViewById(R.id.player_view);
        s_2.r(findViewById, "findViewById(R.id.player_view)");
        StyledPlayerView playerView = (StyledPlayerView) findViewById;
        View findViewById2 = findViewById(R.id.native_layout);
        s_2.r(findViewById2, "findViewById(R.id.native_layout)");
        this.nativeLayout = (LinearLayout) findViewById2;
        final ImageView imageView = (ImageView) findViewById(R.id.close_btn);
        t_2 playerBuilder = new t_2(this);
        boolean built = playerBuilder.r;
        l_2.p(!built);
        playerBuilder.r = true;
        c0_2 build = new c0_2(playerBuilder);
        this.player = build;
        build.H(new b1_2.c_2() {
            @Override
            public final void C(f6.c_2 cues) {
            }

            @Override
            public final void E(boolean flag, int reason) {
            }

            @Override
            public final void F(boolean flag) {
            }

            @Override
            public final void G(o1 tracks) {
            }

            @Override
            public final void H(o0_2 mediaItem, int reason) {
            }

            @Override
            public final void L(int state) {
            }

            @Override
            public final void M(p0_2 metadata) {
            }

            @Override
            public final void P(boolean flag) {
            }

            @Override
            public final void Q(y0_2 error) {
            }

            @Override
            public final void S(b1_2.b_2 value) {
            }

            @Override
            public final void U(k_2 parameters) {
            }

            @Override
            public final void V(n deviceInfo) {
            }

            @Override
            public final void W(int state) {
            }

            @Override
            public final void X(b1_2.a_2 value) {
            }

            @Override
            public final void Y(boolean flag, int state) {
            }

            @Override
            public final void Z(n1_2 timeline, int reason) {
            }

            @Override
            public final void b(p_2 size) {
            }

            @Override
            public final void d(int value) {
            }

            @Override
            public final void d0(boolean flag) {
            }

            @Override
            public final void e(y0_2 error) {
            }

            @Override
            public final void e0(int first, int second) {
            }

            @Override
            public final void h0(a1_2 parameters) {
            }

            @Override
            public final void i0(b1_2.d oldPosition, b1_2.d newPosition, int reason) {
            }

            @Override
            public final void k() {
            }

            @Override
            public final void l() {
            }

            @Override
            public final void m(boolean flag) {
            }

            @Override
            public final void o(List items) {
            }

            @Override
            public final void o0(int volume, boolean muted) {
            }

            @Override
            public final void p0(boolean flag) {
                VideoPlayer activity = VideoPlayer.this;
                Objects.requireNonNull(activity);
            }

            @Override
            public final void t(l5.a_2 metadata) {
            }

            @Override
            public final void x(int value) {
            }
        });
        c0_2 exoPlayerImpl = this.player;
        if (exoPlayerImpl != null) {
            playerView.setPlayer(exoPlayerImpl);
            int intExtra = getIntent().getIntExtra("position", 0);
            ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("videos_paths");
            if (!(stringArrayListExtra == null || stringArrayListExtra.isEmpty())) {
                try {
                    ArrayList<o0_2> arrayList = new ArrayList<>();
                    for (String next : stringArrayListExtra) {
                        Uri uri = Uri.fromFile(new File(next));
                        o0_2.b_2 itemBuilder = new o0_2.b_2();
                        itemBuilder.b = uri;
                        arrayList.add(itemBuilder.a());
                    }
                    e_2 exoPlayer = this.player;
                    if (exoPlayer != null) {
                        exoPlayer.c(arrayList);
                        c0_2 exoPlayerImpl2 = this.player;
                        if (exoPlayerImpl2 != null) {
                            exoPlayerImpl2.b();
                            c0_2 exoPlayerImpl3 = this.player;
                            if (exoPlayerImpl3 != null) {
                                exoPlayerImpl3.l(intExtra, -9223372036854775807L);
                                e_2 exoPlayer2 = this.player;
                                if (exoPlayer2 != null) {
                                    exoPlayer2.f();
                                } else {
                                    s_2.b0("player");
                                    throw null;
                                }
                            } else {
                                s_2.b0("player");
                                throw null;
                            }
                        } else {
                            s_2.b0("player");
                            throw null;
                        }
                    } else {
                        s_2.b0("player");
                        throw null;
                    }
                } catch (Exception unused) {
                }
            }
            imageView.setOnClickListener(view -> finish());
            return;
        }
        s_2.b0("player");
        throw null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        c0_2 exoPlayerImpl = this.player;
        if (exoPlayerImpl != null) {
            StringBuilder builder = android.support.v4.media.d.c("Release ");
            builder.append(Integer.toHexString(System.identityHashCode(exoPlayerImpl)));
            builder.append(" [");
            builder.append("ExoPlayerLib/2.18.0");
            builder.append("] [");
            builder.append(z_2.e);
            builder.append("] [");
            HashSet<String> hashSet = h0_2.a;
            String modules;
            synchronized (h0_2.class) {
                modules = h0_2.b;
            }
            builder.append(modules);
            builder.append("]");
            Log.i("ExoPlayerImpl", builder.toString());
            exoPlayerImpl.z0();
            if (z_2.a < 21) {
                AudioTrack audioTrack = exoPlayerImpl.P;
                if (audioTrack != null) {
                    audioTrack.release();
                    exoPlayerImpl.P = null;
                }
            }
            exoPlayerImpl.z.a();
            l1 streamVolumeManager = exoPlayerImpl.B;
            l1.b_2 receiver = streamVolumeManager.e;
            if (receiver != null) {
                try {
                    streamVolumeManager.a.unregisterReceiver(receiver);
                } catch (RuntimeException e) {
                    b_2.t("StreamVolumeManager", "Error unregistering stream volume receiver", e);
                }
                streamVolumeManager.e = null;
            }
            exoPlayerImpl.C.b = false;
            exoPlayerImpl.D.b = false;
            t4.d audioFocusManager = exoPlayerImpl.A;
            audioFocusManager.c = null;
            audioFocusManager.a();
            g0_2 playerInternal = exoPlayerImpl.k;
            boolean released;
            synchronized (playerInternal) {
                if (!playerInternal.P && playerInternal.y.isAlive()) {
                    playerInternal.x.e(7);
                    playerInternal.n0(new r_2(playerInternal, 1), playerInternal.L);
                    released = playerInternal.P;
                } else {
                    released = true;
                }
            }
            if (!released) {
                exoPlayerImpl.l.d(10, p1.a_2.C);
            }
            exoPlayerImpl.l.c();
            exoPlayerImpl.i.a();
            exoPlayerImpl.t.b(exoPlayerImpl.r);
            z0_2 idleInfo = exoPlayerImpl.j0.g(1);
            exoPlayerImpl.j0 = idleInfo;
            z0_2 loadingInfo = idleInfo.a(idleInfo.b);
            exoPlayerImpl.j0 = loadingInfo;
            loadingInfo.q = loadingInfo.s;
            exoPlayerImpl.j0.r = 0L;
            exoPlayerImpl.r.a();
            exoPlayerImpl.h.c();
            exoPlayerImpl.q0();
            Surface surface = exoPlayerImpl.R;
            if (surface != null) {
                surface.release();
                exoPlayerImpl.R = null;
            }
            exoPlayerImpl.d0 = f6.c_2.r;
            return;
        }
        s_2.b0("player");
        throw null;
    }

    public final void hideNativeLayout() {
        this.nativeVisible = false;
        LinearLayout linearLayout = this.nativeLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(8);
        } else {
            s_2.b0("nativeLayout");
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
        e_2 exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.d();
        } else {
            s_2.b0("player");
            throw null;
        }
    }
}
