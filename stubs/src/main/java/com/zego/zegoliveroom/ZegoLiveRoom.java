/*
 * Stand-in for the ZEGO live-room SDK (com.zego.zegoliveroom.ZegoLiveRoom): stands for the cloud and
 * the camera. Every instance is one client of a small cloud kept in this JVM: rooms with their
 * members and published streams. Init, login, publish, play and room messages succeed or fail by
 * their inputs and the cloud's state, and the callbacks the app set are called on the main looper.
 * No audio or video is captured or rendered.
 */
package com.zego.zegoliveroom;

import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class ZegoLiveRoom {
    // the cloud: room id -> clients logged in, room id -> (stream id -> stream)
    private static final Map<String, List<ZegoLiveRoom>> ROOM_MEMBERS = new HashMap<>();
    private static final Map<String, Map<String, ZegoStreamInfo>> ROOM_STREAMS = new HashMap<>();
    private static long sMessageSeq;
    private static String sUserID;
    private static String sUserName;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean inited;
    private String roomID;
    private int roomRole;
    private String userID;
    private String userName;
    private IZegoRoomCallback roomCallback;
    private IZegoIMCallback imCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private Object previewView;
    private int beautifyFeature;
    private String publishingStreamID;
    private final Set<String> playingStreams = new HashSet<>();

    public static boolean setTestEnv(boolean testEnv) {
        // The argument is ignored and true is always returned; the real SDK switches between its
        // test and formal environments with it.
        return true;
    }

    public static boolean setUser(String userID, String userName) {
        if (isEmpty(userID)) {
            return false;
        }
        sUserID = userID;
        sUserName = userName;
        return true;
    }

    public boolean initSDK(long appID, byte[] appSign, IZegoInitSDKCompletionCallback callback) {
        // Any non-zero app id with a non-empty sign succeeds here; the real SDK checks the pair
        // with ZEGO's servers and reports an error code in onInitSDK when they don't match.
        inited = appID != 0 && appSign != null && appSign.length > 0;
        int code = inited ? 0 : -1;
        if (callback != null) {
            main.post(() -> callback.onInitSDK(code));
        }
        return inited;
    }

    public boolean unInitSDK() {
        logoutRoom();
        inited = false;
        return true;
    }

    /** role 1 anchor, 2 audience; the callback gets the streams already in the room. */
    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        int code = 0;
        ZegoStreamInfo[] streams = new ZegoStreamInfo[0];
        if (!inited) {
            code = 10000101;
        } else if (isEmpty(roomID) || isEmpty(sUserID) || (role != 1 && role != 2)) {
            code = 10000105;
        } else {
            logoutRoom();
            synchronized (ROOM_MEMBERS) {
                this.roomID = roomID;
                roomRole = role;
                userID = sUserID;
                userName = sUserName;
                members(roomID).add(this);
                streams = streams(roomID).values().toArray(streams);
            }
            notifyOnlineCount(roomID);
        }
        int c = code;
        ZegoStreamInfo[] s = streams;
        if (callback != null) {
            main.post(() -> callback.onLoginCompletion(c, s));
        }
        return code == 0;
    }

    public boolean logoutRoom() {
        String room = roomID;
        if (room == null) {
            return true;
        }
        stopPublishing();
        playingStreams.clear();
        synchronized (ROOM_MEMBERS) {
            members(room).remove(this);
            roomID = null;
        }
        notifyOnlineCount(room);
        return true;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoIMCallback(IZegoIMCallback callback) {
        imCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    /** Sends to the other clients of the room; the sender gets only the send result. */
    public boolean sendRoomMessage(int type, int category, String content, IZegoRoomMessageCallback callback) {
        String room = roomID;
        if (room == null || isEmpty(content)) {
            return false;
        }
        ZegoRoomMessage message = new ZegoRoomMessage();
        message.fromUserID = userID;
        message.fromUserName = userName;
        message.content = content;
        message.messageType = type;
        message.messageCategory = category;
        synchronized (ROOM_MEMBERS) {
            message.messageID = ++sMessageSeq;
        }
        toOthers(room, other -> {
            if (other.imCallback != null) {
                other.imCallback.onRecvRoomMessage(room, new ZegoRoomMessage[]{message});
            }
        });
        if (callback != null) {
            main.post(() -> callback.onSendRoomMessage(0, room, message.messageID));
        }
        return true;
    }

    public boolean setPreviewView(Object view) {
        previewView = view;
        return true;
    }

    public boolean setPreviewViewMode(int mode) {
        return true;
    }

    public boolean startPreview() {
        // Only checks that a view was set and draws nothing into it, whereas the real SDK starts
        // the camera and renders its picture there.
        return previewView != null;
    }

    public boolean stopPreview() {
        return true;
    }

    /** Anchors only, once logged in, with a stream id nobody else in the room publishes. */
    public boolean startPublishing(String streamID, String title, int flag) {
        String room = roomID;
        if (room == null || roomRole != 1 || isEmpty(streamID) || publishingStreamID != null) {
            return streamID != null && streamID.equals(publishingStreamID);
        }
        ZegoStreamInfo info = new ZegoStreamInfo();
        synchronized (ROOM_MEMBERS) {
            if (streams(room).containsKey(streamID)) {
                return false;
            }
            publishingStreamID = streamID;
            streams(room).put(streamID, info);
        }
        toOthers(room, other -> {
            if (other.roomCallback != null) {
                other.roomCallback.onStreamUpdated(2001, new ZegoStreamInfo[]{info}, room);
            }
        });
        main.post(() -> {
            if (publisherCallback != null) {
                // The info map holds only the stream id; the real SDK also lists the stream's
                // rtmp, flv and hls urls in it.
                HashMap<String, Object> streamInfo = new HashMap<>();
                streamInfo.put("streamID", streamID);
                publisherCallback.onPublishStateUpdate(0, streamID, streamInfo);
            }
        });
        return true;
    }

    public boolean stopPublishing() {
        String room = roomID;
        String stream = publishingStreamID;
        publishingStreamID = null;
        if (room == null || stream == null) {
            return true;
        }
        ZegoStreamInfo info;
        synchronized (ROOM_MEMBERS) {
            info = streams(room).remove(stream);
            for (ZegoLiveRoom other : members(room)) {
                other.playingStreams.remove(stream);
            }
        }
        toOthers(room, other -> {
            if (other.roomCallback != null) {
                other.roomCallback.onStreamUpdated(2002, new ZegoStreamInfo[]{info}, room);
            }
        });
        return true;
    }

    /** The player callback reports 0 only when the stream is published in the room. */
    public boolean startPlayingStream(String streamID, Object view) {
        // The view is ignored and no picture is rendered, while the real SDK draws the remote
        // stream into it.
        String room = roomID;
        if (room == null || isEmpty(streamID)) {
            return false;
        }
        boolean published;
        synchronized (ROOM_MEMBERS) {
            published = streams(room).containsKey(streamID);
        }
        if (published) {
            playingStreams.add(streamID);
        }
        main.post(() -> {
            if (playerCallback != null) {
                playerCallback.onPlayStateUpdate(published ? 0 : 12301011, streamID);
            }
        });
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        return playingStreams.remove(streamID);
    }

    public boolean setViewMode(int mode, String streamID) {
        return !isEmpty(streamID);
    }

    /**
     * The feature is kept but applied to nothing; the real SDK turns on the chosen beauty filters
     * for the published video.
     */
    public boolean enableBeautifying(int feature) {
        beautifyFeature = feature;
        return true;
    }

    public boolean enableCamera(boolean enable) {
        // Returns true with no effect, as does enableMic; in the real SDK these turn camera and
        // microphone capture on or off.
        return true;
    }

    public boolean enableMic(boolean enable) {
        return true;
    }

    private void notifyOnlineCount(String room) {
        int count;
        synchronized (ROOM_MEMBERS) {
            count = members(room).size();
        }
        toOthers(room, other -> {
            if (other.imCallback != null) {
                other.imCallback.onUpdateOnlineCount(room, count);
            }
        });
    }

    /** Posts the event to each other client that is still in the room when it runs. */
    private void toOthers(String room, Consumer<ZegoLiveRoom> event) {
        List<ZegoLiveRoom> others;
        synchronized (ROOM_MEMBERS) {
            others = new ArrayList<>(members(room));
        }
        others.remove(this);
        for (ZegoLiveRoom other : others) {
            other.main.post(() -> {
                if (room.equals(other.roomID)) {
                    event.accept(other);
                }
            });
        }
    }

    private static List<ZegoLiveRoom> members(String room) {
        return ROOM_MEMBERS.computeIfAbsent(room, key -> new ArrayList<>());
    }

    private static Map<String, ZegoStreamInfo> streams(String room) {
        return ROOM_STREAMS.computeIfAbsent(room, key -> new LinkedHashMap<>());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
