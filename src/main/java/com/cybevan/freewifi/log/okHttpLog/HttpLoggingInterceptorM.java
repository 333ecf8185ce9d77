/*
 * Builds one text record per HTTP call and hands it to the Logger in a single call. The record
 * holds the request line, headers and text body, then the reply's status, timing, headers and text
 * body. A failed call logs only the request part plus the exception, at LogUtil.E. Since the
 * record is emitted only after the reply or the failure, a call that hangs logs nothing until it
 * ends.
 */
package com.cybevan.freewifi.log.okHttpLog;

import com.cybevan.freewifi.log.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * OkHttp interceptor that logs each call (lines, headers, text bodies) through a Logger that also
 * takes a log priority (LogUtil.I for the exchange, LogUtil.E for a failed call); Level NONE logs
 * nothing.
 */
public class HttpLoggingInterceptorM implements Interceptor {

    public enum Level {
        NONE,
        BODY
    }

    public interface Logger {
        void log(String message, int priority);
    }

    /**
     * Upper bound of 1 MiB on how much of a reply body is copied for the log; a longer body
     * appears cut at that size.
     */
    private static final long MAX_BODY = 1024 * 1024;

    private final Logger logger;
    /**
     * Volatile so that a level set on one thread is seen by calls running on OkHttp's threads.
     * Until setLevel runs, calls pass straight through.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptorM(Logger logger) {
        this.logger = logger;
    }

    public HttpLoggingInterceptorM setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        StringBuilder sb = new StringBuilder();
        RequestBody requestBody = request.body();
        sb.append("--> ").append(request.method()).append(' ').append(request.url()).append('\n');
        if (requestBody != null && requestBody.contentType() != null) {
            sb.append("Content-Type: ").append(requestBody.contentType()).append('\n');
        }
        appendHeaders(sb, request.headers());
        if (requestBody != null) {
            // A text body is written into a separate buffer so it can be read. A binary body is
            // described only by its length, which is -1 when unknown.
            if (isText(requestBody.contentType())) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                // Decoded with the charset from the content type, or with UTF-8 when the type
                // names none.
                sb.append(buffer.readString(charsetOf(requestBody.contentType()))).append('\n');
            } else {
                sb.append("(binary ").append(requestBody.contentLength()).append("-byte body omitted)\n");
            }
        }
        sb.append("--> END ").append(request.method()).append('\n');

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // The partial record is still logged at error priority, and the exception is rethrown
            // so the caller sees the same failure.
            sb.append("<-- HTTP FAILED: ").append(e);
            logger.log(sb.toString(), LogUtil.E);
            throw e;
        }
        // Measures only the time spent in chain.proceed; reading the body later is not counted.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        sb.append("<-- ").append(response.code());
        if (!response.message().isEmpty()) {
            sb.append(' ').append(response.message());
        }
        sb.append(' ').append(response.request().url()).append(" (").append(tookMs).append("ms)\n");
        appendHeaders(sb, response.headers());
        ResponseBody body = response.body();
        if (body != null) {
            if (isText(body.contentType())) {
                // peekBody copies up to MAX_BODY bytes without consuming the real body, so the
                // caller can still read the whole reply.
                sb.append(response.peekBody(MAX_BODY).string()).append('\n');
            } else {
                sb.append("(binary body omitted)\n");
            }
        }
        sb.append("<-- END HTTP");
        logger.log(sb.toString(), LogUtil.I);
        return response;
    }

    private static void appendHeaders(StringBuilder sb, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            sb.append(headers.name(i)).append(": ").append(headers.value(i)).append('\n');
        }
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("html");
    }

    private static Charset charsetOf(MediaType type) {
        Charset charset = type == null ? null : type.charset();
        return charset == null ? StandardCharsets.UTF_8 : charset;
    }
}
