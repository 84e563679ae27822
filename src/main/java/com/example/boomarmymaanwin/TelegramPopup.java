/*
 * Shows a dialog that the back button cannot dismiss. The dialog advertises a channel link and
 * then hands off to the app's main web activity. show() wraps buildAndShow(), and both fall back
 * to proceed() on failure, so the web activity is still started and the caller finished. The link
 * starts as FALLBACK_TG in a one-element array. fetchTelegramUrl() may overwrite it from a remote
 * config on a background thread, and click handlers read whatever value it holds at click time.
 * attachJoinButton() adds the same link as an inline row inside an existing layout.
 */
package com.example.boomarmymaanwin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Self-contained Telegram-join popup. Every path ends in proceed(), which
 * launches WebViewActivity and finishes the calling activity. Everything is
 * wrapped in Throwable so no error here can block proceed-to-app.
 */
public final class TelegramPopup {

    /**
     * Resolved by name through reflection in proceed(), so if no class has this name, proceed()
     * does nothing and the caller stays open.
     */
    private static final String WEBVIEW_CLS  = "com.example.boomarmymaanwin.WebViewActivity";
    private static final String CONFIG_URL   = "https://config.example/6eclub/config";
    /**
     * Link used until the config fetch supplies one, and whenever openTelegram() is handed an
     * empty value.
     */
    private static final String FALLBACK_TG  = "https://t.me/+ExampleInvite0";

    private TelegramPopup() {}

    /** Shows the Telegram popup overlay; always proceeds into the app eventually. */
    public static void show(final Activity act) {
        // A null or finishing activity gets neither the dialog nor proceed(), so the caller is
        // left as it is.
        if (act == null || act.isFinishing()) return;
        try {
            buildAndShow(act);
        } catch (Throwable t) {
            proceed(act);
        }
    }

    // ============================================================ build UI =====

    private static void buildAndShow(final Activity act) {
        // Density used by dp() for every size in the card.
        final float d = act.getResources().getDisplayMetrics().density;
        final Dialog dialog = new Dialog(act);
        Window w = dialog.getWindow();
        // requestWindowFeature has to run before setContentView, which is called near the end of
        // this method.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (w != null) {
            // A transparent window background lets the card's rounded gradient show over the 0.82
            // dim.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setDimAmount(0.82f);
        }
        dialog.setCancelable(false); // gate: must interact, no back-dismiss

