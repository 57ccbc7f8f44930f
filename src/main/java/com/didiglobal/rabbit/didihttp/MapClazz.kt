/*
 * Bridges two HTTP client object models, turning okhttp3 values into didihttp values and didihttp
 * values back into okhttp3 ones. The larger conversions are built from the small ones: a Response
 * pulls in its request, protocol, handshake, headers and body, and recurses into its network,
 * cache and prior responses. Request and response bodies are wrapped as delegating adapters rather
 * than copied, so writing or reading still goes through the original body. URLs, media types,
 * cipher suites and TLS versions cross over by their string forms, and protocols by enum name.
 */
@file:Suppress("DEPRECATION_ERROR") // written against OkHttp 3's getter functions; 4.12 keeps them as deprecated

package com.didiglobal.rabbit.didihttp

import com.didiglobal.rabbit.stat.RequestOuterInfo

fun okhttp3.CipherSuite.toDidiCipherSuite(): didihttp.CipherSuite {
    return didihttp.CipherSuite.forJavaName(this.javaName())
}

fun okhttp3.Cookie.toDidiCookie(): didihttp.Cookie {
    val builder = didihttp.Cookie.Builder().name(this.name()).value(this.value()).path(this.path())
    // Only persistent cookies carry an expiry across, so no expiry is copied for session cookies.
    if (this.persistent()) {
        builder.expiresAt(this.expiresAt())
    }
    // Choosing hostOnlyDomain or domain from the source flag is what carries the host-only setting
    // over, since no direct setter for it is used.
    if (this.hostOnly()) {
        builder.hostOnlyDomain(this.domain())
    } else {
        builder.domain(this.domain())
    }

    if (this.secure()) {
        builder.secure()
    }

    if (this.httpOnly()) {
        builder.httpOnly()
    }
    return builder.build()
}


/**
 * Plain-HTTP responses have no handshake, so a null receiver maps straight to null.
 */
fun okhttp3.Handshake?.toDidiHandshake(): didihttp.Handshake? {
    if (this == null) {
        return null
    }
    return didihttp.Handshake.get(
        tlsVersion().toDidiTlsVersion(),
        cipherSuite().toDidiCipherSuite(),
        peerCertificates(),
        localCertificates()
    )

}

fun okhttp3.TlsVersion.toDidiTlsVersion(): didihttp.TlsVersion {
    return didihttp.TlsVersion.forJavaName(this.javaName())
}


fun okhttp3.Headers.toDidiHeaders(): didihttp.Headers {
    // Flat array of alternating header names and values
    val builder = Array(this.size() * 2) { "" }

    // Header i lands at slots 2i and 2i+1, so two headers fill [name0, value0, name1, value1];
    // repeated names stay separate pairs in their original order.
    for (i in 0 until this.size()) {
        builder.set(2 * i, this.name(i))
        builder.set(2 * i + 1, this.value(i))
    }
    return didihttp.Headers.of(*builder)
}


fun okhttp3.HttpUrl.toDidiHttpUrl(): didihttp.HttpUrl {
    return didihttp.HttpUrl.parse(this.toString())
}


fun okhttp3.MediaType?.toDidiMediaType(): didihttp.MediaType? {

    this ?: return null


    return didihttp.MediaType.c(this.toString())
}

/**
 * Constants are matched by enum name; a name didihttp lacks makes valueOf throw, and the mapping
 * falls back to HTTP_1_1.
 */
fun okhttp3.Protocol.toDidiProtocol(): didihttp.Protocol {
    return try {
        didihttp.Protocol.valueOf(this.name)
    } catch (e: Exception) {
        didihttp.Protocol.HTTP_1_1
    }

}

fun okhttp3.Request.toDidiRequest(): didihttp.Request {

    val body = body()
    val didiBody = when {
        // The adapter keeps the original body and forwards each call, so content is streamed from
        // it only when writeTo runs.
        body != null -> object : didihttp.RequestBody() {

            override fun contentType(): didihttp.MediaType? {
                return body.contentType().toDidiMediaType()
            }

            override fun contentLength(): Long {
                return body.contentLength()
            }

            override fun writeTo(sink: okio.BufferedSink) {
                body.writeTo(sink)
            }
        }
        else -> null
    }

    // Headers go through the flat-array conversion, the URL through its java.net.URL form, and the
    // tag object is passed on unchanged.
    return didihttp.Request.Builder().headers(headers().toDidiHeaders()).url(url().url()).method(method(), didiBody)
        .tag(tag()).build()


}


