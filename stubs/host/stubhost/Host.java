/*
 * stubs/host: the stand-in for the Android system that runs the app here. It starts the stand-in
 * server, points the app at it (hnstudy.server) and runs the app in Robolectric from the launcher
 * activity, doing the host's part only: it starts the activities and services the app asks for,
 * delivers activity results, resumes the previous screen when one finishes, answers permission
 * requests as the system dialog would, gives the screen on top window focus, answers the system
 * picker with the file a step names, gives video views their surface and media sources what
 * Robolectric's media player asks of them, and lets network replies, main-looper tasks and the
 * app's ThreadPool work run.
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yz.base.util.ThreadPool;
import com.yz.net.NetWorkRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dispatcher;
import stubserver.StubServer;
import sun.misc.Unsafe;

public class Host {

    /**
     * A screen on the back stack, and the request code it was started for (-1: none).
     */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private static StubServer shared;

    private final StubServer server;

    private final Application app;

    private final List<Screen> stack = new ArrayList<>();

    private final Map<String, Service> services = new HashMap<>();

    private final List<Intent> outside = new ArrayList<>();

    private final CountingPool pool;

    private String lastToast;

    private ShadowActivity.PermissionsRequest answered;

    /**
     * The system picker (ACTION_GET_CONTENT) the screen on top has open, or null.
     */
    private Intent pickRequest;

    /**
     * The network the device had before an "offline" step, or null while it is online.
     */
    private NetworkInfo network;

    private int screenshots;

    /**
     * The TextureViews already given a surface.
     */
    private final Set<TextureView> surfaced = Collections.newSetFromMap(new WeakHashMap<>());

    private Host(StubServer server) {
        this.server = server;
        this.app = RuntimeEnvironment.getApplication();
        // a device with its shared storage in place
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        newProcess();
        pool = appPool();
    }

    /**
     * Each start is a new process of the app: FileProvider forgets the folders it mapped, and
     * EventBus its subscribers.
     */
    private static void newProcess() {
        try {
            Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The closed app's process ends, and with it what it left queued on the main looper: its
     * messages go, and the main thread's Choreographer forgets the frame it had asked for, as
     * Robolectric leaves both between tests.
     */
    private static void dropQueuedWork() {
        shadowOf(Looper.getMainLooper().getQueue()).reset();
        try {
            Method reset = ShadowPausedChoreographer.class.getDeclaredMethod("resetChoreographers");
            reset.setAccessible(true);
            reset.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return launch;
    }

    /**
     * Starts the stand-in server, sets hnstudy.server to it and launches the launcher activity.
     */
    public static Host start() {
        return start(launcher());
    }

    /**
     * As start(), from the screen the intent names, as another screen of the app would open it.
     */
    public static Host start(Intent intent) {
        // One server for the whole run; each start
        // begins from the seed again.
        if (shared == null) {
            shared = new StubServer(0);
            shared.start();
        } else {
            shared.store().reset();
        }
        System.setProperty("hnstudy.server", shared.baseUrl());
        // Every media source plays for an hour, its picture showing as soon as it starts (1 ms in).
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3_600_000, 0);
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
        Host host = new Host(shared);
        host.open(intent, -1);
        host.settle();
        return host;
    }

    public StubServer server() {
        return server;
    }

    /**
     * Ends the run's screens and the setting; the server stays for the next start.
     */
    public void stop() {
        close();
        // what the closing screens sent reaches the server before the next start
        settle();
        System.clearProperty("hnstudy.server");
    }

    /**
     * Ends the app's screens and services, as closing the app does.
     */
    private void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).controller.pause().stop().destroy();
        }
        stack.clear();
        for (Service service : services.values()) {
            service.onDestroy();
        }
        services.clear();
        pickRequest = null;
    }

    public Activity activity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /**
     * The intents the app sent outside itself (a browser, the installer, the system picker).
     */
    public List<Intent> outside() {
        return outside;
    }

    /**
     * The toast shown since the previous step, or null.
     */
    public String toast() {
        return lastToast;
    }

    // ---- the host's part ----

    private void open(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            PackageManager pm = app.getPackageManager();
            android.content.pm.ResolveInfo info = pm.resolveActivity(intent, 0);
            // An intent that no activity of the app answers is only recorded, and a picker
            // remembered, and nothing is launched. On a device another app's activity would open,
            // and where nothing resolves the app's own startActivity would throw
            // ActivityNotFoundException.
            if (info == null || info.activityInfo == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                    System.out.println("  (outside the app: " + intent + ")");
                    outside.add(intent);
                    if (Intent.ACTION_GET_CONTENT.equals(intent.getAction()) && requestCode >= 0) {
                        pickRequest = intent;
                    }
                }
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls = load(component.getClassName()).asSubclass(Activity.class);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // the screen's earlier instance and all above it close; a new one stands in its place
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).activity().getClass() == cls) {
                    while (stack.size() > i) {
                        stack.remove(stack.size() - 1).controller.pause().stop().destroy();
                    }
                    break;
                }
            }
        }
        Activity top = activity();
        if (top != null) {
            stack.get(stack.size() - 1).controller.windowFocusChanged(false).pause().stop();
        }
        Intent explicit = new Intent(intent).setComponent(component);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, explicit);
        shadowOf(controller.get()).setIsTaskRoot(stack.isEmpty());
        controller.setup().windowFocusChanged(true);
        stack.add(new Screen(controller, requestCode));
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no class " + name, e);
        }
    }

    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        Service service = services.get(name);
        if (service == null) {
            service = Robolectric.buildService(load(name).asSubclass(Service.class), intent).create().get();
            services.put(name, service);
        }
        // onStartCommand always gets flags 0 and start id 0, and its return value is dropped.
        // Android passes a start id that counts up from 1 with each start, and uses the returned
        // mode to decide whether a killed service is started again.
        service.onStartCommand(intent, 0, 0);
    }

    private void stopService(Intent intent) {
        Service service = services.remove(intent.getComponent().getClassName());
        if (service != null) {
            service.onDestroy();
        }
    }

    /**
     * Does what the system would for whatever the app asked since the last call; true when
     * anything happened.
     */
    private boolean serve() {
        boolean changed = false;
        ShadowApplication shadowApp = shadowOf(app);
        // Robolectric logs each start in two lists, the app's and one per activity with the request
        // codes, and hands out the latest first: open each start once, in the order the app made
        // them, with its request code.
        Map<Intent, Integer> requestCodes = new IdentityHashMap<>();
        for (Screen screen : new ArrayList<>(stack)) {
            ShadowActivity.IntentForResult forResult;
            while ((forResult = shadowOf(screen.activity()).getNextStartedActivityForResult()) != null) {
                requestCodes.put(forResult.intent, forResult.requestCode);
            }
        }
        List<Intent> starts = new ArrayList<>();
        Intent started;
        while ((started = shadowApp.getNextStartedActivity()) != null) {
            starts.add(0, started);
        }
        for (Intent intent : starts) {
            Integer requestCode = requestCodes.get(intent);
            open(intent, requestCode == null ? -1 : requestCode);
            changed = true;
        }
        Intent service;
        while ((service = shadowApp.getNextStartedService()) != null) {
            startService(service);
            changed = true;
        }
        while ((service = shadowApp.getNextStoppedService()) != null) {
            stopService(service);
            changed = true;
        }
        changed |= giveSurfaces();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (screen.activity().isFinishing()) {
                finish(i);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Gives each shown TextureView that waits for one a surface, as the system's renderer would.
     */
    private boolean giveSurfaces() {
        boolean changed = false;
        for (View view : views()) {
            if (view instanceof TextureView && view.isAttachedToWindow()) {
                TextureView texture = (TextureView) view;
                TextureView.SurfaceTextureListener listener = texture.getSurfaceTextureListener();
                // A TextureView gets its surface once, at least 1×1, and is never told it was
                // destroyed; on a device the listener's onSurfaceTextureDestroyed runs when the
                // view leaves its window.
                if (listener != null && surfaced.add(texture)) {
                    SurfaceTexture surface = new SurfaceTexture(0);
                    texture.setSurfaceTexture(surface);
                    listener.onSurfaceTextureAvailable(surface, Math.max(texture.getWidth(), 1), Math.max(texture.getHeight(), 1));
                    changed = true;
                }
            }
        }
        return changed;
    }

    private void finish(int index) {
        Screen screen = stack.remove(index);
        Activity activity = screen.activity();
        ShadowActivity shadow = shadowOf(activity);
        boolean wasTop = index == stack.size();
        screen.controller.pause().stop().destroy();
        if (wasTop && !stack.isEmpty()) {
            Screen below = stack.get(stack.size() - 1);
            if (screen.requestCode >= 0) {
                shadowOf(below.activity()).receiveResult(new Intent(activity, activity.getClass()), shadow.getResultCode(), shadow.getResultIntent());
            }
            below.controller.restart().resume().windowFocusChanged(true);
        }
    }

    /**
     * The pool behind the app's ThreadPool, counting each task from the moment it is handed in
     * until it has run, so that work not yet begun on a thread counts too.
     */
    private static final class CountingPool extends ThreadPoolExecutor {
        final AtomicInteger pending = new AtomicInteger();

        CountingPool() {
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>());
        }

        @Override
        public void execute(Runnable command) {
            pending.incrementAndGet();
            super.execute(command);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            pending.decrementAndGet();
        }
    }

    /**
     * The app's ThreadPool, made a CountingPool before the app first hands it work. Its executor is
     * a static final field, which only Unsafe can set.
     */
    private static CountingPool appPool() {
        try {
            Field field = ThreadPool.class.getDeclaredField("executor");
            field.setAccessible(true);
            Object executor = field.get(null);
            if (executor instanceof CountingPool) {
                return (CountingPool) executor;
            }
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Unsafe unsafe = (Unsafe) theUnsafe.get(null);
            CountingPool pool = new CountingPool();
            unsafe.putObjectVolatile(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), pool);
            return pool;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True while the app waits for nothing: no request or download under way, no ThreadPool work.
     */
    private boolean idle() {
        Dispatcher dispatcher = NetWorkRequest.getInstance().getOkHttpClient().dispatcher();
        return dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0
                && pool.pending.get() == 0;
    }

    /**
     * Lets replies, main-looper tasks, the app's background work and its requests to the host run
     * until all is quiet.
     */
    public void settle() {
        settle(0);
    }

    /**
     * As settle(), once the app's clocks have moved on by passMillis first.
     */
    private void settle(long passMillis) {
        int quiet = 0;
        long passed = 0;
        for (int i = 0; i < 400 && quiet < 4; i++) {
            // time moves on only while the app waits for nothing, 50 ms at a time, so that the host
            // serves what the app asks in between
            if (idle()) {
                // Unlike a device, where time runs on during a network wait, a timer here cannot
                // fire while a request, download or ThreadPool task is pending, and time then only
                // advances in 50 ms steps.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                passed += 50;
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            drainBackgroundLoopers();
            boolean changed = serve();
            quiet = changed || !idle() || passed < passMillis ? 0 : quiet + 1;
            sleep(idle() ? 5 : 20);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            lastToast = toast;
            ShadowToast.reset();
        }
    }

    /**
     * Lets the app's background loopers (a video player's thread, for one) run what was posted to
     * them by now.
     */
    private static void drainBackgroundLoopers() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper == Looper.getMainLooper() || !looper.getThread().isAlive()) {
                continue;
            }
            CountDownLatch done = new CountDownLatch(1);
            if (new Handler(looper).post(done::countDown)) {
                try {
                    done.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- what is on screen ----

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Activity top = activity();
        if (top != null) {
            roots.add(top.getWindow().getDecorView());
        }
        for (Dialog dialog : dialogs()) {
            if (dialog.getWindow() != null && !roots.contains(dialog.getWindow().getDecorView())) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    /**
     * The dialogs showing over the screen on top; those of the screens below it stay hidden under it.
     */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && (!(context instanceof Activity) || context == activity())) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    private static void collect(View view, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The visible views, dialogs last, as they stand above the screen.
     */
    private List<View> views() {
        List<View> out = new ArrayList<>();
        for (View root : roots()) {
            collect(root, out);
        }
        return out;
    }

    /**
     * The texts on screen, one per visible TextView, the screen's first.
     */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View view : views()) {
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.toString().trim().length() > 0) {
                    texts.add(text.toString().trim());
                }
            }
        }
        return texts;
    }

    /**
     * The view named by an id name, else by its shown text: dialogs first, then the screen, each
     * in the order of its layout.
     */
    public View find(String idOrText) {
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        List<View> roots = roots();
        for (boolean byText : new boolean[]{false, true}) {
            for (int r = roots.size() - 1; r >= 0; r--) {
                List<View> views = new ArrayList<>();
                collect(roots.get(r), views);
                for (View view : views) {
                    boolean match = byText
                            ? view instanceof TextView && idOrText.equals(String.valueOf(((TextView) view).getText()).trim())
                            : id != 0 && view.getId() == id;
                    if (match) {
                        return view;
                    }
                }
            }
        }
        throw new AssertionError("no view '" + idOrText + "' on " + describe());
    }

    private static View clickable(View view, boolean longClick) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (longClick ? v.isLongClickable() : v.hasOnClickListeners() || v.isClickable()) {
                return v;
            }
        }
        return view;
    }

    // ---- steps ----

    /**
     * Runs one line of a steps file, then lets the app settle.
     */
    public void step(String line) {
        String[] words = line.trim().split("\\s+", 3);
        lastToast = null;
        long pass = 0;
        switch (words[0]) {
            case "tap":
                clickable(find(rest(line, 1)), false).performClick();
                break;
            case "longtap":
                clickable(find(rest(line, 1)), true).performLongClick();
                break;
            case "type":
                ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "sms": {
                String code = server.lastSmsCode(words[2]);
                if (code == null) {
                    throw new AssertionError("no code was sent to " + words[2]);
                }
                ((EditText) find(words[1])).setText(code);
                break;
            }
            case "page": {
                View pager = find(words[1]);
                int index = Integer.parseInt(words[2]);
                if (pager instanceof ViewPager2) {
                    ((ViewPager2) pager).setCurrentItem(index, false);
                } else {
                    ((ViewPager) pager).setCurrentItem(index, false);
                }
                break;
            }
            case "back":
                back();
                break;
            case "wait":
                // a second passes on the app's clocks and the wall clock alike
                pass = 1000;
                sleep(1000);
                break;
            case "restart":
                // A restart happens in the same JVM, and only the queued main-looper work,
                // FileProvider's cache and EventBus's default instance are reset. Other static
                // state, the app's ThreadPool included, carries over, unlike a new process on a
                // device, which starts every static afresh.
                close();
                dropQueuedWork();
                newProcess();
                open(launcher(), -1);
                break;
            case "pick": {
                File file = new File(rest(line, 1)).getAbsoluteFile();
                if (pickRequest == null || !file.isFile()) {
                    throw new AssertionError("no picker open for " + file + " on " + describe());
                }
                shadowOf(activity()).receiveResult(pickRequest, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                pickRequest = null;
                break;
            }
            case "draw":
                draw(find(words[1]));
                break;
            case "refresh":
            case "more": {
                RefreshLayout layout = (RefreshLayout) find(words[1]);
                if (words[0].equals("refresh") ? !layout.autoRefresh() : !layout.autoLoadMore()) {
                    throw new AssertionError("no " + words[0] + " on " + words[1]);
                }
                // the gesture's animation runs, then the app loads
                pass = 1000;
                break;
            }
            case "offline":
                if (network == null) {
                    network = connectivity().getActiveNetworkInfo();
                    shadowOf(connectivity()).setActiveNetworkInfo(null);
                }
                break;
            case "online":
                if (network != null) {
                    shadowOf(connectivity()).setActiveNetworkInfo(network);
                    network = null;
                }
                break;
            case "grant":
            case "deny":
                answerPermissions(words[0].equals("grant"));
                break;
            default:
                throw new AssertionError("unknown step: " + line);
        }
        settle(pass);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static String rest(String line, int skip) {
        return line.trim().split("\\s+", skip + 1)[skip];
    }

    /**
     * A finger stroke across the view, from its left quarter to its right quarter.
     */
    private static void draw(View view) {
        float y = view.getHeight() / 2f;
        float x = view.getWidth() / 4f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + x * i / 2, y + (i % 2 == 0 ? -y : y) / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 3 * x, y, 0));
    }

    private void back() {
        List<Dialog> shown = dialogs();
        if (!shown.isEmpty()) {
            shown.get(shown.size() - 1).onBackPressed();
        } else if (activity() != null) {
            activity().onBackPressed();
        }
    }

    private void answerPermissions(boolean grant) {
        Activity top = activity();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        if (request == null || request == answered) {
            throw new AssertionError("no permission request on " + describe());
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        answered = request;
        // The result goes straight to the top activity's onRequestPermissionsResult, with every
        // permission granted or every one denied. The system dialog can also grant some and deny
        // others, or be dismissed, which gives empty arrays; neither happens here.
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    public String describe() {
        Activity top = activity();
        return top == null ? "(no screen)" : top.getClass().getSimpleName();
    }

    /**
     * What a person sees: the screen, its texts and the last toast.
     */
    public String report() {
        StringBuilder sb = new StringBuilder("screen: ").append(describe()).append('\n');
        for (String text : texts()) {
            sb.append("  | ").append(text.replace('\n', ' ')).append('\n');
        }
        if (lastToast != null) {
            sb.append("  toast: ").append(lastToast).append('\n');
        }
        return sb.toString();
    }

    /**
     * Draws the screen and its dialogs into target/screens/NN.png; false where nothing can be
     * drawn.
     */
    public boolean screenshot() {
        List<View> roots = roots();
        if (roots.isEmpty()) {
            return false;
        }
        try {
            View screen = roots.get(0);
            int width = Math.max(screen.getWidth(), 1);
            int height = Math.max(screen.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            screen.draw(canvas);
            for (View dialog : roots.subList(1, roots.size())) {
                canvas.drawColor(0x66000000);
                canvas.save();
                canvas.translate((width - dialog.getWidth()) / 2f, (height - dialog.getHeight()) / 2f);
                dialog.draw(canvas);
                canvas.restore();
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d.png", screenshots++)))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
