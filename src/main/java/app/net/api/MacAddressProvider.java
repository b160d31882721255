/*
 * Returns an uppercase hex hardware address for eth1, falling back to wlan0 when eth1 is absent,
 * and keeps the result in the static macAddressCache. The first call does the lookup and later
 * calls return the cached string. A fixed fallback address is returned and cached when neither
 * interface exists, the hardware address is unreadable, or a SocketException occurs.
 */
package app.net.api;

import java.net.NetworkInterface;
import java.net.SocketException;

public final class MacAddressProvider {
    public static String macAddressCache = "";
    public static final MacAddressProvider INSTANCE = new MacAddressProvider();

    public final String getMacAddress() {
        // 默认的占位 MAC
        String address = "02:00:00:00:00:02";
        // An empty cache triggers a lookup; a zero-length hardware address stores an empty string,
        // so the lookup repeats on the next call.
        if (macAddressCache.length() > 0) {
            return macAddressCache;
        } else {
            // 每个字节后都追加分隔符，最后删除末尾多余的一个
            StringBuffer stringBuffer = new StringBuffer();
            try {
                // 优先尝试 eth1
                NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
                if (networkInterface == null) {
                    // eth1 不存在时尝试 wlan0
                    networkInterface = NetworkInterface.getByName("wlan0");
                }
                // 当存在 eth1 或 wlan0 时，存储它的mac地址；
                if (networkInterface != null) {
                    byte[] addr = networkInterface.getHardwareAddress();
                    // 无法读取硬件地址时保留占位 MAC
                    if (addr != null) {
                        byte[] bytes = addr;
                        int length = addr.length;
                        for (int i = 0; i < length; ++i) {
                            byte b = bytes[i];
                            // %02X pads each byte to two uppercase digits, and Formatter treats a
                            // negative byte as unsigned; e.g. bytes 0x0A and -1 give 0A:FF: before
                            // trimming.
                            stringBuffer.append(String.format("%02X:", b));
                        }
                        if (stringBuffer.length() > 0) {
                            // Removes the colon after the last byte; the guard skips this when the
                            // address has zero bytes.
                            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                        }
                        // 记录有效 MAC
                        String mac = stringBuffer.toString();
                        address = mac;
                    }
                }
            } catch (SocketException e) {
                // 捕获并打印
                e.printStackTrace();
            }
            // 缓存最终 MAC（有效或占位）
            macAddressCache = address;
            return address;
        }
    }
}
