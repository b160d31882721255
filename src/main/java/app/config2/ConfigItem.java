/*
 * Serializable record of one named configuration entry: its string value, an enabled flag, a
 * required flag, a numeric limit and a weight, all set by the constructor.
 */
package app.config2;

import java.io.Serializable;

public class ConfigItem implements Serializable {
    public String  name;
    public String  value;
    public boolean enabled;
    public int     limit;
    public boolean required;
    public int     weight;

    public ConfigItem(String name, String value, boolean enabled, boolean forbidden, boolean force, int limit, boolean required, int weight){
        this.name  = name;
        this.value = value;
        this.enabled = enabled;
        this.limit = limit;
        this.required = required;
        this.weight = weight;
    }
}
