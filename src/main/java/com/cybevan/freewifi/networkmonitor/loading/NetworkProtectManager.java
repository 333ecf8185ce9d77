/*
 * Decides whether per-UID traffic counters can be read, and provides per-UID receive and transmit
 * byte counts. A lazily created singleton keeps the Context it was first given. On API 23 and
 * above, its constructor resolves a support flag once and caches it in SPUtils: -1 means not yet
 * checked, 1 supported, 0 unsupported. The check parses /proc/net/xt_qtaguid/stats into
 * TrafficStatsInfo rows, dropping interfaces that match KEYWORD_LIST. The byte getters either ask
 * TrafficStats or read the tcp counter files under /proc/uid_stat/<uid>.
 */
package com.cybevan.freewifi.networkmonitor.loading;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Build;

import com.library.common.cache.SPUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkProtectManager {

    /**
     * The SPUtils key holding the cached support flag (-1, 0 or 1).
     */
    private static final String KEY_SUPPORT_TRAFFIC = "key_support_traffic";

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile NetworkProtectManager sInstance;

    /**
     * 需要排除的iface关键字
     */
    public static final List<String> KEYWORD_LIST = Arrays.asList("lo", "p2p", "bluetooth", "tun");

    /**
     * Stays false on API 22 and below, because the constructor skips the check there.
     */
    private boolean isSupportTrafficStats;
    /**
     * Holds whichever Context the first getInstance call passed; later calls' contexts are
     * ignored.
     */
    private Context mContext;

    // 获取实例
    public static NetworkProtectManager getInstance(Context context) {
        // Double-checked locking: the unsynchronized test avoids locking once the instance exists,
        // and the second test stops two threads from both constructing it.
        if (sInstance == null) {
            synchronized (NetworkProtectManager.class) {
                if (sInstance == null) {
                    sInstance = new NetworkProtectManager(context);
                }
            }
        }
        return sInstance;
    }

    private NetworkProtectManager(Context context) {
        this.mContext = context;
        // The condition is strictly greater than LOLLIPOP_MR1, so the check runs only on API 23
        // and above.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            isSupportTrafficStats = initSupportTrafficStats(mContext);
        }
    }

    public boolean isSupportTrafficStats() {
        return isSupportTrafficStats;
    }

    // 首次判断后将结果缓存
    private boolean initSupportTrafficStats(Context context) {
        // 是否支持流量监听
        int flag = SPUtils.getInstance().getInt(KEY_SUPPORT_TRAFFIC, -1);
        // 尚未判断过
        if (-1 == flag) {
            int supportFlag = getSupportTrafficStatsFlag(context);
            flag = supportFlag;
            // The result is persisted so later launches skip reading the stats file. A stored -1
            // (no rows parsed) makes the next launch check again.
            SPUtils.getInstance().put(KEY_SUPPORT_TRAFFIC, supportFlag);
        }
        // Only a stored 1 counts as supported; both 0 and -1 give false.
        return 1 == flag;
    }

    /**
     * 判断手机是否支持流量监听
     */
    private int getSupportTrafficStatsFlag(Context context) {
        // This is only called when the cached value is -1, so flag starts at -1. If the file
        // yields no rows, the loop never runs and -1 is returned.
        int flag = SPUtils.getInstance().getInt(KEY_SUPPORT_TRAFFIC, -1);
        try {
            // A missing package throws NameNotFoundException, which the catch below turns into 0.
            int uid = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).uid;
            List<TrafficStatsInfo> all = readAllTrafficStatsInfo("/proc/net/xt_qtaguid/stats");
            for (TrafficStatsInfo info : all) {
                // A row counts as supported only if it belongs to uid 0 or to this app. For
                // example, rows with uids 0, this app's uid, then another app's uid return 0 at
                // the third row, because the device exposes other apps' counters.
                if (info.uid_tag_int == 0 || info.uid_tag_int == uid) {
                    flag = 1;
                    continue;
                }
                flag = 0;
                return flag;
            }
        } catch (Exception e) {
            // Any failure, including an unreadable stats file or a parse error, marks traffic
            // stats as unsupported.
            flag = 0;
        }
        return flag;
    }


    /**
     * 读取文件内容,生成字节数组
     *
     * @param path 文件路径
     * @return 字节数据, 当文件不存在的时候则返回null
     */
    private byte[] getBytes(String path) {
        // Returns null when the file cannot be opened or read; callers must handle that.
        byte[] data = null;
        try {
            File f = new File(path);
            FileInputStream stream = new FileInputStream(f);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream(1000);
            byte[] buffer = new byte[1000];
            int len;
            // Copies the file in 1000-byte chunks until read returns -1 at end of stream.
            while ((len = stream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            stream.close();
            outStream.close();
            data = outStream.toByteArray();
        } catch (IOException e) {
        }

        return data;
    }

    /**
     * 手动读取rx
     */
    public long getRxBytesManual(int uid, Boolean manual) {
        // When manual is false the platform TrafficStats counter is used. Otherwise only the first
        // line of tcp_rcv is read, and udp_rcv stays "0". The Boolean is unboxed, so it must not
        // be null.
        long bytes = 0;
        if (!manual) {
            bytes = TrafficStats.getUidRxBytes(uid);
        } else {
            String tcp_rcv = "0";
            String udp_rcv = "0";
            try {
                // Lists the per-UID directories and checks that this uid has one before opening
                // its counter file.
                List<String> uids = Arrays.asList(new File("/proc/uid_stat/").list());
                if (uids.contains(String.valueOf(uid))) {
                    // tcp
                    File tcpRcv = new File(new File("/proc/uid_stat/" + String.valueOf(uid)), "tcp_rcv");
                    BufferedReader tcpRcvReader = new BufferedReader(new FileReader(tcpRcv));
                    String tcpLine = "";
                    if ((tcpLine = tcpRcvReader.readLine()) != null) {
                        tcp_rcv = tcpLine;
                    }
                    tcpRcvReader.close();
                }
            } catch (Exception e) {
                // Any read or listing failure resets both counters, so the method yields 0.
                tcp_rcv = "0";
                udp_rcv = "0";
            }

            // The line must be a plain decimal number; Long.valueOf throws NumberFormatException
            // otherwise, and that exception is outside the try.
            bytes = Long.valueOf(tcp_rcv) + Long.valueOf(udp_rcv);
        }
        return bytes;
    }

    /**
     * 手动读取tx
     */
    public long getTxBytesManual(int uid, Boolean manual) {
        // Mirrors getRxBytesManual for transmit bytes using tcp_snd. Here a null directory
        // listing, a missing uid directory or any exception returns 0 directly.
        long bytes = 0;
        if (!manual) {
            bytes = TrafficStats.getUidTxBytes(uid);
        } else {
            String tcp_snd = "0";
            String udp_snd = "0";
            try {
                String[] uids = new File("/proc/uid_stat/").list();
                if (uids != null && Arrays.asList(uids).contains(String.valueOf(uid))) {
                    // tcp
                    File tcpSnd = new File(new File("/proc/uid_stat/" + String.valueOf(uid)), "tcp_snd");
                    BufferedReader tcpSndReader = new BufferedReader(new FileReader(tcpSnd));
                    String tcpLine = "";
                    if ((tcpLine = tcpSndReader.readLine()) != null) {
                        tcp_snd = tcpLine;
                    }
                    tcpSndReader.close();
                } else {
                    return 0;
                }
            } catch (Exception e) {
                return 0;
            }
            // Only the tcp value is read, so the sum equals the tcp_snd counter.
            bytes = Long.valueOf(tcp_snd) + Long.valueOf(udp_snd);
        }
        return bytes;
    }

    /**
     * 读取手机的流量数据
     */
    private List<TrafficStatsInfo> readAllTrafficStatsInfo(String path) {
        // Loads the whole file into memory and splits it into lines with Scanner.
        String fileContent = new String(getBytes(path));
        List<TrafficStatsInfo> result = new ArrayList<>();
        Scanner scanner = new Scanner(fileContent);
        try {
            // Group 1 is the index and group 2 the interface. The hex tag is matched but not
            // captured, so acct_tag_hex stays 0. Groups 3 to 20 are the uid followed by 17
            // counters, in the order assigned below.
            Pattern pattern = Pattern.compile("([\\d]+) ([\\w]+) 0x[\\da-fA-F]+ ([\\d]+) ([\\d]+) ([\\d]+) " +
                    "([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) " +
                    "([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+) ([\\d]+)");
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                final Matcher matcher = pattern.matcher(line);
                // Lines that do not fit the pattern, such as a header of column names, are
                // skipped.
                if (matcher.find()) {
                    Integer exclude = null;
                    TrafficStatsInfo trafficStatsInfo = new TrafficStatsInfo();
                    trafficStatsInfo.idx = Long.parseLong(matcher.group(1));
                    trafficStatsInfo.iface = matcher.group(2);

                    // 通过关键字过滤无效的
                    for (String keyword : KEYWORD_LIST) {
                        // The keyword test is a substring match: "p2p0" and "lo" are excluded,
                        // while "wlan0" is kept.
                        if (trafficStatsInfo.iface.contains(keyword)) {
                            exclude = 1;
                            break;
                        }
                    }
                    // Only rows whose interface matched no keyword get their counters parsed and
                    // added.
                    if (null == exclude) {
                        // A uid too large for int throws here; the catch below then ends parsing
                        // and returns the rows collected so far.
                        trafficStatsInfo.uid_tag_int = Integer.parseInt(matcher.group(3));
                        trafficStatsInfo.cnt_set = Long.parseLong(matcher.group(4));
                        trafficStatsInfo.rx_bytes = Long.parseLong(matcher.group(5));
                        trafficStatsInfo.rx_packets = Long.parseLong(matcher.group(6));
                        trafficStatsInfo.tx_bytes = Long.parseLong(matcher.group(7));
                        trafficStatsInfo.tx_packets = Long.parseLong(matcher.group(8));
                        trafficStatsInfo.rx_tcp_bytes = Long.parseLong(matcher.group(9));
                        trafficStatsInfo.rx_tcp_packets = Long.parseLong(matcher.group(10));
                        trafficStatsInfo.rx_udp_bytes = Long.parseLong(matcher.group(11));
                        trafficStatsInfo.rx_udp_packets = Long.parseLong(matcher.group(12));
                        trafficStatsInfo.rx_other_bytes = Long.parseLong(matcher.group(13));
                        trafficStatsInfo.rx_other_packets = Long.parseLong(matcher.group(14));
                        trafficStatsInfo.tx_tcp_bytes = Long.parseLong(matcher.group(15));
                        trafficStatsInfo.tx_tcp_packets = Long.parseLong(matcher.group(16));
                        trafficStatsInfo.tx_udp_bytes = Long.parseLong(matcher.group(17));
                        trafficStatsInfo.tx_udp_packets = Long.parseLong(matcher.group(18));
                        trafficStatsInfo.tx_other_bytes = Long.parseLong(matcher.group(19));
                        trafficStatsInfo.tx_other_packets = Long.parseLong(matcher.group(20));
                        result.add(trafficStatsInfo);
                    }
                }

            }
            // An Exception is swallowed by the first catch, so the partial result is returned.
            scanner.close();
        } catch (Exception e) {
        } catch (Throwable e) {
            scanner.close();
        }
        return result;
    }

    /*************************************************************************************************
     * 解析文件需要的的内容
     *************************************************************************************************/

    public static class TrafficStatsInfo {
        public long idx;
        public String iface;
        public long acct_tag_hex;
        /**
         * Defaults to -1, so a row that never had its uid parsed cannot match uid 0 or a real app
         * uid.
         */
        public int uid_tag_int = -1;
        public long cnt_set;
        public long rx_bytes;
        public long rx_packets;
        public long tx_bytes;
        public long tx_packets;
        public long rx_tcp_bytes;
        public long rx_tcp_packets;
        public long rx_udp_bytes;
        public long rx_udp_packets;
        public long rx_other_bytes;
        public long rx_other_packets;
        public long tx_tcp_bytes;
        public long tx_tcp_packets;
        public long tx_udp_bytes;
        public long tx_udp_packets;
        public long tx_other_bytes;
        public long tx_other_packets;

        @Override
        public String toString() {
            return "TrafficStatsInfo{" +
                    "idx=" + idx +
                    ", iface='" + iface + '\'' +
                    ", acct_tag_hex='" + acct_tag_hex + '\'' +
                    ", uid_tag_int=" + uid_tag_int +
                    ", cnt_set=" + cnt_set +
                    ", rx_bytes=" + rx_bytes +
                    ", rx_packets=" + rx_packets +
                    ", tx_bytes=" + tx_bytes +
                    ", tx_packets=" + tx_packets +
                    ", rx_tcp_bytes=" + rx_tcp_bytes +
                    ", rx_tcp_packets=" + rx_tcp_packets +
                    ", rx_udp_bytes=" + rx_udp_bytes +
                    ", rx_udp_packets=" + rx_udp_packets +
                    ", rx_other_bytes=" + rx_other_bytes +
                    ", rx_other_packets=" + rx_other_packets +
                    ", tx_tcp_bytes=" + tx_tcp_bytes +
                    ", tx_tcp_packets=" + tx_tcp_packets +
                    ", tx_udp_bytes=" + tx_udp_bytes +
                    ", tx_udp_packets=" + tx_udp_packets +
                    ", tx_other_bytes=" + tx_other_bytes +
                    ", tx_other_packets=" + tx_other_packets +
                    '}';
        }

        /**
         * Equality uses only interface, uid, counter set, and total receive and transmit bytes;
         * packet counts and protocol breakdowns are ignored. iface must not be null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TrafficStatsInfo that = (TrafficStatsInfo) o;

            if (uid_tag_int != that.uid_tag_int) return false;
            if (cnt_set != that.cnt_set) return false;
            if (rx_bytes != that.rx_bytes) return false;
            if (tx_bytes != that.tx_bytes) return false;
            return iface.equals(that.iface);
        }

        @Override
        public int hashCode() {
            // Hashes the same fields that equals compares, so equal rows get equal hashes. Each
            // long is folded into an int by XORing its high and low halves.
            int result = iface.hashCode();
            result = 31 * result + uid_tag_int;
            result = 31 * result + (int) (cnt_set ^ (cnt_set >>> 32));
            result = 31 * result + (int) (rx_bytes ^ (rx_bytes >>> 32));
            result = 31 * result + (int) (tx_bytes ^ (tx_bytes >>> 32));
            return result;
        }
    }
}
