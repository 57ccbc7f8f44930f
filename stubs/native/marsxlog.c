/* Stand-in for the xlog native library (libmarsxlog.so), which no registry serves: the Java
 * stand-in com.tencent.mars.xlog.Xlog does the writing, so this library only lets PLog load it. */
