package com.didi.trackupload.sdk;

import android.content.Context;

import com.didi.sdk.protobuf.BinaryMsg;
import com.didi.sdk.protobuf.MsgType;
import com.didi.trackupload.sdk.core.CrashRecoveryController;
import com.didi.trackupload.sdk.core.ScheduleController;
import com.didi.trackupload.sdk.core.ThreadDispatcher;
import com.didi.trackupload.sdk.datachannel.IDataChannel;
import com.didi.trackupload.sdk.datachannel.IDataChannelMsgCallback;
import com.didi.trackupload.sdk.datachannel.protobuf.CollectSvrCoordinateReq;
import com.didi.trackupload.sdk.datachannel.protobuf.TrackLocationInfo;
import com.didi.trackupload.sdk.location.LocationCenter;
import com.didi.trackupload.sdk.utils.MathUtils;
import com.didi.trackupload.sdk.utils.TrackLog;
import com.squareup.wire.Wire;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.ByteString;

/**
 * The SDK's core. Running clients share one schedule (ScheduleController): the normal slots come
 * every gcd of their gather intervals and hand the point to each client whose interval falls on
 * the tick, the direct slots every gcd of their upload intervals and upload for each client due.
 * An upload (on the upload thread) is the client's business data completed with its points and the
 * user (CollectSvrCoordinateReq), sent through the app's data channel as a BinaryMsg. A message
 * that can't go out, or that the channel reports failed, is kept in a cache file and sent again
 * (UploadCacheTask) at the next start and after the next message that goes through.
 */
public class TrackController {

    public static final String TAG = "TrackController";
    /** Uploads go to the dispatch server as requests of this push type. */
    public static final int PUSH_MSG_TYPE = MsgType.kMsgTypeDispatchSvrNoRspReq.getValue();
    /** The BinaryMsg type of an upload (the server's number is not in the app; chosen here). */
    public static final int BINARY_TYPE_COLLECT_SVR_COORDINATE_REQ = 0x0601;
    static final String CACHE_FILE_NAME = "tracksdk_upload_cache";
    /** The cache file takes no more messages once it is this long. */
    static final long MAX_CACHE_BYTES = 1024 * 1024;

    private static final TrackController INSTANCE = new TrackController();

    public static TrackController getInstance() {
        return INSTANCE;
    }

    /** What the SDK last did for a client ("start:tag" / "stop:tag"), as a track message's action. */
    public static class ReportStateDataSource {
        private volatile String action;

        public String getAction() {
            return action;
        }
    }

    private volatile Context context;
    private volatile TrackInitParams config;
    private boolean threadsCreated;
    private ScheduleController scheduleController;
    private final List<TrackClient> clients = new CopyOnWriteArrayList<>();
    private final Map<BigInteger, BinaryMsg> sentMessages = new ConcurrentHashMap<>();
    private final ReportStateDataSource reportStateDataSource = new ReportStateDataSource();

    private final IDataChannelMsgCallback msgCallback = new IDataChannelMsgCallback() {
        @Override
        public void onSendSuccess(BigInteger msgId) {
            BinaryMsg sent;
            synchronized (sentMessages) { // a report can come before send() has filed its message
                sent = sentMessages.remove(msgId);
            }
            if (sent != null && cacheFile() != null && cacheFile().exists()) {
                CrashRecoveryController.getInstance().uploadCache();
            }
        }

        @Override
        public void onSendFailure(BigInteger msgId) {
            BinaryMsg msg;
            synchronized (sentMessages) {
                msg = sentMessages.remove(msgId);
            }
            TrackLog.warn(TAG, "send failed id=" + msgId);
            if (msg != null) {
                appendToCache(msg);
            }
        }
    };

    private final ScheduleController.OnScheduleListener gatherListener = new ScheduleController.OnScheduleListener() {
        @Override
        public void onSchedule(long tick, TrackLocationInfo info) {
            if (info == null) {
                return;
            }
            for (TrackClient client : clients) {
                int seconds = client.getTrackOptions().getGatherIntervalMode().getSeconds();
                if (seconds > 0 && tick % seconds == 0) {
                    client.addPoint(info);
                }
            }
        }

        @Override
        public void onTick(long tick) {
        }
    };

    private final ScheduleController.OnScheduleListener uploadListener = new ScheduleController.OnScheduleListener() {
        @Override
        public void onSchedule(long tick, TrackLocationInfo info) {
            for (final TrackClient client : clients) {
                if (tick % client.getTrackOptions().getUploadIntervalMode().getSeconds() != 0) {
                    continue;
                }
                final List<TrackLocationInfo> points = client.takePoints();
                if (points.isEmpty()) {
                    TrackLocationInfo latest = info != null ? info : LocationCenter.getInstance().getLastLocation();
                    if (latest != null) {
                        points.add(latest);
                    }
                }
                ThreadDispatcher.getUploadThread().post(new Runnable() {
                    @Override
                    public void run() {
                        upload(client, points);
                    }
                });
            }
        }

        @Override
        public void onTick(long tick) {
        }
    };

    private TrackController() {
    }

    public Context getContext() {
        return context;
    }

    public TrackInitParams getConfig() {
        return config;
    }

    public ReportStateDataSource getReportStateDataSource() {
        return reportStateDataSource;
    }

