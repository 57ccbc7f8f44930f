package com.didi.drn.subpackage

/** Which sub-package command a tracked step belongs to (drn_method), by the command's name. */
enum class SubPackageType(val value: String) {
    Download_Chunk("downloadChunk"),
    Load_Chunk("loadChunk")
}
