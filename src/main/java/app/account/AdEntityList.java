/*
 * Holder for a list of entity items, null until a caller assigns it.
 */
package app.account;

import java.util.ArrayList;

public class AdEntityList{

    public AdEntityList() {
    }

    public ArrayList<EntityItem> adEntities = null;
}
