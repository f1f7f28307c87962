package io.nekohasekai.sfa.utils;

import android.os.Handler;
import android.os.Looper;

import com.android.support.SupportApplication;
import com.android.support.compat.Profile;
import com.android.support.eventbus.EventBus;

import io.nekohasekai.sfa.R;
import io.nekohasekai.sfa.model.Server;
import io.nekohasekai.sfa.model.ServerData;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The server list: fetched from the address in R.string.server_list_url, kept in the default
 * Profile across launches, each server's delay measured by a TCP connect. The chosen server lives
 * for the process only.
 */
public final class DataCenter {
    /** Posted on the main thread, with 0, after each update. */
    public static final int EVENT_SERVERS_UPDATED = 666;
    private static final String KEY_SERVER_DATA = "server_data";
    private static final int TIMEOUT_MS = 5000;
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .build();
    private static volatile DataCenter instance;

    // One update at a time; a refresh asked for during another runs after it.
    private final ExecutorService updater = Executors.newSingleThreadExecutor();
    private volatile ServerData localServerData;
    private volatile Server selectServer;

    DataCenter() {
        String json = Profile.getDefaultProfile().getString(KEY_SERVER_DATA);
        localServerData = json == null ? null : ServerData.Companion.parse(json);
    }

    public static DataCenter getInstance() {
        if (instance == null) {
            synchronized (DataCenter.class) {
                if (instance == null) {
                    instance = new DataCenter();
                }
            }
        }
        return instance;
    }

    /** The last list fetched, in any launch, with the delays measured then; null before any. */
    public ServerData getLocalServerData() {
        return localServerData;
    }

    public Server getSelectServer() {
        return selectServer;
    }

    public void setSelectServer(Server server) {
        selectServer = server;
    }

    /** The servers that answered the last measure, fastest first. */
    public List<Server> getCurrentAvailableServerList() {
        List<Server> list = new ArrayList<>();
        ServerData data = localServerData;
        if (data != null) {
            for (Server server : data.getServers()) {
                if (server.getTimeOut() >= 0) {
                    list.add(server);
                }
            }
        }
        list.sort(Comparator.comparingDouble(Server::getTimeOut));
        return list;
    }

    /** Null when no server answered. */
    public Server getCurrentFastestServer() {
        List<Server> list = getCurrentAvailableServerList();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Fetches and measures the list off the main thread, then posts EVENT_SERVERS_UPDATED and runs
     * callback on the main thread. A failed fetch leaves the local data as it was.
     */
    public void updateServers(Runnable callback) {
        String address = SupportApplication.getApplication().getString(R.string.server_list_url);
        updater.execute(() -> {
            try {
                ServerData data = ServerData.Companion.parse(fetch(address));
                // Gson leaves servers null when the answer has none.
                if (data != null && data.getServers() != null) {
                    measure(data.getServers());
                    localServerData = data;
                    Profile.getDefaultProfile().put(KEY_SERVER_DATA, data.json());
                }
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                EventBus.post(EVENT_SERVERS_UPDATED, 0);
                callback.run();
            });
        });
    }

    /**
     * The body of a GET of address; an IOException for an invalid address, a failed request or
     * an answer other than 200. BoxService fetches the engine configuration through it too.
     */
    public static String fetch(String address) throws IOException {
        HttpUrl url = HttpUrl.parse(address);
        if (url == null) {
            throw new IOException("invalid address: " + address);
        }
        try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.code() != 200) {
                throw new IOException("HTTP " + response.code() + " from " + address);
            }
            ResponseBody body = response.body();
            return body == null ? "" : body.string();
        }
    }

    /** Measures all servers at once, so that unreachable ones cost one timeout in all. */
    private static void measure(List<Server> servers) throws InterruptedException {
        if (servers.isEmpty()) {
            return;
        }
        ExecutorService pool = Executors.newFixedThreadPool(Math.min(servers.size(), 16));
        try {
            List<Callable<Object>> tasks = new ArrayList<>();
            for (Server server : servers) {
                tasks.add(Executors.callable(() -> server.setTimeOut(delay(server))));
            }
            pool.invokeAll(tasks);
        } finally {
            pool.shutdown();
        }
    }

    /** Milliseconds to open a TCP connection to the server, or -1 when it fails. */
    private static double delay(Server server) {
        try (Socket socket = new Socket()) {
            InetSocketAddress address = new InetSocketAddress(server.getHost(), server.getPort());
            long start = System.nanoTime();
            socket.connect(address, TIMEOUT_MS);
            return (System.nanoTime() - start) / 1e6;
        } catch (IOException | IllegalArgumentException e) {
            return -1;
        }
    }
}
