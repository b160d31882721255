// Stand-in for a part of the BJX ad SDK (an ad service, not rebuilt here): an item of AdEntityList.
package app.account;

public class EntityItem {
}
