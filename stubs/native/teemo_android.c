/* Stand-in for libteemo_android.so, the network-probe device library that can't be had here.
 * init accepts any context; localIPStackDetect looks at this machine's interfaces: 1 when some
 * interface has a non-loopback IPv4 address, 2 for a global IPv6 address, 3 for both, 0 for
 * neither (the codes Teemo.getIpStackName maps). */
#include <jni.h>
#include <ifaddrs.h>
#include <netinet/in.h>
#include <sys/socket.h>

JNIEXPORT jint JNICALL Java_com_didiglobal_teemo_TeemoJni_init(JNIEnv *env, jobject self, jobject context) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_didiglobal_teemo_TeemoJni_localIPStackDetect(JNIEnv *env, jobject self) {
    struct ifaddrs *list, *it;
    int stack = 0;
    if (getifaddrs(&list) != 0) {
        return 0;
    }
    for (it = list; it != NULL; it = it->ifa_next) {
        if (it->ifa_addr == NULL) {
            continue;
        }
        if (it->ifa_addr->sa_family == AF_INET) {
            struct sockaddr_in *a = (struct sockaddr_in *) it->ifa_addr;
            if ((ntohl(a->sin_addr.s_addr) >> 24) != 127) {
                stack |= 1;
            }
        } else if (it->ifa_addr->sa_family == AF_INET6) {
            struct in6_addr *a = &((struct sockaddr_in6 *) it->ifa_addr)->sin6_addr;
            if (!IN6_IS_ADDR_LOOPBACK(a) && !IN6_IS_ADDR_LINKLOCAL(a)) {
                stack |= 2;
            }
        }
    }
    freeifaddrs(list);
    return stack;
}
