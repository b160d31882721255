// Stand-in for a part of the BJX ad SDK's ad core (an ad service, not rebuilt here): the registered ad
// positions.
package core;

import java.util.HashMap;
import java.util.Map;

public class AdConfigStore {
    public static String defaultPosition = "";
    public static final Map<AdConfigWrapper, Object> configMap = new HashMap<>();
}
