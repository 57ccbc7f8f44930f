package com.didiglobal.teemo

/**
 * Observer only ever sets UNKNOWN, WEAK or NORMAL.
 */
enum class Type {
     //未知
     UNKNOWN,
     //离线
     OFFLINE,
     //弱网
     WEAK,
     //正常
     NORMAL,
}
