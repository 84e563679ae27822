/*
 * Runs a timed splash screen that fills four step bars one after another and marks each step OK.
 * Meanwhile it blinks a link dot, shows random coordinates and jitters six diagnostic bars, with
 * all of this driven by runnables posted to one main-thread handler. The volatile isFinished flag
 * is shared state: every loop, every step callback and the background audio thread check it before
 * acting. A background thread reads a JSON config, caches the clip it names and plays it on the UI
 * thread. A tap or the 4400 ms timer calls finishSplash, which sets the flag, clears the handler,
 * releases the player and shows the popup.
 */
package com.example.boomarmymaanwin;

import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Locale;
import java.util.Random;

public class MainActivity extends AppCompatActivity {


    private AmberProgressBar progress1, progress2, progress3, progress4;

    private TextView txtStatus1, txtStatus2, txtStatus3, txtStatus4;

    private TextView txtManifestCount, txtLinking, txtUplinkStatus, txtCoordinates;

    private View dotLinking;

    /**
     * The view's current step is set to 1 in initViews and then to 1 through 4 as the boot
     * sequence reaches each stage.
     */
    private StepProgressTrackView stepTrackView;
    private TextView txtDiagnosticsAvg;
    private AmberProgressBar progCpu, progGpu, progRam, progNet, progEnc, progSec;

    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread where views may be
     * touched, and one removeCallbacksAndMessages call can cancel them all.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    /**
     * Volatile because the audio thread reads it; the UI thread writes it in finishSplash and
     * onDestroy.
     */
    private volatile boolean isFinished = false;
    /** Set once step 4 completes; the diagnostics ticker then stops, so "98% avg" stays. */
    private boolean isReady = false;

    /**
     * Only assigned, stopped and released on the UI thread; null when nothing is playing.
     */
    private MediaPlayer splashPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tracker.init(this);

        // Draws edge to edge, so the insets listener below has to pad the root to keep content out
        // from under the transparent bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_splash);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Started before the views are bound; it only touches views through runOnUiThread, after
        // its network work.
        playSplashAudioFromConfig();

        View splashRoot = findViewById(R.id.splashRoot);
        // Pads the root by the system bar insets and returns them unconsumed, so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(splashRoot, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        initViews();

        // A tap anywhere ends the splash early; finishSplash ignores any later call.
        splashRoot.setOnClickListener(v -> finishSplash());

