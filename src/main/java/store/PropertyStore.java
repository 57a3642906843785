package store;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.identity.IdentityManager;
import app.tracking.AppConfig;
import app.tracking.ReportTask;
import app.tracking.RequestBuilder;
import app.tracking.SdkManager;
import core.AppContextProvider;
import core.ServerClock;
import core.ServerConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

/**
 * The tracking SDK's event store and sender. put() queues an event; the queue is kept in a file,
 * so it survives a restart, and flush() uploads it in batches, in RequestBuilder's signed body, to
 * the tracking server: at start once the device id is known, every 60 s, and when the app goes to
 * the background. Report tasks (install, launch) go out at once through process().
 */
public final class PropertyStore {

    public static final PropertyStore INSTANCE = new PropertyStore();

    /**
     * Path of the upload on the tracking server (ServerConfig holds the base URL).
     */
    public static final String UPLOAD_PATH = "/track";

    static final int BATCH_SIZE = 50;
    /**
     * Beyond this the oldest events are dropped.
     */
    static final int MAX_QUEUED = 1000;

    public volatile boolean initialized;
    /**
     * Set while a flush waits for the device id; StartupCallback clears it and flushes.
     */
    public volatile boolean pendingWrite = true;
    public volatile Context context;
    /**
     * One thread: loading, saving, report tasks and the periodic flush never overlap.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * True once the saved queue is loaded; until then nothing is saved or flushed.
     */
    public final AtomicBoolean active = new AtomicBoolean(false);
    /**
     * Pending retry of a report task, by task id.
     */
    public final ConcurrentHashMap<String, Future> pendingTasks = new ConcurrentHashMap<>();

    private final ArrayList<JsonObject> queue = new ArrayList<>();
    private final Object sendLock = new Object();

    /**
     * Queues one event. A named event is {pc1u: name, ...payload}; with no name the payload is the
     * event itself (sessions, updateVersion); a property is {pc1u: "user_property", name,
     * ...payload}. time 0 means now. Each event gets lmoy and timestamp.
     */
    public static void put(String name, JsonObject payload, long time, boolean isProperty) {
        if (name == null && payload == null) {
            return;
        }
        JsonObject event = new JsonObject();
        if (isProperty) {
            event.addProperty("pc1u", "user_property");
            event.addProperty("name", name);
        } else if (name != null) {
            event.addProperty("pc1u", name);
        }
        if (payload != null) {
            for (Map.Entry<String, JsonElement> entry : payload.entrySet()) {
                event.add(entry.getKey(), entry.getValue());
            }
        }
        ReportTask.addCommonParams(event, time != 0L ? time : ServerClock.now());
        PropertyStore store = INSTANCE;
        synchronized (store.queue) {
            store.queue.add(event);
            while (store.queue.size() > MAX_QUEUED) {
                store.queue.remove(0);
            }
        }
        store.executor.execute(store::save);
    }

    /**
     * Reads the queue an earlier run saved, ahead of the events put since; then the store is
     * active.
     */
    public void load(Context context) {
        ArrayList<JsonObject> saved = new ArrayList<>();
        File file = file(context);
        if (file != null && file.exists()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    try {
                        saved.add(JsonParser.parseString(line).getAsJsonObject());
                    } catch (RuntimeException torn) {
                        // a line cut off by a crash is skipped
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        synchronized (queue) {
            queue.addAll(0, saved);
        }
        active.set(true);
        save();
    }

    /**
     * Uploads the queue in batches. An upload that fails stops the flush and keeps its events for
     * the next one. Nothing is sent while tracking is disabled or before the device id is known.
     */
    public void flush() {
        if (SdkManager.disabled || !active.get()) {
            return;
        }
        if (TextUtils.isEmpty(IdentityManager.INSTANCE.getDeviceId())) {
            pendingWrite = true;
            return;
        }
        synchronized (sendLock) {
            while (true) {
                List<JsonObject> batch;
                synchronized (queue) {
                    batch = new ArrayList<>(queue.subList(0, Math.min(BATCH_SIZE, queue.size())));
                }
                if (batch.isEmpty()) {
                    return;
                }
                JsonArray events = new JsonArray();
                for (JsonObject event : batch) {
                    events.add(event);
                }
                if (!upload(events)) {
                    return;
                }
                synchronized (queue) {
                    queue.removeAll(batch);
                }
                save();
            }
        }
    }

    /**
     * Sends a report task's events (one event or an array) now and tells the task whether they
     * arrived. Events that its retry fails to send go to the queue, so the next flush sends them.
     */
    public void process(JsonElement payload, ReportTask task, boolean retry) {
        JsonArray events;
        if (payload.isJsonArray()) {
            events = payload.getAsJsonArray();
        } else {
            events = new JsonArray();
            events.add(payload);
        }
        boolean sent = events.size() > 0 && upload(events);
        task.markSent(sent);
        if (!sent && retry) {
            for (JsonElement event : events) {
                JsonObject queued = event.getAsJsonObject();
                put(null, queued, queued.get("timestamp").getAsLong(), false);
            }
        }
    }

    /**
     * POSTs the events in RequestBuilder's body, gzipped; true when the server answers code 0.
     */
    boolean upload(JsonArray events) {
        Context ctx = context != null ? context : AppContextProvider.getContext();
        String body = new RequestBuilder(events, AppConfig.INSTANCE.appId).buildRequestJson(ctx);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerConfig.url(UPLOAD_PATH)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Content-Encoding", "gzip");
            try (OutputStream out = new GZIPOutputStream(connection.getOutputStream())) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    answer.write(buffer, 0, n);
                }
            }
            JsonElement code = JsonParser.parseString(answer.toString("UTF-8")).getAsJsonObject().get("code");
            return code != null && code.getAsInt() == 0;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private synchronized void save() {
        if (!active.get()) {
            return;
        }
        File file = file(context);
        if (file == null) {
            return;
        }
        StringBuilder lines = new StringBuilder();
        synchronized (queue) {
            for (JsonObject event : queue) {
                lines.append(event).append('\n');
            }
        }
        // written aside and renamed, so a crash never leaves half a queue
        File tmp = new File(file.getPath() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            writer.write(lines.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        tmp.renameTo(file);
    }

    private static File file(Context context) {
        Context ctx = context != null ? context : AppContextProvider.getContext();
        return ctx == null ? null : new File(ctx.getFilesDir(), "track_events");
    }

    /**
     * Sends a report task again after its interval, unless it was sent meanwhile. A newer task of
     * the same id cancels this one.
     */
    public class Task implements Runnable {
        public final ReportTask task;
        public Future future;

        public Task(ReportTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(task.getInterval());
            } catch (InterruptedException cancelled) {
                return;
            }
            pendingTasks.remove(task.getId(), future);
            executor.execute(() -> {
                if (task.payload != null && task.shouldReport()) {
                    process(task.payload, task, true);
                }
            });
        }
    }
}