fun okhttp3.Response.toDidiResponse(): didihttp.Response {

    // Network, cache and prior responses are converted recursively, each also converting its own
    // request; the recursion stops where those links are null.
    return didihttp.Response.Builder().request(request().toDidiRequest()).protocol(protocol().toDidiProtocol())
        .code(code()).message(message()).handshake(handshake()?.toDidiHandshake()).headers(headers().toDidiHeaders())
        .body(body().toDidiResponseBody()).networkResponse(networkResponse()?.toDidiResponse())
        .cacheResponse(cacheResponse()?.toDidiResponse()).priorResponse(priorResponse()?.toDidiResponse())
        .sentRequestAtMillis(sentRequestAtMillis()).receivedResponseAtMillis(receivedResponseAtMillis()).build()


}


fun okhttp3.ResponseBody?.toDidiResponseBody(): didihttp.ResponseBody? {
    this ?: return null
    // source() hands back the original okhttp3 source itself, so reading through this wrapper
    // consumes the same stream.
    return object : didihttp.ResponseBody() {
        override fun contentType(): didihttp.MediaType? {
            return this@toDidiResponseBody.contentType().toDidiMediaType()
        }

        override fun contentLength(): Long {
            return this@toDidiResponseBody.contentLength()
        }

        override fun source(): okio.BufferedSource {
            return this@toDidiResponseBody.source()
        }

    }
}


fun didihttp.CertificatePinner.toOkCertificatePinner(): okhttp3.CertificatePinner {

    val builder = okhttp3.CertificatePinner.Builder()

    // Each entry holds the host pattern followed by its pins
    this.initArgs.forEach { value ->
        if (value.size >= 2) {
            // Entries with fewer than two elements are skipped; for example [host, pinA, pinB]
            // becomes add(host, pinA, pinB).
            val first = value[0]
            val others = value.subList(1, value.size)
            builder.add(first, *others.toTypedArray())
        }

    }

    return builder.build()

}

/**
 * Mirrors toDidiCookie with the same field rules, so name, value, path, expiry, domain and the
 * host-only, secure and httpOnly flags carry across both ways.
 */
fun didihttp.Cookie.toOkCookie(): okhttp3.Cookie {
    val builder =
        okhttp3.Cookie.Builder().name(name()).value(value()).path(path())
    if (persistent()) {
        builder.expiresAt(expiresAt())
    }
    if (hostOnly()) {
        builder.hostOnlyDomain(domain())
    } else {
        builder.domain(domain())
    }
    if (secure()) {
        builder.secure()
    }
    if (httpOnly()) {
        builder.httpOnly()
    }

    return builder.build()
}

fun didihttp.CookieJar.toOkCookieJar(): okhttp3.CookieJar {

    // Lets an okhttp3 client use a didihttp jar: each call converts the URL, delegates to the
    // wrapped jar and converts the cookies, keeping nothing between calls.
    return object : okhttp3.CookieJar {
        override fun loadForRequest(url: okhttp3.HttpUrl): MutableList<okhttp3.Cookie> {
            val didiUrl = url.toDidiHttpUrl()
            val didiResponses = this@toOkCookieJar.loadForRequest(didiUrl)

            return didiResponses.map { didiResponse ->
                didiResponse.toOkCookie()
            }.toMutableList()

        }

        override fun saveFromResponse(url: okhttp3.HttpUrl, cookies: List<okhttp3.Cookie>) {

            val didiCookies = cookies.map { cookie -> cookie.toDidiCookie() }.toList()

            this@toOkCookieJar.saveFromResponse(url.toDidiHttpUrl(), didiCookies)
        }
    }


}

fun didihttp.MediaType?.toOkMediaType(): okhttp3.MediaType? {
    this ?: return null
    // okhttp3's parse returns null for text it cannot read, so the result can be null even for a
    // non-null receiver.
    return okhttp3.MediaType.parse(toString())
}

fun didihttp.Protocol.toOkProtocol(): okhttp3.Protocol {
    return try {
        // Looks up by the protocol's toString text rather than its enum name; a text naming no
        // okhttp3 constant throws and falls back to HTTP_1_1.
        okhttp3.Protocol.valueOf(this.toString())
    } catch (e: Exception) {
        okhttp3.Protocol.HTTP_1_1
    }

}

fun didihttp.Request.toOkRequest(): okhttp3.Request {
    val body = body()

    val okBody = when {
        body != null -> object : okhttp3.RequestBody() {
            override fun contentType(): okhttp3.MediaType? {
                return body.contentType().toOkMediaType()
            }

            override fun contentLength(): Long {
                return body.contentLength()
            }

            override fun writeTo(sink: okio.BufferedSink) {
                body.writeTo(sink)
            }
        }
        else -> null
    }

    val outInfo = RequestOuterInfo()
    outInfo.enabled = true
    // okhttp3 keeps typed tags per class, so the enabled RequestOuterInfo sits beside the untyped
    // tag copied from the didihttp request.
    return okhttp3.Request.Builder().headers(
        okhttp3.Headers.of(
            *(headers().d())
        )
    ).url(url().url())
        .method(method(), okBody)
        .tag(tag())
        .tag(RequestOuterInfo::class.java, outInfo).build()


}
