/*
 * Runs a network speed test on a new thread for each startSpeed call: delay first, then download,
 * then upload, one after another. The Builder collects the listeners, the host, the block count
 * and a timeout in milliseconds. That timeout serves as the connect and read timeout and as the
 * point where a transfer stops. Progress goes to SpeedListener.speeding after each block and the
 * totals go to finishSpeed once, both posted to the main thread. The delay text reaches
 * NetDelayListener before the transfers start. A failed step reports "超时" or 0, and the next step
 * still runs.
 */
package com.cybevan.speedlib;

import android.os.Handler;
import android.os.Looper;

import com.cybevan.speedlib.listener.NetDelayListener;
import com.cybevan.speedlib.listener.SpeedListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Random;

/**
 * Measures, on a worker thread, the delay to the host given by setTestHost ("host" or
 * "host:port") and the download and upload speed by moving real bytes over HTTP to that host:
 * GET speed/download?size=N and POST speed/upload. Listeners are called on the main thread.
 */
public class SpeedManager {

    /**
     * Size of the read buffer and of each upload block, 32768 bytes.
     */
    private static final int BLOCK_SIZE = 32 * 1024;
    /**
     * Number of TCP connects that are averaged.
     */
    private static final int PING_TIMES = 3;

    private final NetDelayListener netDelayListener;
    private final SpeedListener speedListener;
    private final String testHost;
    private final int speedCount;
    private final int speedTimeOut;
    /**
     * Posts every listener call from the worker thread to the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeedManager(Builder builder) {
        netDelayListener = builder.netDelayListener;
        speedListener = builder.speedListener;
        testHost = builder.testHost;
        speedCount = builder.speedCount;
        speedTimeOut = builder.speedTimeOut;
    }

    public void startSpeed() {
        // Each call starts its own thread, so two calls run two tests at once.
        new Thread(this::runSpeed, "speed-test").start();
    }

    private void runSpeed() {
        String delay = measureDelay();
        if (netDelayListener != null) {
            handler.post(() -> netDelayListener.result(delay));
        }
        long down = measureDownload();
        long up = measureUpload();
        if (speedListener != null) {
            // down and up are bytes per second, and either is 0 when its transfer failed.
            handler.post(() -> speedListener.finishSpeed(down, up));
        }
    }

    /**
     * Average time of a TCP connect to the host, or "超时" when it cannot be reached.
     */
    private String measureDelay() {
        String host = testHost;
        int port = 80;
        // lastIndexOf splits "example.com:8080" into host example.com and port 8080. With no
        // colon, or only a leading one, port 80 is used. The text after the colon must be a
        // number.
        int colon = testHost.lastIndexOf(':');
        if (colon > 0) {
            host = testHost.substring(0, colon);
            port = Integer.parseInt(testHost.substring(colon + 1));
        }
        long total = 0;
        for (int i = 0; i < PING_TIMES; i++) {
            long start = System.nanoTime();
            // A new socket is used for each try and closed right after connecting, so only the
            // handshake is timed.
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), speedTimeOut);
            } catch (Exception e) {
                // One failed connect ends the measurement for all tries.
                return "超时";
            }
            total += System.nanoTime() - start;
        }
        // Converts nanoseconds to milliseconds: a total of 45,000,000 ns over three tries gives
        // "15ms". A result under 1 ms shows as "1ms".
        return Math.max(1, total / PING_TIMES / 1000000) + "ms";
    }

    /**
     * Reads up to speedCount blocks, stopping at speedTimeOut; 0 on failure.
     */
    private long measureDownload() {
        HttpURLConnection connection = null;
        try {
            // The cast to long keeps the size from overflowing int; 100 blocks ask for 3,276,800
            // bytes.
            connection = open("speed/download?size=" + (long) speedCount * BLOCK_SIZE);
            long start = System.nanoTime();
            long bytes = 0;
            byte[] buffer = new byte[BLOCK_SIZE];
            try (InputStream in = connection.getInputStream()) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes += read;
                    long elapsed = System.nanoTime() - start;
                    report(elapsed, bytes);
                    // The timeout is checked after each read, so the last read can run past it;
                    // the speed is taken over the bytes actually read.
                    if (elapsed / 1000000 > speedTimeOut) {
                        break;
                    }
                }
            }
            return perSecond(bytes, System.nanoTime() - start);
        } catch (Exception e) {
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Writes up to speedCount blocks of random bytes, stopping at speedTimeOut; 0 on failure.
     */
    private long measureUpload() {
        HttpURLConnection connection = null;
        try {
            connection = open("speed/upload");
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // Chunked mode sends each block as it is written instead of buffering the whole body.
            connection.setChunkedStreamingMode(BLOCK_SIZE);
            byte[] block = new byte[BLOCK_SIZE];
            // One random block is sent up to speedCount times.
            new Random().nextBytes(block);
            long start = System.nanoTime();
            long bytes = 0;
            try (OutputStream out = connection.getOutputStream()) {
                for (int i = 0; i < speedCount; i++) {
                    out.write(block);
                    bytes += BLOCK_SIZE;
                    long elapsed = System.nanoTime() - start;
                    report(elapsed, bytes);
                    if (elapsed / 1000000 > speedTimeOut) {
                        break;
                    }
                }
            }
            // The upload counts only when the server answers 200 OK.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return 0;
            }
            return perSecond(bytes, System.nanoTime() - start);
        } catch (Exception e) {
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private HttpURLConnection open(String path) throws Exception {
        // testHost is used as given, so it may carry a port.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + testHost + "/" + path).openConnection();
        connection.setConnectTimeout(speedTimeOut);
        connection.setReadTimeout(speedTimeOut);
        return connection;
    }

    private void report(long elapsedNanos, long bytes) {
        if (speedListener != null) {
            // speed is the average since the transfer began, not the rate of the last block.
            long time = elapsedNanos / 1000000;
            long speed = perSecond(bytes, elapsedNanos);
            handler.post(() -> speedListener.speeding(time, speed));
        }
    }

    private static long perSecond(long bytes, long elapsedNanos) {
        // Computes bytes times 10^9 over elapsed nanoseconds: 65,536 bytes in 500,000,000 ns gives
        // 131,072 B/s. The divisor is at least 1, so zero elapsed time cannot divide by zero.
        return bytes * 1000000000L / Math.max(elapsedNanos, 1);
    }

    /**
     * Unset fields stay null or 0. testHost must be set, since every measurement reads it, and a
     * speedCount of 0 uploads nothing.
     */
    public static class Builder {
        private NetDelayListener netDelayListener;
        private SpeedListener speedListener;
        private String testHost;
        private int speedCount;
        private int speedTimeOut;

        public Builder setNetDelayListener(NetDelayListener netDelayListener) {
            this.netDelayListener = netDelayListener;
            return this;
        }

        public Builder setSpeedListener(SpeedListener speedListener) {
            this.speedListener = speedListener;
            return this;
        }

        public Builder setTestHost(String testHost) {
            this.testHost = testHost;
            return this;
        }

        public Builder setSpeedCount(int speedCount) {
            this.speedCount = speedCount;
            return this;
        }

        public Builder setSpeedTimeOut(int speedTimeOut) {
            this.speedTimeOut = speedTimeOut;
            return this;
        }

        /**
         * The manager copies the fields, so later setter calls do not change it.
         */
        public SpeedManager builder() {
            return new SpeedManager(this);
        }
    }
}