        FrameLayout root = new FrameLayout(act);
        // Root padding keeps the card 22dp from the screen edges, because the window is later
        // stretched to full width.
        int pad = dp(d, 22);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout card = new LinearLayout(act);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(dp(d, 24), dp(d, 28), dp(d, 24), dp(d, 20));
        GradientDrawable cardBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{ 0xFF0E2A12, 0xFF071A09, 0xFF04120B });
        cardBg.setCornerRadius(dp(d, 22));
        cardBg.setStroke(dp(d, 2), 0xFF2ECC55);
        card.setBackground(cardBg);

        // ---- logo ----
        ImageView logo = new ImageView(act);
        // A missing or undecodable asset leaves the logo empty but keeps its 84dp square of space.
        Bitmap lb = loadAsset(act, "tg_logo.png");
        if (lb != null) logo.setImageBitmap(lb);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(d, 84), dp(d, 84));
        lp.bottomMargin = dp(d, 14);
        logo.setLayoutParams(lp);
        card.addView(logo);

        // ---- title ----
        TextView title = new TextView(act);
        title.setText("JOIN OUR TELEGRAM");
        title.setTextColor(0xFFFFD24A);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        title.setGravity(Gravity.CENTER);
        title.setLetterSpacing(0.04f);
        title.setShadowLayer(14f, 0, 0, 0xAAFFC107);
        // wrap() gives full width with dp margins; here only 4dp below the title.
        card.addView(title, wrap(d, 0, 0, 0, 4));

        // ---- subtitle ----
        TextView sub = new TextView(act);
        sub.setText("Official 6E Club Channel");
        sub.setTextColor(0xFF7ED98F);
        sub.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f);
        sub.setGravity(Gravity.CENTER);
        sub.setLetterSpacing(0.08f);
        card.addView(sub, wrap(d, 0, 0, 0, 16));

        // ---- divider ----
        View divider = new View(act);
        divider.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ 0x002ECC55, 0xFF2ECC55, 0x002ECC55 }));
        LinearLayout.LayoutParams dp2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(d, 1));
        dp2.bottomMargin = dp(d, 16);
        card.addView(divider, dp2);

        // ---- perks ----
        String[] perks = {
            "Daily VIP prediction signals",
            "Instant hack updates & new tricks",
            "Deposit bonus codes & offers",
            "24x7 support from our team"
        };
        // One row per perk, each a tick glyph and a label with a 9dp bottom margin.
        for (String pk : perks) {
            card.addView(perkRow(act, d, pk));
        }

        // ---- join button ----
        TextView join = new TextView(act);
        join.setText("JOIN TELEGRAM CHANNEL");
        join.setTextColor(0xFFFFFFFF);
        join.setTypeface(Typeface.DEFAULT_BOLD);
        join.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        join.setGravity(Gravity.CENTER);
        join.setLetterSpacing(0.03f);
        join.setPadding(dp(d, 16), dp(d, 15), dp(d, 16), dp(d, 15));
        GradientDrawable jbg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ 0xFF2AABEE, 0xFF229ED9, 0xFF1C8FC4 });
        jbg.setCornerRadius(dp(d, 14));
        join.setBackground(jbg);
        LinearLayout.LayoutParams jp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        jp.topMargin = dp(d, 18);
        card.addView(join, jp);

        // ---- continue ----
        final TextView cont = new TextView(act);
        cont.setText("Continue to App  \u2192");
        cont.setTextColor(0xFF8FA895);
        cont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        cont.setGravity(Gravity.CENTER);
        cont.setPadding(dp(d, 12), dp(d, 14), dp(d, 12), dp(d, 6));
        LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cp.topMargin = dp(d, 4);
        card.addView(cont, cp);

        FrameLayout.LayoutParams rp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(card, rp);

        dialog.setContentView(root);
        // Layout is set after setContentView so the dialog spans the full width while its height
        // follows the content.
        if (w != null) w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The one-element array lets the background fetch and the click listeners share one
        // changeable link. It holds the fallback until the fetch succeeds, so a click before that
        // opens the fallback.
        final String[] tgHolder = { FALLBACK_TG };
        fetchTelegramUrl(tgHolder);

        // Join leaves the dialog open: it opens the link and turns the continue text gold, so the
        // user can tap join again or move on.
        join.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                pulse(v);
                openTelegram(act, tgHolder[0]);
                // button stays visible: arm the continue arrow; user can retry.
                cont.setTextColor(0xFFFFD24A);
                cont.setText("Continue to App  \u2192");
            }
        });
        // The only way out, since the dialog is not cancelable. A dismiss error is swallowed so
        // proceed() still runs.
        cont.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                try { dialog.dismiss(); } catch (Throwable ignored) {}
                proceed(act);
            }
        });

        try {
            dialog.show();
            // Alpha and scale are set after show() so the card fades in from transparent and grows
            // from 88% size over 380ms.
            card.setAlpha(0f);
            card.setScaleX(0.88f);
            card.setScaleY(0.88f);
            card.animate().alpha(1f).scaleX(1f).scaleY(1f)
                    .setDuration(380).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        } catch (Throwable t2) {
            // If showing or animating fails, the user goes straight into the app.
            proceed(act);
        }
    }

    // ====================================================== join button =====

    /** Inserts a "JOIN TELEGRAM" row right after the first Button found under root. */
    public static void attachJoinButton(Activity act, View root) {
        // Does nothing on null input, when the tree has no Button, when that Button's parent is
        // not a LinearLayout, or when the row is already present.
        if (act == null || root == null) return;
        try {
            View btn = findButton(root);
            if (btn == null) return;
            ViewParent parent = btn.getParent();
            if (!(parent instanceof LinearLayout)) return;
            LinearLayout container = (LinearLayout) parent;
            // already attached
            if (container.findViewWithTag("bxh_tg_btn") != null) return;
            int idx = container.indexOfChild(btn);
            // idx + 1 places the row directly below the Button it found.
            container.addView(buildTelegramRow(act), idx + 1);
        } catch (Throwable ignored) {}
    }

    /** Depth-first search for the first Button in the view tree. */
    private static View findButton(View v) {
        // Pre-order search: a Button is returned before any children are looked at, and earlier
        // siblings win; returns null if the tree has none.
        if (v instanceof Button) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findButton(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Each row starts its own config fetch and holds its own link array, separate from the
     * dialog's.
     */
    private static View buildTelegramRow(final Activity act) {
        final float d = act.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(act);
        row.setTag("bxh_tg_btn");
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        // The whole row takes the click; the icon and label inside it are plain views.
        row.setClickable(true);
        row.setPadding(dp(d, 14), dp(d, 12), dp(d, 14), dp(d, 12));
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ 0xFF2AABEE, 0xFF229ED9, 0xFF1C8FC4 });
        bg.setCornerRadius(dp(d, 12));
        row.setBackground(bg);

        ImageView icon = new ImageView(act);
        Bitmap ib = loadAsset(act, "tg_logo.png");
        if (ib != null) icon.setImageBitmap(ib);
        LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(dp(d, 24), dp(d, 24));
        ip.rightMargin = dp(d, 10);
        row.addView(icon, ip);

        TextView label = new TextView(act);
        label.setText("JOIN TELEGRAM");
        label.setTextColor(0xFFFFFFFF);
        label.setTypeface(Typeface.DEFAULT_BOLD);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
        label.setLetterSpacing(0.06f);
        row.addView(label);

        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.topMargin = dp(d, 12);
        row.setLayoutParams(rp);

        final String[] tgHolder = { FALLBACK_TG };
        fetchTelegramUrl(tgHolder);

        row.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                pulse(v);
                openTelegram(act, tgHolder[0]);
            }
        });
        return row;
    }

    // ============================================================ helpers =====

    private static View perkRow(Activity act, float d, String txt) {
        // Builds one horizontal perk line, a green tick glyph, a 10dp gap and the text, which the
        // caller appends to the vertical card.
        LinearLayout r = new LinearLayout(act);
        r.setOrientation(LinearLayout.HORIZONTAL);
        r.setGravity(Gravity.CENTER_VERTICAL);
        TextView tick = new TextView(act);
        tick.setText("\u2714");
        tick.setTextColor(0xFF2ECC55);
        tick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tick.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tp.rightMargin = dp(d, 10);
        r.addView(tick, tp);
        TextView tv = new TextView(act);
        tv.setText(txt);
        tv.setTextColor(0xFFD8E8DC);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        r.addView(tv);
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.bottomMargin = dp(d, 9);
        r.setLayoutParams(rp);
        return r;
    }

    private static LinearLayout.LayoutParams wrap(float d, int l, int t, int r, int b) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(d, l);
        lp.topMargin = dp(d, t);
        lp.rightMargin = dp(d, r);
        lp.bottomMargin = dp(d, b);
        return lp;
    }

    /**
     * Converts dp to pixels with rounding; 22dp at density 2.75 is 60.5, which becomes 61.
     */
    private static int dp(float d, int v) {
        return Math.round(v * d);
    }

    private static void pulse(final View v) {
        // Scales to 95% over 90ms, and once that ends back to 100% over 120ms. Errors are
        // ignored, so the click handler still goes on to open the link.
        try {
            v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(90).withEndAction(new Runnable() {
                @Override public void run() {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(120).start();
                }
            }).start();
        } catch (Throwable ignored) {}
    }

    /**
     * Returns null on any failure, such as a missing asset or undecodable data; the finally block
     * closes the stream either way.
     */
    private static Bitmap loadAsset(Activity act, String name) {
        InputStream in = null;
        try {
            in = act.getAssets().open(name);
            return BitmapFactory.decodeStream(in);
        } catch (Throwable t) {
            return null;
        } finally {
            if (in != null) { try { in.close(); } catch (Throwable ig) {} }
        }
    }

    private static void openTelegram(Activity act, String url) {
        // A null or empty url falls back to FALLBACK_TG; if no app can handle the link, the
        // exception is swallowed and the tap does nothing.
        String target = TextUtils.isEmpty(url) ? FALLBACK_TG : url;
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            // NEW_TASK opens the link in its own task, apart from the dialog's activity stack.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(i);
        } catch (Throwable t) { }
    }

    /**
     * Starts WebViewActivity with a fade and finishes the calling activity. Any failure, including
     * the class not being found, is swallowed and leaves the caller open.
     */
    private static void proceed(Activity act) {
        try {
            Class<?> cls = Class.forName(WEBVIEW_CLS);
            Intent i = new Intent(act, cls);
            act.startActivity(i);
            // The transition call has its own catch so that a failure there cannot skip finish().
            try {
                act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (Throwable ignored) { }
            act.finish();
        } catch (Throwable t) { }
    }

    /**
     * Each call starts a new thread with 4-second connect and read timeouts. Body lines are joined
     * without separators, and out[0] is overwritten only by a non-empty telegram_url value. Any
     * network or parsing failure keeps the current value.
     */
    private static void fetchTelegramUrl(final String[] out) {
        new Thread(new Runnable() {
            @Override public void run() {
                HttpURLConnection c = null;
                try {
                    c = (HttpURLConnection) new URL(
                            System.getProperty("telegram.config.url", CONFIG_URL)).openConnection();
                    c.setConnectTimeout(4000);
                    c.setReadTimeout(4000);
                    c.setRequestMethod("GET");
                    // InputStreamReader without a charset decodes the body with the platform
                    // default charset.
                    BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String ln;
                    while ((ln = br.readLine()) != null) sb.append(ln);
                    br.close();
                    String tg = extract(sb.toString(), "telegram_url");
                    if (!TextUtils.isEmpty(tg)) out[0] = tg;
                } catch (Throwable t) { /* best effort, keep fallback */ }
                finally {
                    try { if (c != null) c.disconnect(); } catch (Throwable ig) {}
                }
            }
        }).start();
    }

    /** Pull "key":"value" from a flat JSON blob without a parser. */
    private static String extract(String json, String key) {
        // Finds the quoted key, then the first colon after it, then returns the text between the
        // next two double quotes. For {"telegram_url":"abc"}, the needle starts at 1 and is 14
        // long, the colon is at 15, the quotes are at 16 and 20, and it returns substring(17, 20),
        // "abc". It returns null if any step finds nothing.
        try {
            String needle = "\"" + key + "\"";
            int k = json.indexOf(needle);
            if (k < 0) return null;
            int colon = json.indexOf(':', k + needle.length());
            if (colon < 0) return null;
            int q1 = json.indexOf('"', colon + 1);
            if (q1 < 0) return null;
            int q2 = json.indexOf('"', q1 + 1);
            if (q2 < 0) return null;
            return json.substring(q1 + 1, q2);
        } catch (Throwable t) { return null; }
    }
}
