/*
 * Base of the Robolectric tests. It starts the test server once per class and cancels the app's
 * Volley queue after each test. It also provides helpers that run the main looper until a
 * condition holds, post JSON straight to the server, register and log in a new user, draw CubeView
 * frames with a GL10 that does nothing, and collect visible texts.
 */
package com.belnovia.cube;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.belnovia.cube.api.HttpApi;
import com.belnovia.cube.content.User;
import com.belnovia.cube.server.CubeServer;
import com.belnovia.cube.view.CubeView;

import org.junit.After;
import org.junit.BeforeClass;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of every Robolectric test: the stand-in server is up before the app (created for each test) reads cube.server, and
 * the helpers wait for the app's replies and read the screen as a person would.
 */
public abstract class WithServer {
    @BeforeClass
    public static void startServer() throws IOException {
        CubeServer.start();
    }

    /** Each test's app has its own request queue: replies still in flight would land in the next test. */
    @After
    public void cancelRequests() throws ReflectiveOperationException {
        // The queue is a private static field of HttpApi, reached by reflection; every request is
        // cancelled and the queue stopped so no reply lands in a later test.
        Field queue = HttpApi.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(null)).cancelAll(request -> true);
        ((RequestQueue) queue.get(null)).stop();
    }

    /** Runs the main looper until the condition holds (Volley delivers there), for at most ten seconds. */
    public static boolean idleUntil(BooleanSupplier done) {
        // Each pass idles the main looper, checks the condition, then sleeps 20 ms so network
        // threads can work. It returns true as soon as the condition holds and false after ten
        // seconds or on interrupt.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Posts a body to the stand-in server as a client or operator would (admin paths, register); returns the reply's data. */
    public static Object server(String path, Object body) throws IOException {
        return server(path, null, body);
    }

    /** As {@link #server(String, Object)}, sent as the user of the access token (none when null). */
    public static Object server(String path, String token, Object body) throws IOException {
        // The path is appended directly to the cube.server value, e.g. "register".
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("cube.server") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "token " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(JSON.toJSONBytes(body));
        }
        // HttpURLConnection throws IOException from getInputStream for HTTP error statuses, so
        // only 2xx bodies are parsed here.
        JSONObject reply = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // The server wraps each reply as status plus data; any status code other than 0 becomes an
        // IOException naming the path.
        if (reply.getJSONObject("status").getIntValue("code") != 0) throw new IOException(path + ": " + reply.getJSONObject("status"));
        return reply.get("data");
    }

    /** Registers a fresh account on the server and logs it in as the login screen does (CubeApplication.login). */
    public static User signIn(String name) throws IOException {
        // The nanoTime suffix gives every call a new username and email, so repeated runs against
        // the same server do not collide.
        String unique = name + System.nanoTime();
        JSONObject body = new JSONObject();
        body.put("username", unique);
        body.put("email", unique + "@example.com");
        body.put("password", "secret1");
        // The register reply's data is the new user object, read into User and then logged in like
        // the login screen does.
        User user = ((JSONObject) server("register", body)).toJavaObject(User.class);
        CubeApplication.login(user);
        return user;
    }

    /** A GL10 that draws nothing: Robolectric has no OpenGL, and CubeView's turns advance only as frames are drawn. */
    public static final GL10 NO_GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    /** Draws frames of the cube (and runs the main looper, where its listeners post) until the condition holds; at most 5000 frames. */
    public static boolean drawUntil(CubeView cube, BooleanSupplier done) {
        // The condition is checked before each frame, so nothing is drawn if it already holds; the
        // final check is returned.
        for (int i = 0; i < 5000 && !done.getAsBoolean(); i++) {
            cube.onDrawFrame(NO_GL);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /** The colours one frame of the cube is drawn with, in drawing order: equal pictures show the same cube. */
    public static String picture(CubeView cube) {
        StringBuilder colours = new StringBuilder();
        // Records each glColor4f call's four arguments, e.g. "[1.0, 0.0, 0.0, 1.0]", so two cubes
        // can be compared by string.
        cube.onDrawFrame((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("glColor4f")) colours.append(Arrays.toString(args));
            return method.getReturnType() == int.class ? 0 : null;
        }));
        return colours.toString();
    }

    /** Lets pending requests and posted work finish. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition becomes true only after the deadline, so this waits the full time;
        // idleUntil's ten-second cap cuts longer waits to about ten seconds.
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** The texts of the shown text views under the root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not shown hides its whole subtree, so no children are visited.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Depth-first in child index order, which gives the layout order.
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
