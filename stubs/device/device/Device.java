/*
 * Device stand-in: a phone for the app under Robolectric (run it with stubs/device/run.sh). It starts the stand-in
 * server, then reads commands from standard input, one a line, as a person's taps would come:
 *   start [ActivityClass]   meta KEY [VALUE]   tap ID_NAME_OR_TEXT   type ID_NAME VALUE   back   wait [ms]
 *   allow (grants the top activity's last permission request)   screen   png FILE   js METHOD ARGS...
 *   server KEY=VALUE... | server /stub/...   quit
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.os.*;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import java.io.*;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.*;
import org.junit.runner.notification.Failure;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import stubserver.ServerProcess;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Device {
    /** Framework and Robolectric log tags, not printed. */
    private static final String NOISE = "LifecycleMonitor|SystemFonts|OverlayConfig|PackageParser|WindowOnBackDispatcher";
    private final List<ActivityController<?>> stack = new ArrayList<>();
    private final StringBuilder started = new StringBuilder();
    private Application app;
    private int logsShown, toastsShown;

    public static void main(String[] args) {
        ServerProcess.ensureRunning();
        Thread ended = new Thread(() -> say("(the app ended its process: System.exit)"));
        Runtime.getRuntime().addShutdownHook(ended);
        Result r = new JUnitCore().run(Device.class);
        Runtime.getRuntime().removeShutdownHook(ended);
        for (Failure f : r.getFailures()) say("! " + f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    private static void say(Object line) {
        System.out.println(line);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.isBlank() || line.trim().startsWith("#")) continue;
            say("> " + line.trim());
            String[] w = line.trim().split("\\s+", 3);
            try {
                command(w, line.trim().substring(w[0].length()).trim());
                waitFor(300); // a person's pause: replies of the local server come in
            } catch (Throwable e) {
                while (e.getCause() != null && e.getCause() != e) e = e.getCause();
                say("! " + e);
                StackTraceElement[] st = e.getStackTrace(); // the app's frames, down to the command
                for (int k = 0; k < Math.min(st.length, 15) && !st[k].getClassName().equals(Device.class.getName()); k++) say("!   at " + st[k]);
            }
        }
    }

    private void command(String[] w, String rest) throws Exception {
        switch (w[0]) {
            case "start": start(rest); break;
            case "meta": meta(w[1], w.length > 2 ? w[2] : null); break;
            case "tap": tap(find(rest), rest); break;
            case "type": ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
            case "back": back(); break;
            case "allow": allow(top().get()); break;
            case "wait": waitFor(rest.isEmpty() ? 2000 : Long.parseLong(rest)); break;
            case "screen": screen(); break;
            case "png": png(rest); break;
            case "js": js(w[1], w.length > 2 ? w[2] : ""); break;
            case "server": say(ServerProcess.control(rest.startsWith("/") ? rest : "/stub/set?" + rest.replace(' ', '&'))); break;
            default: say("? commands: start meta tap type back allow wait screen png js server quit");
        }
    }

    /** A person's "allow" on the permission request that the activity made last. */
    private void allow(Activity a) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        shadowOf(app).grantPermissions(r.requestedPermissions);
        // The result array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // requested permission comes back granted and no dialog is shown, unlike a real device
        // where the user may deny each one.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
    }

    /** The named launcher activity, or the manifest's first one. */
    private void start(String cls) throws Exception {
        PackageManager pm = app.getPackageManager();
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Set<String> launchers = new HashSet<>();
        for (ResolveInfo r : pm.queryIntentActivities(i, 0)) launchers.add(r.activityInfo.name);
        for (ActivityInfo a : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (cls.isEmpty() && launchers.contains(a.name)) cls = a.name;
        }
        launch(i.setClassName(app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Typed as a manifest value would be; no value removes it. */
    private void meta(String key, String value) {
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        Bundle b = info.metaData != null ? info.metaData : new Bundle();
        // Meta-data is swapped while the app runs, in both the package manager's copy and the
        // application's own ApplicationInfo, which a real device only allows by installing a
        // package with another manifest.
        info.metaData = app.getApplicationInfo().metaData = b;
        if (value == null) b.remove(key);
        else if (value.matches("true|false")) b.putBoolean(key, Boolean.parseBoolean(value));
        else if (value.matches("-?\\d{1,9}")) b.putInt(key, Integer.parseInt(value));
        else b.putString(key, value);
        say("meta-data " + key + " = " + b.get(key));
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        started.append("== started: ").append(intent).append('\n');
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        // An intent that resolves to another package, or to nothing (a browser's ACTION_VIEW, for
        // example), is only listed by the screen command and nothing opens, unlike a device where
        // that app would start.
        if (ri == null || !ri.activityInfo.packageName.equals(app.getPackageName())) return; // not the app's
        if (top() != null) top().pause().stop(); // only the top one is ever resumed
        stack.add(Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class), intent));
        top().setup();
    }

    private ActivityController<?> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Runs what is due, shows started activities, takes finished ones off. */
    private void settle() throws ClassNotFoundException {
        for (boolean changed = true; changed; ) {
            ShadowLooper.idleMainLooper();
            changed = false;
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; changed = true) launch(i);
            for (int k = stack.size() - 1; k >= 0; k--) {
                Activity a = stack.get(k).get();
                if (!a.isFinishing() && !a.isDestroyed()) continue;
                boolean wasTop = k == stack.size() - 1;
                if (wasTop) stack.get(k).pause().stop();
                if (!a.isDestroyed()) stack.get(k).destroy();
                stack.remove(k);
                if (wasTop && top() != null) top().restart().resume();
                changed = true;
            }
        }
    }

    /** The looper's clock moves on; real time too (up to 3 s) for network threads. */
    private void waitFor(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            // Real time passes only during the first 3 s of a wait. After that only the looper's
            // clock moves, so replies from network threads that take longer may not arrive however
            // long the wait.
            if (t < 3000) Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            settle();
        }
    }

    /** Named windows from the top: popup, dialogs (latest first), the top activity. */
    private Map<View, String> roots() {
        Map<View, String> windows = new LinkedHashMap<>();
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.isShowing() && onTop(p.getContentView().getContext())) windows.put(p.getContentView().getRootView(), "popup");
        for (Dialog d : dialogs()) windows.put(d.getWindow().getDecorView(), "dialog " + d.getClass().getName());
        if (top() != null) windows.put(top().get().getWindow().getDecorView(), "screen " + top().get().getClass().getName());
        return windows;
    }

    /** Showing dialogs over the top activity, latest first. */
    private List<Dialog> dialogs() {
        List<Dialog> ds = new ArrayList<>(ShadowDialog.getShownDialogs());
        ds.removeIf(d -> !d.isShowing() || !onTop(d.getContext()));
        Collections.reverse(ds);
        return ds;
    }

    /** A window of this context shows: it is the top activity's, or no activity's. */
    private boolean onTop(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return !(c instanceof Activity) || top() != null && c == top().get();
    }

    /** By id or class name, else whole text, else part of a text; top window first. */
    private View find(String key) {
        for (int pass = 0; pass < 3; pass++) {
            for (View r : roots().keySet()) if (find(r, key, pass) != null) return find(r, key, pass);
        }
        throw new IllegalArgumentException("no view with id name or text: " + key);
    }

    private View find(View v, String key, int pass) {
        if (v.getVisibility() != View.VISIBLE) return null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : null;
        if (pass == 0 ? key.equals(idName(v)) || key.equals(v.getClass().getSimpleName()) : text != null && (pass == 1 ? text.equals(key) : text.contains(key))) return v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            View f = find(((ViewGroup) v).getChildAt(k), key, pass);
            if (f != null) return f;
        }
        return null;
    }

    /** Clicks the link with that text, else the view or its nearest clickable parent (list rows as items). */
    private void tap(View v, String key) {
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : "";
        if (text instanceof Spanned) {
            Spanned t = (Spanned) text;
            for (ClickableSpan link : t.getSpans(0, t.length(), ClickableSpan.class)) {
                if (t.subSequence(t.getSpanStart(link), t.getSpanEnd(link)).toString().contains(key)) {
                    link.onClick(v);
                    return;
                }
            }
        }
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (p.isClickable() && p.isEnabled()) {
                p.performClick();
                return;
            }
        }
        v.performClick();
    }

    /** The back key, down and up, to the top dialog or else the top activity. */
    private void back() {
        Window.Callback w = !dialogs().isEmpty() ? dialogs().get(0) : top() != null ? top().get() : null;
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            if (w != null) w.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
    }

    /** Activities, windows, then what came since the last look: toasts, started intents, logcat. */
    private void screen() {
        StringBuilder out = new StringBuilder("== activities:");
        for (ActivityController<?> c : stack) out.append(' ').append(c.get().getClass().getName());
        out.append(stack.isEmpty() ? " (none: the app is closed)\n" : "\n");
        List<Map.Entry<View, String>> roots = new ArrayList<>(roots().entrySet());
        Collections.reverse(roots);
        for (Map.Entry<View, String> r : roots) walk(r.getKey(), out.append("== ").append(r.getValue()).append('\n'));
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            out.append("== toast: ").append((Object) org.robolectric.util.ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text")).append('\n');
        }
        out.append(started);
        started.setLength(0);
        for (List<ShadowLog.LogItem> logs = ShadowLog.getLogs(); logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem l = logs.get(logsShown);
            if (l.tag != null && l.tag.matches(NOISE)) continue;
            out.append("log ").append("??VDIWEA".charAt(Math.min(l.type, 7))).append('/').append(l.tag).append(": ").append(l.msg).append('\n');
            if (l.throwable != null) out.append("    ").append(l.throwable).append('\n');
        }
        System.out.print(out);
    }

    /** Visible texts, clickable views with ids, the app's own views, WebView URLs. */
    private void walk(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v) == null ? "  " : "  [" + idName(v) + "] ";
        if (v instanceof WebView) {
            out.append(id).append("WebView ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
        } else if (v instanceof TextView && (((TextView) v).getText().length() > 0 || id.length() > 2)) {
            TextView t = (TextView) v;
            out.append(id).append(v.getClass().getSimpleName()).append(" \"").append(t.getText().toString().replace("\n", "\\n")).append('"');
            if (t instanceof EditText && t.getHint() != null) out.append(" hint \"").append(t.getHint()).append('"');
            if (t instanceof CompoundButton && ((CompoundButton) t).isChecked()) out.append(" (checked)");
            out.append(v.isEnabled() ? "\n" : " (disabled)\n");
        } else if (v.isClickable() && id.length() > 2 || !v.getClass().getName().matches("(com\\.)?android.*")) {
            out.append(id).append(v.getClass().getSimpleName()).append(v.isClickable() ? " (clickable)\n" : "\n");
        }
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) walk(((ViewGroup) v).getChildAt(k), out);
    }

    private String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException madeInCode) {
            return null;
        }
    }

    /** The top activity and the windows over it, placed and dimmed as they ask. */
    private void png(String file) throws IOException {
        List<View> roots = new ArrayList<>(roots().keySet());
        int w = roots.get(roots.size() - 1).getWidth(), h = roots.get(roots.size() - 1).getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        for (int k = roots.size() - 1; k >= 0; k--) {
            View r = roots.get(k);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) r.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            boolean placed = (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
            canvas.save();
            canvas.translate(placed ? lp.x : (w - r.getWidth()) / 2f, placed ? lp.y : (h - r.getHeight()) / 2f);
            r.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("saved " + file + " (" + w + "x" + h + ")");
    }

    /** As the game's JS calls JsToJava; the last argument keeps its spaces (JSON). */
    private void js(String name, String args) throws Exception {
        Method m = Arrays.stream(Class.forName("com.taltanix.lib.JsToJava").getMethods()).filter(c -> c.getName().equals(name))
                .findFirst().orElseThrow(() -> new NoSuchMethodException("JsToJava." + name));
        Class<?>[] types = m.getParameterTypes();
        String[] given = types.length == 0 ? new String[0] : args.split("\\s+", types.length);
        Object[] values = new Object[types.length];
        for (int k = 0; k < values.length; k++) values[k] = types[k] == int.class ? (Object) Integer.valueOf(given[k]) : given[k];
        say("returned " + m.invoke(null, values));
    }
}
