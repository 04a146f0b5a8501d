package com.example.administrator.biqu.viewinterface.inter;

/**
 * Callback contract for room entry and exit results and for member join and leave notifications;
 * member events deliver identifiers as string arrays.
 */
public interface EnterQuiteRoomView extends MvpView{


    /**
     *
     * @param ErrorCode           错误码
     * @param isOwner             是否为房主
     * @param TextErrMag          错误标志
     * 退出房间完成
     */
    void quiteRoomComplete(int ErrorCode, boolean isOwner, boolean TextErrMag );


    /**
     *
     * @param ErrorCode      错误码
     * @param TextErrMag    错误标志
     *  进入房间完成
     */
    void enterRoomComplete(int ErrorCode , boolean TextErrMag );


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
