/*
 * Keeps the open room's state in static fields, so every caller in the process reads and writes
 * one shared copy through plain getters and setters. Nothing here resets the fields between rooms;
 * each setter only overwrites its own value, and values never set stay null, false or 0.
 */
package com.example.administrator.biqu.model;

/**
 * The room currently open, for the whole process. The room number is the IM group and AV room.
 */
public class CurLiveInfo {
    private static String seedingID;
    private static String hostID;
    private static String hostAvator;
    private static boolean isHost;
    /**
     * Stays 0 until setRoomNum runs.
     */
    private static int roomNum;
    /**
     * A plain int with no bounds check or synchronization; callers replace the whole value.
     */
    private static int currentRequestCount;

    public static String getSeedingID() {
        return seedingID;
    }

    public static void setSeedingID(String seedingID) {
        CurLiveInfo.seedingID = seedingID;
    }

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static String getHostAvator() {
        return hostAvator;
    }

    public static void setHostAvator(String hostAvator) {
        CurLiveInfo.hostAvator = hostAvator;
    }

    public static boolean isHost() {
        return isHost;
    }

    public static void setIsHost(boolean isHost) {
        CurLiveInfo.isHost = isHost;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    public static int getCurrentRequestCount() {
        return currentRequestCount;
    }

    public static void setCurrentRequestCount(int currentRequestCount) {
        CurLiveInfo.currentRequestCount = currentRequestCount;
    }
}