    synchronized void init(Context context, TrackInitParams params) {
        TrackInitParams old = config;
        if (old != null && old.getDataChannel() != null && old.getDataChannel() != params.getDataChannel()) {
            old.getDataChannel().setMsgCallback(null);
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = params;
        if (params.isLoggingEnabled() && params.getLogDir() != null) {
            TrackLog.setFileLogger(params.getLogDir());
        }
        if (params.getDataChannel() != null) {
            params.getDataChannel().setMsgCallback(msgCallback);
        }
        if (!threadsCreated) {
            threadsCreated = true;
            ThreadDispatcher.getCoreThread().create();
            ThreadDispatcher.getUploadThread().create();
            CrashRecoveryController.getInstance().uploadCache();
        }
        TrackLog.info(TAG, "init channel=" + params.getDataChannel());
    }

    void startClient(TrackClient client) {
        reportStateDataSource.action = "start:" + client.getTag();
        clients.add(client);
        TrackLog.info(TAG, "start " + client);
        updateSchedule();
    }

    void stopClient(TrackClient client) {
        reportStateDataSource.action = "stop:" + client.getTag();
        clients.remove(client);
        TrackLog.info(TAG, "stop " + client);
        updateSchedule();
    }

    /** Sets the schedule's intervals to the gcds of the running clients' ones, on the core thread. */
    void updateSchedule() {
        ThreadDispatcher.getCoreThread().post(new Runnable() {
            @Override
            public void run() {
                int gather = 0;
                int upload = 0;
                for (TrackClient client : clients) {
                    TrackOptions options = client.getTrackOptions();
                    int g = options.getGatherIntervalMode().getSeconds();
                    if (g > 0) {
                        gather = gather == 0 ? g : MathUtils.gcd(gather, g);
                    }
                    int u = options.getUploadIntervalMode().getSeconds();
                    upload = upload == 0 ? u : MathUtils.gcd(upload, u);
                }
                if (scheduleController == null) {
                    scheduleController = new ScheduleController();
                }
                scheduleController.update(gatherListener, gather, uploadListener, upload);
            }
        });
    }

    /** Builds and sends one upload of a client; runs on the upload thread. */
    void upload(TrackClient client, List<TrackLocationInfo> points) {
        CollectSvrCoordinateReq.Builder builder = new CollectSvrCoordinateReq.Builder();
        ITrackDataDelegate delegate = client.getTrackDataDelegate();
        byte[] custom = delegate != null ? delegate.getCustomData() : null;
        if (custom != null) {
            try {
                builder = new CollectSvrCoordinateReq.Builder(new Wire().parseFrom(custom, CollectSvrCoordinateReq.class));
            } catch (Exception e) {
                TrackLog.error(TAG, e, "bad custom data of " + client.getTag());
            }
        }
        builder.locations(points)
                .client_type(client.getClientType().name())
                .client_tag(client.getTag());
        TrackInitParams params = config;
        ICommonInfoDelegate user = params != null ? params.getCommonInfoDelegate() : null;
        if (user != null) {
            builder.uid(user.getUid()).token(user.getToken()).country_id(user.getCountryId());
            if (builder.city == null) {
                builder.city(user.getCityId());
            }
        }
        BinaryMsg msg = new BinaryMsg.Builder()
                .type(BINARY_TYPE_COLLECT_SVR_COORDINATE_REQ)
                .payload(ByteString.of(builder.build().toByteArray()))
                .build();
        TrackLog.info(TAG, "upload " + client.getTag() + " points=" + points.size());
        send(msg);
    }

    /** Sends a message, or keeps it in the cache while the channel is not connected. */
    public void send(BinaryMsg msg) {
        TrackInitParams params = config;
        IDataChannel channel = params != null ? params.getDataChannel() : null;
        if (channel == null || !channel.isConnected()) {
            appendToCache(msg);
            return;
        }
        synchronized (sentMessages) { // filed before the channel's report on it is taken
            BigInteger id = channel.sendMessage(PUSH_MSG_TYPE, msg);
            if (id != null) {
                sentMessages.put(id, msg);
            }
        }
    }

    private File cacheFile() {
        Context c = context;
        return c == null ? null : new File(c.getFilesDir(), CACHE_FILE_NAME);
    }

    synchronized void appendToCache(BinaryMsg msg) {
        File file = cacheFile();
        if (file == null || file.length() >= MAX_CACHE_BYTES) {
            TrackLog.warn(TAG, "upload dropped, no room in the cache");
            return;
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file, true))) {
            byte[] bytes = msg.toByteArray();
            out.writeInt(bytes.length);
            out.write(bytes);
        } catch (Exception e) {
            TrackLog.error(TAG, e, "cache write");
        }
    }

    /** The cached messages, oldest first; the cache is emptied. */
    public synchronized List<BinaryMsg> takeCache() {
        List<BinaryMsg> messages = new ArrayList<>();
        File file = cacheFile();
        if (file == null || !file.exists()) {
            return messages;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            Wire wire = new Wire();
            while (true) {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                messages.add(wire.parseFrom(bytes, BinaryMsg.class));
            }
        } catch (EOFException end) {
            // all read
        } catch (Exception e) {
            TrackLog.error(TAG, e, "cache read");
        }
        file.delete();
        return messages;
    }
}
