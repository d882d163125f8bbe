package com.mt.hrtinstadpashsandeeps;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mt.hrtinstadpashsandeeps.network.ApiClient;
import com.mt.hrtinstadpashsandeeps.roomdb.CardDao;
import com.mt.hrtinstadpashsandeeps.roomdb.DatabaseProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/** Shared by the tests: the card server stand-in, waiting for background work, and the database. */
final class TestSupport {
    private static Process server;

    /** Starts stubs/server/CardServer.java once for this JVM unless something already serves port 80. */
    static synchronized void startServer() throws Exception {
        if (listening()) {
            return;
        }
        if (server == null) {
            server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/CardServer.java")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        }
        long end = System.currentTimeMillis() + 30000;
        while (!listening()) {
            if (System.currentTimeMillis() > end || !server.isAlive()) {
                fail("card server stand-in did not start");
            }
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Counts the app's calls to its server from now on, in place of any earlier count; with fail
     * set, each call fails as it does when the server can't be reached.
     */
    static AtomicInteger countServerCalls(boolean fail) throws Exception {
        Field field = ApiClient.class.getDeclaredField("httpClient");
        field.setAccessible(true);
        List<Interceptor> interceptors = ((OkHttpClient.Builder) field.get(null)).interceptors();
        interceptors.clear();
        AtomicInteger calls = new AtomicInteger();
        interceptors.add(chain -> {
            calls.incrementAndGet();
            if (fail) {
                throw new IOException("server unreachable");
            }
            return chain.proceed(chain.request());
        });
        return calls;
    }

    /**
     * Runs the main looper, moving the clock on, until the condition holds, letting background
     * tasks, calls and delayed messages finish.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Room refuses the main thread, so database calls in a test run on a thread of their own. */
    static <T> T onDb(Function<CardDao, T> call) throws Exception {
        Callable<T> task = () -> call.apply(DatabaseProvider.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getDatabase().getCardDao());
        return Executors.newSingleThreadExecutor().submit(task).get();
    }

    /** Closes the shared database and drops the singleton, so the next test opens a fresh one. */
    static void resetDatabase() throws Exception {
        Field field = DatabaseProvider.class.getDeclaredField("instance");
        field.setAccessible(true);
        DatabaseProvider provider = (DatabaseProvider) field.get(null);
        if (provider != null) {
            provider.getDatabase().close();
            field.set(null, null);
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    }
}
