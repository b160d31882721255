package app.net.api;

import okhttp3.Dns;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

// DNS resolver that puts IPv4 addresses first.
public final class Ipv4FirstDns implements Dns {
    /**
     * Each IPv4 address is inserted at index 0, so IPv4 entries come first but in reverse lookup
     * order: [v4a, v6a, v4b] becomes [v4b, v4a, v6a]. IPv6 entries keep their order.
     */
    @Override
    public List<InetAddress> lookup(String hostname) {
        try {
            // We reorder to put IPv4 first.
            List<InetAddress> result = new ArrayList<>();
            for (InetAddress address : InetAddress.getAllByName(hostname)) {
                if (address instanceof Inet4Address) {
                    result.add(0, address); // move IPv4 to front
                } else {
                    result.add(address);
                }
            }
            return result;
        } catch (NullPointerException e) {
            UnknownHostException err = new UnknownHostException("Broken system behaviour");
            err.initCause(e);
            throw sneakyThrow(err);
        } catch (UnknownHostException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
