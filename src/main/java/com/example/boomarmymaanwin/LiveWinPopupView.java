/*
 * Shows a popup card that binds the next entry from a fixed, shuffled pool of winner items into an
 * avatar and styled text every four seconds, then animates it in and out. One main-thread Handler
 * drives both the repeating loopRunnable and a one-shot exit animation posted 3.1 s after each
 * entry, and the isRunning flag gates both. Callers start with startLiveWinLoop, may pause and
 * resume, and then stop; detaching from the window also stops. currentIndex survives pauses and
 * stops, so playback continues from the next unseen entry rather than from the start of the pool.
 */
package com.example.boomarmymaanwin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class LiveWinPopupView extends FrameLayout {

    /**
     * Shared label given to every pool entry and written into txtGame on each cycle.
     */
    private static final String GAME_TAG = "WIN-GO • LIVE WIN";

    // ── Views ─────────────────────────────────────────────────────────────────
    private LiveWinAvatarView imgAvatar;
    private TextView txtGame;
    private TextView txtTime;
    private TextView txtContent; // "Name won ₹amount"

    // ── Loop management ───────────────────────────────────────────────────────
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only picks the avatar accent colour for each entry; the pool order comes from the separate
     * randomness of Collections.shuffle.
     */
    private final Random random = new Random();
    /**
     * Set by start and cleared by pause and stop. The loop runnable and the posted exit callback
     * both read it on the main thread when they run, so clearing it is enough to make callbacks
     * that are already queued do nothing.
     */
    private boolean isRunning = false;
    /**
     * Index of the next pool entry to show. It wraps with a modulo and is never reset by pause or
     * stop.
     */
    private int currentIndex = 0;

    // ── Winner pool ───────────────────────────────────────────────────────────
    private final List<WinnerItem> winnerList = new ArrayList<>();

    // ── Loop runnable ─────────────────────────────────────────────────────────
    // Runnable reschedules itself only while isRunning is true.
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isRunning) return;
            showNextWinner();
            // Rescheduling after showNextWinner puts each cycle 4000 ms after the previous one.
            // The exit that showNextWinner posts at 3100 ms therefore lands between two entries.
            handler.postDelayed(this, 4000L); // fixed 4 s rhythm
        }
    };

    // ──────────────────────────────────────────────────────────────────────────

    public LiveWinPopupView(Context context) {
        super(context);
        init();
    }

    public LiveWinPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveWinPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Because the layout is attached to this FrameLayout (true), its views become children
        // here, and the findViewById calls below search that inflated tree.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_live_win_popup, this, true);

        imgAvatar = findViewById(R.id.imgLiveWinAvatar);
        txtGame   = findViewById(R.id.txtLiveWinGame);
        txtTime   = findViewById(R.id.txtLiveWinTime);
        txtContent= findViewById(R.id.txtLiveWinContent);

        // ── Orbitron + semi-bold + soft text shadow ──────────────────────────
        try {
            // Font loading can throw if the resource cannot be resolved. The catch then leaves the
            // default typeface in place, and the rest of init still runs.
            Typeface orbitron = ResourcesCompat.getFont(getContext(), R.font.orbitron);
            if (orbitron != null) {
                if (txtGame != null) {
                    txtGame.setTypeface(orbitron, Typeface.BOLD);
                    // paint.setFakeBoldText(true) adds rasterised weight even if the
                    // asset is already bold — gives Orbitron the heavier semi-bold feel
                    // on top of the asset's natural weight.
                    txtGame.getPaint().setFakeBoldText(true);
                }

                if (txtContent != null) {
                    txtContent.setTypeface(orbitron, Typeface.BOLD);
                    txtContent.getPaint().setFakeBoldText(true);

                    // Soft green glow behind the glyphs, drawn with a software layer.
                    txtContent.setLayerType(LAYER_TYPE_SOFTWARE, null);
                    // Zero x and y offsets centre the 8 px blur on the glyphs instead of casting
                    // it to one side.
                    txtContent.setShadowLayer(8f, 0f, 0f, 0x8000FF66); // soft green, alpha~50%
                }
            }
        } catch (Exception ignored) {}

        populateWinnerPool();

        // Let underlying UI remain fully interactive.
        setClickable(false);
        setFocusable(false);

        // Start hidden until startLiveWinLoop() is called.
        setVisibility(GONE);
    }

    // ── Winner pool ───────────────────────────────────────────────────────────

    private void populateWinnerPool() {
        // Male winners
        winnerList.add(new WinnerItem("Player 01",  "₹13850", GAME_TAG, R.drawable.avatar_male_1));
        // Every entry passes through the WinnerItem constructor, which caps the amount string. All
        // amounts listed here are at or below 14000, so none of them are altered.
        winnerList.add(new WinnerItem("Player 02",  "₹11420", GAME_TAG, R.drawable.avatar_male_2));
        winnerList.add(new WinnerItem("Player 03",  "₹14000", GAME_TAG, R.drawable.avatar_male_3));
        winnerList.add(new WinnerItem("Player 04",  "₹13950", GAME_TAG, R.drawable.avatar_male_4));
        winnerList.add(new WinnerItem("Player 05",  "₹8420",  GAME_TAG, R.drawable.avatar_male_1));
        winnerList.add(new WinnerItem("Player 06",  "₹12650", GAME_TAG, R.drawable.avatar_male_2));
        winnerList.add(new WinnerItem("Player 07",  "₹13920", GAME_TAG, R.drawable.avatar_male_3));
        winnerList.add(new WinnerItem("Player 08",  "₹14000", GAME_TAG, R.drawable.avatar_male_4));
        winnerList.add(new WinnerItem("Player 09",  "₹12800", GAME_TAG, R.drawable.avatar_male_1));
        winnerList.add(new WinnerItem("Player 10",  "₹14000", GAME_TAG, R.drawable.avatar_male_2));
        winnerList.add(new WinnerItem("Player 11",  "₹10200", GAME_TAG, R.drawable.avatar_male_3));
        winnerList.add(new WinnerItem("Player 12",  "₹12500", GAME_TAG, R.drawable.avatar_male_4));
        winnerList.add(new WinnerItem("Player 13",  "₹6800",  GAME_TAG, R.drawable.avatar_male_1));
        winnerList.add(new WinnerItem("Player 14",  "₹12100", GAME_TAG, R.drawable.avatar_male_2));
        winnerList.add(new WinnerItem("Player 15",  "₹13750", GAME_TAG, R.drawable.avatar_male_3));
        winnerList.add(new WinnerItem("Player 16",  "₹11800", GAME_TAG, R.drawable.avatar_male_4));
        winnerList.add(new WinnerItem("Player 17",  "₹5400",  GAME_TAG, R.drawable.avatar_male_1));
        winnerList.add(new WinnerItem("Player 18",  "₹14000", GAME_TAG, R.drawable.avatar_male_2));
        winnerList.add(new WinnerItem("Player 19",  "₹8920",  GAME_TAG, R.drawable.avatar_male_3));
        winnerList.add(new WinnerItem("Player 20",  "₹13600", GAME_TAG, R.drawable.avatar_male_4));
        winnerList.add(new WinnerItem("Player 21",  "₹4850",  GAME_TAG, R.drawable.avatar_male_1));
        winnerList.add(new WinnerItem("Player 22",  "₹13400", GAME_TAG, R.drawable.avatar_male_2));
        winnerList.add(new WinnerItem("Player 23",  "₹7600",  GAME_TAG, R.drawable.avatar_male_3));
        // Female winners
        winnerList.add(new WinnerItem("Player 24",  "₹9800",  GAME_TAG, R.drawable.avatar_female_1));
        winnerList.add(new WinnerItem("Player 25",  "₹7450",  GAME_TAG, R.drawable.avatar_female_2));
        winnerList.add(new WinnerItem("Player 26",  "₹11900", GAME_TAG, R.drawable.avatar_female_3));
        winnerList.add(new WinnerItem("Player 27",  "₹9150",  GAME_TAG, R.drawable.avatar_female_4));
        winnerList.add(new WinnerItem("Player 28",  "₹13200", GAME_TAG, R.drawable.avatar_female_5));
        winnerList.add(new WinnerItem("Player 29",  "₹10800", GAME_TAG, R.drawable.avatar_female_1));
        winnerList.add(new WinnerItem("Player 30",  "₹12400", GAME_TAG, R.drawable.avatar_female_2));
        winnerList.add(new WinnerItem("Player 31",  "₹8700",  GAME_TAG, R.drawable.avatar_female_3));
        winnerList.add(new WinnerItem("Player 32",  "₹13900", GAME_TAG, R.drawable.avatar_female_4));
        winnerList.add(new WinnerItem("Player 33",  "₹14000", GAME_TAG, R.drawable.avatar_female_5));

        // Shuffle once so the playback order differs per view instance.
        Collections.shuffle(winnerList);
    }

    // ── Public API ────────────────────────────────────────────────────────────

    /** Start the 4-second fixed-rhythm loop. Safe to call multiple times. */
    public void startLiveWinLoop() {
        // Returning early when already running prevents a second immediate entry and a second
        // loopRunnable post, which would halve the interval.
        if (isRunning) return;
        isRunning = true;
        // Also drops an exit still pending from before a pause or stop, which would fade out the
        // winner shown now too early.
        handler.removeCallbacksAndMessages(null);
        // The first entry appears at once, and loopRunnable takes over 4000 ms later, so the gap
        // before the second entry matches every later gap.
        showNextWinner();
        handler.postDelayed(loopRunnable, 4000L);
    }

    /** Pause the loop without resetting index so it resumes from where it left off. */
    public void pauseLiveWinLoop() {
        // Only the loop runnable is removed. A pending exit still fires but returns at its
        // isRunning check, so the current card stays on screen while paused.
        isRunning = false;
        handler.removeCallbacks(loopRunnable);
    }

    /** Resume the loop after a pause. */
    public void resumeLiveWinLoop() {
        // Delegates to start, which shows the next entry immediately instead of waiting out the
        // rest of the interrupted cycle.
        if (!isRunning) {
            startLiveWinLoop();
        }
    }

    /** Stop permanently and cancel any in-flight animations. */
    public void stopLiveWinLoop() {
        isRunning = false;
        handler.removeCallbacks(loopRunnable);
        // Cancelling the view animator and setting GONE drops the card at once instead of waiting
        // for an exit fade. Like pause, this keeps currentIndex, and any exit callback still
        // queued finds isRunning false and returns.
        animate().cancel();
        setVisibility(GONE);
    }

    // ── Internal: show one slot ───────────────────────────────────────────────

    private void showNextWinner() {
        // With an empty pool the modulo below would divide by zero, so the method returns before
        // touching the index.
        if (winnerList.isEmpty()) return;

        WinnerItem item = winnerList.get(currentIndex);
        // Example: with 33 entries, index 32 shows the last entry and the index wraps to 0.
        currentIndex = (currentIndex + 1) % winnerList.size();

        // ── Bind content ──────────────────────────────────────────────────────
        if (txtGame != null) txtGame.setText(item.game);

        if (txtContent != null) {
            // Example: "Player 05" and "₹8420" give "Player 05 won ₹8420". The prefix spans cover
            // characters 0 to 14, and the amount spans cover 14 to 19.
            String prefix = item.name + " won ";
            String amount = item.amount;

            SpannableStringBuilder ssb = new SpannableStringBuilder(prefix + amount);

            // Name + "won": white, bold
            ssb.setSpan(new ForegroundColorSpan(0xFFFFFFFF),
                    0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD),
                    0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Amount: premium green, bold
            ssb.setSpan(new ForegroundColorSpan(0xFF00FF66),
                    prefix.length(), prefix.length() + amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD),
                    prefix.length(), prefix.length() + amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            txtContent.setText(ssb);
        }

        // ── Avatar ────────────────────────────────────────────────────────────
        if (imgAvatar != null) {
            imgAvatar.setAvatarResource(item.avatarResId);

            // Random accent colour: mostly green, occasionally cyan or gold.
            int hueRoll = random.nextInt(10);
            // nextInt(10) yields 0 to 9, so cyan and gold each come up 1 time in 10, and green
            // comes up the other 8 in 10.
            if      (hueRoll == 0) imgAvatar.setPrimaryColor(0xFF00E5FF);
            else if (hueRoll == 1) imgAvatar.setPrimaryColor(0xFFFFD600);
            else                   imgAvatar.setPrimaryColor(0xFF00E676);
        }

        // ── Entry animation ── slide down from above + fade + scale-up ───────
        final float density = getResources().getDisplayMetrics().density;
        // The start state is applied before the card becomes VISIBLE, so no frame shows it at full
        // size and opacity. At density 2 the offset is -64 px.
        setAlpha(0f);
        setTranslationY(-32f * density);
        setScaleX(0.88f);
        setScaleY(0.88f);
        setVisibility(VISIBLE);

        // setListener(null) clears the exit listener that the previous cycle left on the shared
        // ViewPropertyAnimator, so that listener cannot run when this entry animation ends.
        animate()
                .alpha(1f)
                .translationY(0f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(420L)
                .setInterpolator(new OvershootInterpolator(1.15f))
                .setListener(null)
                .start();

        // ── Exit animation: 3.1 s after entry, before the next entry at 4 s ──
        handler.postDelayed(() -> {
            // The flag is checked when the callback runs, not when it is posted, so a pause or
            // stop within the 3100 ms suppresses the exit.
            if (!isRunning) return;


            // The 350 ms exit ends at 3450 ms, which leaves 550 ms before the next entry at 4000
            // ms.
            animate()
                    .alpha(0f)
                    .translationY(-20f * density)
                    .scaleX(0.92f)
                    .scaleY(0.92f)
                    .setDuration(350L)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        // While the loop is running, the faded card stays VISIBLE at alpha 0, and
                        // the next showNextWinner resets its alpha, translation and scale.
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Hide only if the loop was stopped meanwhile.
                            if (!isRunning) setVisibility(GONE);
                        }
                    })
                    .start();

        }, 3100L);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here removes the loop runnable from the main-looper handler, so the handler no
        // longer calls back into this view after it leaves the window.
        super.onDetachedFromWindow();
        // Clean up all pending callbacks and animations.
        stopLiveWinLoop();
    }

    // ── Data class ────────────────────────────────────────────────────────────

    public static class WinnerItem {
        public final String name;
        public final String amount;   // capped at ₹14000
        public final String game;
        public final int    avatarResId;

        public WinnerItem(String name, String amount, String game, int avatarResId) {
            this.name        = name;
            // Cap displayed amount at ₹14000 — parse numeric portion and clamp
            this.amount      = capAmount(amount, 14000);
            this.game        = game;
            this.avatarResId = avatarResId;
        }

        /** Returns "₹" + ceiling if the numeric part exceeds it, otherwise the input unchanged. */
        private static String capAmount(String amountStr, int maxVal) {
            // Every non-digit is stripped, so "₹13850" becomes "13850". A separator would also
            // disappear, so "₹14,500" reads as 14500 and gets capped.
            try {
                // Strip currency symbol and any other non-digits, parse integer
                String digits = amountStr.replaceAll("[^0-9]", "");
                // A string with no digits is returned as given instead of being parsed.
                if (digits.isEmpty()) return amountStr;
                // Long.parseLong throws on a digit run too long for a long. The catch then falls
                // through and returns the original string.
                long value = Long.parseLong(digits);
                if (value > maxVal) {
                    // Example: "₹15200" parses to 15200, which is above 14000, so the result is
                    // "₹14000". A value equal to the cap keeps its original string.
                    return "₹" + maxVal;
                }
            } catch (Exception ignored) {}
            return amountStr;
        }
    }
}
