// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): an app-wall item's ad.
package app.core.entity.ad;

public class AdStyle {
}