        startCoordinatesTelemetry();
        startLinkingPulse();
        startDiagnosticsFluctuation();
        runTacticalBootSequence();
    }

    /**
     * Must run before the loops and the sequence start, as they dereference these fields.
     */
    private void initViews() {
        dotLinking = findViewById(R.id.dotLinking);
        txtLinking = findViewById(R.id.txtLinking);
        txtUplinkStatus = findViewById(R.id.txtUplinkStatus);
        txtCoordinates = findViewById(R.id.txtCoordinates);
        txtManifestCount = findViewById(R.id.txtManifestCount);
        txtStatus1 = findViewById(R.id.txtStatus1);
        txtStatus2 = findViewById(R.id.txtStatus2);
        txtStatus3 = findViewById(R.id.txtStatus3);
        txtStatus4 = findViewById(R.id.txtStatus4);

        progress1 = findViewById(R.id.progress1);
        progress2 = findViewById(R.id.progress2);
        progress3 = findViewById(R.id.progress3);
        progress4 = findViewById(R.id.progress4);
        stepTrackView = findViewById(R.id.stepTrackView);
        txtDiagnosticsAvg = findViewById(R.id.txtDiagnosticsAvg);
        progCpu = findViewById(R.id.progCpu);
        progGpu = findViewById(R.id.progGpu);
        progRam = findViewById(R.id.progRam);
        progNet = findViewById(R.id.progNet);
        progEnc = findViewById(R.id.progEnc);
        progSec = findViewById(R.id.progSec);



        // Resets the four steps to their empty PENDING state with a counter of 0 / 4 before the
        // sequence fills them in.
        progress1.setProgress(0f);
        progress2.setProgress(0f);
        progress3.setProgress(0f);
        progress4.setProgress(0f);
        txtStatus1.setText("PENDING");
        txtStatus1.setTextColor(0xFF6A4A28);
        txtStatus2.setText("PENDING");
        txtStatus2.setTextColor(0xFF6A4A28);
        txtStatus3.setText("PENDING");
        txtStatus3.setTextColor(0xFF6A4A28);
        txtStatus4.setText("PENDING");
        txtStatus4.setTextColor(0xFF6A4A28);
        txtManifestCount.setText("0 / 4");
        stepTrackView.setStep(1);
        // Starting diagnostic values; the six sum to 3.08, and 3.08 / 6 ≈ 0.513 gives the "51%
        // avg" set below.
        progCpu.setProgress(0.68f);
        progGpu.setProgress(0.55f);
        progRam.setProgress(0.62f);
        progNet.setProgress(0.48f);
        progEnc.setProgress(0.35f);
        progSec.setProgress(0.40f);
        txtDiagnosticsAvg.setText("51% avg");
    }

    private void startLinkingPulse() {
        Runnable blinkRunnable = new Runnable() {
            // Starts true, so the first run flips it to false and dims the dot to 0.2 alpha; after
            // that it toggles every 500 ms.
            private boolean visible = true;
            @Override
            public void run() {
                // Stops the loop by not reposting once the splash has ended.
                if (isFinished) return;
                visible = !visible;
                if (dotLinking != null) {
                    dotLinking.setAlpha(visible ? 1f : 0.2f);
                }
                handler.postDelayed(this, 500);
            }
        };
        handler.post(blinkRunnable);
    }

    private void startCoordinatesTelemetry() {

        Runnable coordRunnable = new Runnable() {
            @Override
            public void run() {
                if (isFinished) return;
                // Latitude lies in [26.250, 26.260) and longitude in [62.410, 62.425); with draws
                // of 0.3 and 0.4 it shows "26.253, 62.416". Locale.US keeps the decimal point
                // whatever the device locale.
                double lat = 26.250 + (random.nextDouble() * 0.010);
                double lon = 62.410 + (random.nextDouble() * 0.015);
                if (txtCoordinates != null) {
                    txtCoordinates.setText(String.format(Locale.US, "%.3f, %.3f", lat, lon));
                }
                handler.postDelayed(this, 750);
            }
        };
        handler.post(coordRunnable);
    }

    /**
     * Refreshes the six diagnostic bars every 650 ms until the splash ends or step 4 has set
     * isReady.
     */
    private void startDiagnosticsFluctuation() {
        Runnable diagRunnable = new Runnable() {
            @Override
            public void run() {
                if (isFinished || isReady) return;
                float cpu = 0.60f + random.nextFloat() * 0.28f;
                float gpu = 0.50f + random.nextFloat() * 0.25f;
                float ram = 0.65f + random.nextFloat() * 0.25f;
                float net = 0.45f + random.nextFloat() * 0.35f;
                float enc = 0.40f + random.nextFloat() * 0.45f;
                float sec = 0.50f + random.nextFloat() * 0.45f;
                if (progCpu != null) progCpu.setProgress(cpu);
                if (progGpu != null) progGpu.setProgress(gpu);
                if (progRam != null) progRam.setProgress(ram);
                if (progNet != null) progNet.setProgress(net);
                if (progEnc != null) progEnc.setProgress(enc);
                if (progSec != null) progSec.setProgress(sec);
                // Mean of the six values as a whole percent. For example, 0.70, 0.60, 0.80, 0.50,
                // 0.50 and 0.70 sum to 3.80; 3.80 / 6 ≈ 0.633 rounds to "63% avg". Given the
                // ranges above, the result stays between 52 and 85.
                int avg = Math.round(((cpu + gpu + ram + net + enc + sec) / 6f) * 100f);
                if (txtDiagnosticsAvg != null) {
                    txtDiagnosticsAvg.setText(avg + "% avg");
                }
                handler.postDelayed(this, 650);
            }
        };
        handler.post(diagRunnable);
    }

    /**
     * All delays count from this call: steps start at 200, 1000, 2000 and 3000 ms and turn OK at
     * 850, 1750, 2750 and 3700 ms. The splash finishes at 4400 ms. Each inner delay matches its
     * bar's animation time, so OK shows once the bar is full.
     */
    private void runTacticalBootSequence() {

        handler.postDelayed(() -> {
            if (isFinished) return;
            stepTrackView.setStep(1);
            progress1.animateTo(1f, 650);
            // Posted from inside the outer runnable, so it is only queued after the step starts;
            // it checks the flag again because a tap may end the splash during the animation.
            handler.postDelayed(() -> {
                if (isFinished) return;
                txtStatus1.setText("OK");
                txtStatus1.setTextColor(0xFFFFA000);
                txtManifestCount.setText("1 / 4");
                triggerHaptic(30);
            }, 650);
        }, 200);

        handler.postDelayed(() -> {
            if (isFinished) return;
            stepTrackView.setStep(2);
            progress2.animateTo(1f, 750);
            handler.postDelayed(() -> {
                if (isFinished) return;
                txtStatus2.setText("OK");
                txtStatus2.setTextColor(0xFFFFA000);
                txtManifestCount.setText("2 / 4");
                triggerHaptic(35);
            }, 750);
        }, 1000);

        handler.postDelayed(() -> {
            if (isFinished) return;
            stepTrackView.setStep(3);
            progress3.animateTo(1f, 750);
            handler.postDelayed(() -> {
                if (isFinished) return;
                txtStatus3.setText("OK");
                txtStatus3.setTextColor(0xFFFFA000);
                txtManifestCount.setText("3 / 4");
                triggerHaptic(40);
            }, 750);
        }, 2000);

        // The last step also switches the link text, dot and uplink status to their connected
        // state and pins the average at 98%.
        handler.postDelayed(() -> {
            if (isFinished) return;
            stepTrackView.setStep(4);
            progress4.animateTo(1f, 700);
            handler.postDelayed(() -> {
                if (isFinished) return;
                txtStatus4.setText("OK");
                txtStatus4.setTextColor(0xFFFFA000);
                txtManifestCount.setText("4 / 4");
                if (txtLinking != null) {
                    txtLinking.setText("CONNECTED");
                    txtLinking.setTextColor(0xFF00E676);
                }
                if (dotLinking != null) {
                    dotLinking.setBackgroundResource(R.drawable.bg_amber_dot);
                }
                if (txtUplinkStatus != null) {
                    txtUplinkStatus.setText("SYSTEM READY • ACCESS GRANTED");
                    txtUplinkStatus.setTextColor(0xFF00E676);
                }
                if (txtDiagnosticsAvg != null) {
                    txtDiagnosticsAvg.setText("98% avg");
                }
                // Stops the diagnostics loop at its next tick, so it cannot overwrite the 98%
                // text.
                isReady = true;
                triggerHaptic(90);
            }, 700);
        }, 3000);

        handler.postDelayed(this::finishSplash, 4400);
    }

    /**
     * Uses VibrationEffect on API 26 and above and the older millisecond call below that. Any
     * exception, such as a SecurityException without the vibrate permission, is swallowed so
     * haptics never break the sequence.
     */
    private void triggerHaptic(int ms) {
        try {
            android.os.Vibrator v = (android.os.Vibrator) getSystemService(android.content.Context.VIBRATOR_SERVICE);
            if (v != null && v.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(android.os.VibrationEffect.createOneShot(ms, android.os.VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(ms);
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Idempotent: the flag check lets the timer and a tap both call it while only the first call
     * acts.
     */
    private void finishSplash() {
        if (isFinished) return;
        isFinished = true;
        // Removes every pending runnable on this handler, nested step callbacks included, so no
        // view update runs after this point.
        handler.removeCallbacksAndMessages(null);

        if (splashPlayer != null) {
            try {
                // Stops only a player that is playing before releasing it; the field is cleared so
                // onDestroy does not release it twice.
                if (splashPlayer.isPlaying()) splashPlayer.stop();
                splashPlayer.release();
                splashPlayer = null;
            } catch (Exception ignored) {}
        }

        TelegramPopup.show(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where the activity is destroyed without finishSplash; the flag also
        // stops the audio thread from creating a player afterwards.
        isFinished = true;
        handler.removeCallbacksAndMessages(null);
        if (splashPlayer != null) {
            try {
                splashPlayer.release();
                splashPlayer = null;
            } catch (Exception ignored) {}
        }
    }


    /**
     * Network and file work run on a plain thread so the UI thread never blocks. Any failure is
     * caught by the outer catch and only printed, so the splash runs on without sound.
     */
    private void playSplashAudioFromConfig() {
        new Thread(() -> {
            try {
                // The config address comes from the app.config.url system property, with a
                // built-in default when that property is unset.
                java.net.HttpURLConnection conn = (java.net.HttpURLConnection)
                        new java.net.URL(System.getProperty("app.config.url",
                                "https://config-host.example/app/config")).openConnection();
                conn.setConnectTimeout(2500);
                conn.setReadTimeout(2500);

                StringBuilder sb = new StringBuilder();
                // Lines are joined without separators, which is enough for the JSON parser below.
                try (java.io.BufferedReader br = new java.io.BufferedReader(
                        new java.io.InputStreamReader(conn.getInputStream()))) {
                    String line;
                    while ((line = br.readLine()) != null) sb.append(line);
                } finally {
                    conn.disconnect();
                }

                // A missing or non-string "audio_splash" key yields the empty default, which ends
                // the thread below without playing anything.
                String splashUrl =
                        new org.json.JSONObject(sb.toString()).optString("audio_splash", "");

                if (splashUrl.isEmpty() || isFinished) return;

                // The fixed name in the cache dir lets the clip be reused across launches. A file
                // under 1024 bytes is treated as unusable and downloaded again. A download goes to
                // a .part file first and takes the fixed name only once it is complete.
                java.io.File splashFile =
                        new java.io.File(getCacheDir(), "audio_splash.mp3");

                // Download only when no usable cached copy exists
                if (!splashFile.exists() || splashFile.length() < 1024) {
                    java.net.HttpURLConnection mp3Conn =
                            (java.net.HttpURLConnection) new java.net.URL(splashUrl).openConnection();
                    mp3Conn.setConnectTimeout(4000);
                    mp3Conn.setReadTimeout(4000);

                    java.io.File partFile =
                            new java.io.File(getCacheDir(), "audio_splash.mp3.part");
                    try (java.io.InputStream in = mp3Conn.getInputStream();
                         java.io.FileOutputStream out = new java.io.FileOutputStream(partFile)) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                    } finally {
                        mp3Conn.disconnect();
                    }
                    partFile.renameTo(splashFile);
                }

                // The flag is checked again after the download, and the file must exist, since the
                // rename above is what creates it on a fresh download.
                if (isFinished || !splashFile.exists()) return;

                // The player is created on the UI thread, so this assignment, finishSplash and
                // onDestroy all touch splashPlayer on one thread. prepare() is synchronous on the
                // local file. The flag is checked there once more, as the splash can end before
                // this runs.
                runOnUiThread(() -> {
                    if (isFinished) return;
                    try {
                        splashPlayer = new MediaPlayer();
                        splashPlayer.setAudioAttributes(
                                new AudioAttributes.Builder()
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                        .setUsage(AudioAttributes.USAGE_MEDIA)
                                        .build()
                        );
                        splashPlayer.setDataSource(splashFile.getAbsolutePath());
                        splashPlayer.prepare();
                        splashPlayer.start();
                    } catch (Exception ex) {
                        // A bad or unsupported file is only logged; splashPlayer may then hold an
                        // unstarted player, which finishSplash or onDestroy still release.
                        ex.printStackTrace();
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
