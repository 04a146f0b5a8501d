package com.example.administrator.biqu.viewinterface.inter;

/**
 * Callback contract for room entry and exit results and for member join and leave notifications;
 * member events deliver identifiers as string arrays.
 */
public interface EnterQuiteRoomView extends MvpView{


    /**
     *
     * @param idStatus            1 主播, 0 观众
     * @param sendToSer           是否通知服务器退出
     * @param isPassively         是否因主播离开而被动退出
     * 退出房间完成
     */
    void quiteRoomComplete(int idStatus, boolean sendToSer, boolean isPassively );


    /**
     *
     * @param idStatus      1 主播, 0 观众
     * @param isSucc        是否成功
     *  进入房间完成
     */
    void enterRoomComplete(int idStatus , boolean isSucc );


    /**
     * 通知切换房间（关闭当前房间）
     */
    void startChangeRoom();

    /**
     *
     * @param memberIds
     * 成员加入房间
     */
    void memberJoinLive(String[] memberIds);

    /**
     *
     * @param memberIds
     * 成员退出房间
     */
    void memberQuiteLive(String[] memberIds);

    /**
     *
     * @param memberIds    已经在房间的成员
     * 成员已在房间
     */
    void alreadyInLive(String[] memberIds);
}
