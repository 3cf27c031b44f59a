/*
 * Stand-in for the ZEGO live-room SDK (com.zego.zegoliveroom.ZegoLiveRoom): stands for the cloud and
 * the camera. Every instance is one client of a small cloud kept in this JVM: rooms with their
 * members and published streams. Init, login, publish, play and room messages succeed or fail by
 * their inputs and the cloud's state, and the callbacks the app set are called asynchronously on
 * the main looper. No audio or video is captured or rendered.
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

public class ZegoLiveRoom {
    private static final int ROLE_ANCHOR = 1;
    private static final int ROLE_AUDIENCE = 2;
    private static final int STREAM_ADDED = 2001;
    private static final int STREAM_DELETED = 2002;

    /** The cloud: room id -> clients logged in, room id -> (stream id -> stream). */
    private static final Map<String, List<ZegoLiveRoom>> ROOM_MEMBERS = new HashMap<>();
    private static final Map<String, Map<String, ZegoStreamInfo>> ROOM_STREAMS = new HashMap<>();
    private static long sMessageSeq;

    private static boolean sTestEnv;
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

    /** The "camera": what the app switched on; what is previewed, published and played. */
    private Object previewView;
    private int previewViewMode;
    private boolean previewing;
    private boolean cameraEnabled = true;
    private boolean micEnabled = true;
    private int beautifyFeature;
    private String publishingStreamID;
    private final Set<String> playingStreams = new HashSet<>();
    private final Map<String, Integer> viewModes = new HashMap<>();

    public static boolean setTestEnv(boolean testEnv) {
        sTestEnv = testEnv;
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
        final boolean ok = appID != 0 && appSign != null && appSign.length > 0;
        inited = ok;
        if (callback != null) {
            post(() -> callback.onInitSDK(ok ? 0 : -1));
        }
        return ok;
    }

    public boolean unInitSDK() {
        logoutRoom();
        inited = false;
        return true;
    }

    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        int code;
        ZegoStreamInfo[] streams = new ZegoStreamInfo[0];
        if (!inited) {
            code = 10000101;
        } else if (isEmpty(roomID) || isEmpty(sUserID) || (role != ROLE_ANCHOR && role != ROLE_AUDIENCE)) {
            code = 10000105;
        } else {
            code = 0;
            logoutRoom();
            synchronized (ROOM_MEMBERS) {
                this.roomID = roomID;
                this.roomRole = role;
                this.userID = sUserID;
                this.userName = sUserName;
                members(roomID).add(this);
                streams = streams(roomID).values().toArray(new ZegoStreamInfo[0]);
            }
            notifyOnlineCount(roomID);
        }
        final int c = code;
        final ZegoStreamInfo[] s = streams;
        if (callback != null) {
            post(() -> callback.onLoginCompletion(c, s));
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
        final String room = roomID;
        if (room == null || isEmpty(content)) {
            return false;
        }
        final ZegoRoomMessage message = new ZegoRoomMessage();
        message.fromUserID = userID;
        message.fromUserName = userName;
        message.content = content;
        message.messageType = type;
        message.messageCategory = category;
        synchronized (ROOM_MEMBERS) {
            message.messageID = ++sMessageSeq;
            for (ZegoLiveRoom other : others(room)) {
                other.post(() -> {
                    if (other.imCallback != null && room.equals(other.roomID)) {
                        other.imCallback.onRecvRoomMessage(room, new ZegoRoomMessage[]{message});
                    }
                });
            }
        }
        if (callback != null) {
            post(() -> callback.onSendRoomMessage(0, room, message.messageID));
        }
        return true;
    }

    public boolean setPreviewView(Object view) {
        previewView = view;
        return true;
    }

    public boolean setPreviewViewMode(int mode) {
        previewViewMode = mode;
        return true;
    }

    public boolean startPreview() {
        previewing = previewView != null;
        return previewing;
    }

    public boolean stopPreview() {
        previewing = false;
        return true;
    }

    /** Anchors only, once logged in, with a stream id nobody else in the room publishes. */
    public boolean startPublishing(String streamID, String title, int flag) {
        final String room = roomID;
        if (room == null || roomRole != ROLE_ANCHOR || isEmpty(streamID)) {
            return false;
        }
        final ZegoStreamInfo info = new ZegoStreamInfo();
        info.userID = userID;
        info.userName = userName;
        info.streamID = streamID;
        synchronized (ROOM_MEMBERS) {
            ZegoStreamInfo taken = streams(room).get(streamID);
            if (taken != null && !streamID.equals(publishingStreamID)) {
                return false;
            }
            if (publishingStreamID != null && !publishingStreamID.equals(streamID)) {
                return false;
            }
            publishingStreamID = streamID;
            streams(room).put(streamID, info);
            for (ZegoLiveRoom other : others(room)) {
                other.post(() -> {
                    if (other.roomCallback != null && room.equals(other.roomID)) {
                        other.roomCallback.onStreamUpdated(STREAM_ADDED, new ZegoStreamInfo[]{info}, room);
                    }
                });
            }
        }
        post(() -> {
            if (publisherCallback != null) {
                HashMap<String, Object> streamInfo = new HashMap<>();
                streamInfo.put("streamID", streamID);
                publisherCallback.onPublishStateUpdate(0, streamID, streamInfo);
            }
        });
        return true;
    }

    public boolean stopPublishing() {
        final String room = roomID;
        final String stream = publishingStreamID;
        if (room == null || stream == null) {
            publishingStreamID = null;
            return true;
        }
        publishingStreamID = null;
        synchronized (ROOM_MEMBERS) {
            final ZegoStreamInfo info = streams(room).remove(stream);
            for (ZegoLiveRoom other : others(room)) {
                other.playingStreams.remove(stream);
                other.post(() -> {
                    if (other.roomCallback != null && room.equals(other.roomID)) {
                        other.roomCallback.onStreamUpdated(STREAM_DELETED, new ZegoStreamInfo[]{info}, room);
                    }
                });
            }
        }
        return true;
    }

    /** Plays a stream of the room; the player callback reports 0 only when it is published there. */
    public boolean startPlayingStream(String streamID, Object view) {
        final String room = roomID;
        if (room == null || isEmpty(streamID)) {
            return false;
        }
        final boolean published;
        synchronized (ROOM_MEMBERS) {
            published = streams(room).containsKey(streamID);
        }
        if (published) {
            playingStreams.add(streamID);
        }
        post(() -> {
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
        if (isEmpty(streamID)) {
            return false;
        }
        viewModes.put(streamID, mode);
        return true;
    }

    public boolean enableBeautifying(int feature) {
        beautifyFeature = feature;
        return true;
    }

    public boolean enableCamera(boolean enable) {
        cameraEnabled = enable;
        return true;
    }

    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }

    private void notifyOnlineCount(String room) {
        synchronized (ROOM_MEMBERS) {
            final int count = members(room).size();
            for (ZegoLiveRoom other : others(room)) {
                other.post(() -> {
                    if (other.imCallback != null && room.equals(other.roomID)) {
                        other.imCallback.onUpdateOnlineCount(room, count);
                    }
                });
            }
        }
    }

    private List<ZegoLiveRoom> others(String room) {
        List<ZegoLiveRoom> list = new ArrayList<>(members(room));
        list.remove(this);
        return list;
    }

    private static List<ZegoLiveRoom> members(String room) {
        List<ZegoLiveRoom> list = ROOM_MEMBERS.get(room);
        if (list == null) {
            list = new ArrayList<>();
            ROOM_MEMBERS.put(room, list);
        }
        return list;
    }

    private static Map<String, ZegoStreamInfo> streams(String room) {
        Map<String, ZegoStreamInfo> map = ROOM_STREAMS.get(room);
        if (map == null) {
            map = new LinkedHashMap<>();
            ROOM_STREAMS.put(room, map);
        }
        return map;
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
