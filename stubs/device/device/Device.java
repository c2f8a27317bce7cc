/*
 * Device stand-in: a phone for the app under Robolectric. It starts a launcher activity of the app and reads
 * typed commands from standard input, one per line, as a person's taps would come:
 *   start [ActivityClass]      meta KEY [VALUE]       tap ID_NAME_OR_TEXT     type ID_NAME VALUE
 *   back    wait [ms]    screen    png FILE    js METHOD ARGS...    server KEY=VALUE... | server /stub/...    quit
 * Activities the app starts are built and shown on top; finished ones are taken off (results go back).
 * Run it with stubs/device/run.sh (it also starts the stand-in server as its own process).
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import stubserver.ServerProcess;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Activity> callers = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    private final List<String> started = new ArrayList<>();
    private Application app;
    private int logsShown, toastsShown, jsShown;

    public static void main(String[] args) {
        ServerProcess.ensureRunning();
        org.junit.runner.Result r = new JUnitCore().run(Device.class);
        for (Failure f : r.getFailures()) {
            System.out.println("! " + f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            String rest = w.length > 1 ? line.substring(w[0].length()).trim() : "";
            try {
                if (w[0].equals("quit")) break;
                command(w, rest);
                settle();
            } catch (Throwable e) {
                error(e);
            }
            System.out.flush();
        }
    }

    private void command(String[] w, String rest) throws Exception {
        switch (w[0]) {
            case "start": start(rest); break;
            case "meta": meta(w[1], w.length > 2 ? w[2] : null); break;
            case "tap": tap(rest); break;
            case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
            case "back": back(); break;
            case "wait": waitFor(rest.isEmpty() ? 2000 : Long.parseLong(rest)); break;
            case "screen": screen(); break;
            case "png": png(rest); break;
            case "js": js(rest.split("\\s+")); break;
            case "server":
                System.out.println(ServerProcess.control(rest.startsWith("/") ? rest : "/stub/set?" + rest.replace(' ', '&')));
                break;
            default: System.out.println("? start meta tap type back wait screen png js server quit");
        }
    }

    private void start(String cls) {
        String pkg = app.getPackageName();
        Intent i = cls.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(pkg)
                : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(pkg, cls);
        if (i == null) throw new IllegalStateException("no launcher activity in the manifest");
        launch(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null);
    }

    /** Application meta-data as the manifest would give it (true/false, numbers typed); no value removes it. */
    private void meta(String key, String value) {
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        Bundle b = info.metaData != null ? info.metaData : new Bundle();
        info.metaData = b;
        app.getApplicationInfo().metaData = b;
        if (value == null) b.remove(key);
        else if (value.equals("true") || value.equals("false")) b.putBoolean(key, Boolean.parseBoolean(value));
        else if (value.matches("-?\\d{1,9}")) b.putInt(key, Integer.parseInt(value));
        else if (value.matches("-?\\d*\\.\\d+")) b.putFloat(key, Float.parseFloat(value));
        else b.putString(key, value);
        System.out.println("meta-data " + key + " = " + b.get(key));
    }

    private void launch(Intent intent, Activity caller) {
        started.add(intent.toString());
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        if (ri == null || !ri.activityInfo.packageName.equals(app.getPackageName())) {
            System.out.println("(not an activity of the app: " + intent + ")");
            return;
        }
        ActivityController<? extends Activity> top = top();
        if (top != null && !top.get().isFinishing()) top.pause().stop();
        try {
            Class<? extends Activity> c = Class.forName(ri.activityInfo.name).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(c, intent));
            callers.add(caller);
            intents.add(intent);
            stack.get(stack.size() - 1).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Runs what is due on the main looper, shows started activities, takes finished ones off. */
    private void settle() {
        for (int round = 0; round < 50; round++) {
            ShadowLooper.idleMainLooper();
            boolean changed = false;
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
                launch(i, top() == null ? null : top().get());
            }
            for (int k = stack.size() - 1; k >= 0; k--) {
                Activity a = stack.get(k).get();
                if (!a.isFinishing() && !a.isDestroyed()) continue;
                boolean wasTop = k == stack.size() - 1;
                if (wasTop) stack.get(k).pause().stop();
                if (!a.isDestroyed()) stack.get(k).destroy();
                Activity caller = callers.get(k);
                if (caller != null && !caller.isDestroyed()) {
                    try {
                        shadowOf(caller).receiveResult(intents.get(k), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without a request code: no result to hand back
                    }
                }
                stack.remove(k);
                callers.remove(k);
                intents.remove(k);
                if (wasTop && top() != null) top().restart().resume();
                changed = true;
            }
            if (!changed) return;
        }
    }

    private void waitFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            settle();
        }
    }

    /** Windows from the top: popup, showing dialogs (latest first), the top activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.isShowing()) roots.add(p.getContentView());
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int k = ds.size() - 1; k >= 0; k--) {
            if (ds.get(k).isShowing()) roots.add(ds.get(k).getWindow().getDecorView());
        }
        if (top() != null) roots.add(top().get().getWindow().getDecorView());
        return roots;
    }

    private View find(String key) {
        for (int pass = 0; pass < 3; pass++) {
            for (View r : roots()) {
                View v = find(r, key, pass);
                if (v != null) return v;
            }
        }
        throw new IllegalArgumentException("no view with id name or text: " + key);
    }

    /** pass 0: id name, 1: whole text, 2: text containing key. */
    private View find(View v, String key, int pass) {
        if (v.getVisibility() != View.VISIBLE) return null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : null;
        if (pass == 0 ? key.equals(idName(v)) : text != null && (pass == 1 ? text.equals(key) : text.contains(key))) return v;
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                View f = find(((ViewGroup) v).getChildAt(k), key, pass);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void tap(String key) {
        View v = find(key);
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
        System.out.println("(nothing clickable there; clicked it anyway)");
        v.performClick();
    }

    private void type(String key, String value) {
        ((EditText) find(key)).setText(value);
    }

    private void back() {
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int k = ds.size() - 1; k >= 0; k--) {
            if (ds.get(k).isShowing()) {
                ds.get(k).onBackPressed();
                return;
            }
        }
        if (top() != null) top().get().onBackPressed();
    }

    private void screen() throws Exception {
        StringBuilder out = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (ActivityController<? extends Activity> c : stack) names.append(names.length() > 0 ? " > " : "").append(c.get().getClass().getName());
        out.append("== activities: ").append(names).append('\n');
        List<View> roots = roots();
        for (int k = roots.size() - 1; k >= 0; k--) {
            View r = roots.get(k);
            out.append("== ").append(k == roots.size() - 1 && top() != null ? "screen" : "window " + r.getContext().getClass().getSimpleName() + " (on top)").append('\n');
            walk(r, out);
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            out.append("== toast: ").append((Object) ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text")).append('\n');
        }
        for (String i : started) out.append("== started: ").append(i).append('\n');
        started.clear();
        js(null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem l = logs.get(logsShown);
            out.append("log ").append("??VDIWEA".charAt(Math.min(l.type, 7))).append('/').append(l.tag).append(": ").append(l.msg).append('\n');
            if (l.throwable != null) out.append("    ").append(l.throwable).append('\n');
        }
        System.out.print(out);
    }

    private void walk(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        if (v instanceof WebView) {
            out.append("  [").append(id).append("] WebView ").append(shadowOf((WebView) v).getLastLoadedUrl()).append('\n');
        } else if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0 || id != null) {
                out.append("  [").append(id).append("] ").append(v.getClass().getSimpleName()).append(" \"").append(t.getText()).append('"');
                if (t instanceof EditText && t.getHint() != null) out.append(" hint \"").append(t.getHint()).append('"');
                out.append(v.isEnabled() ? "" : " (disabled)").append('\n');
            }
        } else if (v.isClickable() && id != null) {
            out.append("  [").append(id).append("] ").append(v.getClass().getSimpleName()).append(" (clickable)\n");
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) walk(((ViewGroup) v).getChildAt(k), out);
        }
    }

    private String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The top activity with the showing windows over it (dimmed behind, centred), drawn into a PNG. */
    private void png(String file) throws Exception {
        List<View> roots = roots();
        View screen = roots.get(roots.size() - 1);
        int w = screen.getWidth() > 0 ? screen.getWidth() : 320, h = screen.getHeight() > 0 ? screen.getHeight() : 470;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        for (int k = roots.size() - 1; k >= 0; k--) {
            View r = roots.get(k);
            if (k < roots.size() - 1) {
                canvas.drawColor(0x80000000);
                if (r.getWidth() == 0) {
                    r.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                    r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
                }
            }
            canvas.save();
            canvas.translate((w - r.getWidth()) / 2f, (h - r.getHeight()) / 2f);
            r.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + w + "x" + h + ")");
    }

    /** Calls a static method of the game library's JsToJava; null only prints what was evaluated back into JS. */
    private void js(String[] call) throws Exception {
        if (call != null) {
            Method m = null;
            for (Method c : Class.forName("com.taltanix.lib.JsToJava").getMethods()) {
                if (c.getName().equals(call[0]) && Modifier.isStatic(c.getModifiers()) && c.getParameterCount() == call.length - 1) m = c;
            }
            if (m == null) throw new NoSuchMethodException("JsToJava." + call[0] + " with " + (call.length - 1) + " args");
            Object[] args = new Object[call.length - 1];
            for (int k = 0; k < args.length; k++) {
                Class<?> t = m.getParameterTypes()[k];
                String s = call[k + 1];
                args[k] = t == int.class ? Integer.valueOf(s) : t == long.class ? Long.valueOf(s) : t == boolean.class ? Boolean.valueOf(s)
                        : t == double.class ? Double.valueOf(s) : t == float.class ? Float.valueOf(s) : s;
            }
            Object r = m.invoke(null, args);
            System.out.println("returned " + r);
            settle();
        }
        Class<?> bridge;
        try {
            bridge = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
        } catch (ClassNotFoundException e) {
            return;
        }
        for (Field f : bridge.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && Collection.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                List<Object> record = new ArrayList<>((Collection<?>) f.get(null));
                for (; jsShown < record.size(); jsShown++) System.out.println("== evalString: " + record.get(jsShown));
                return;
            }
        }
    }

    private void error(Throwable e) {
        while (e instanceof java.lang.reflect.InvocationTargetException && e.getCause() != null) e = e.getCause();
        System.out.println("! " + e);
        for (Throwable c = e; c != null; c = c.getCause() == c ? null : c.getCause()) {
            if (c != e) System.out.println("! caused by " + c);
            StackTraceElement[] st = c.getStackTrace();
            for (int k = 0; k < Math.min(st.length, 12); k++) System.out.println("!     at " + st[k]);
        }
    }
}
