package com.privinex.chat;

/**
 * 媒体引擎在通话中发出的通知
 */
public final class MediaEvents {
    private MediaEvents() {
    }

    public enum HMediaNotice {
        /** 拍下了一张摄像头画面 */
        HMediaNoticeTakeCameraPicture,
        /** 连接建立失败或已断开 */
        HMediaNoticeDisconn,
        /** 断开后重新连上 */
        HMediaNoticeReconn
    }
}
