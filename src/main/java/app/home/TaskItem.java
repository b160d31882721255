/*
 * Value type for one task entry: its task type, title, description, image url, coin amount,
 * status, group, double-coin flag, sort index and button label. The constructor rejects null for
 * each of the seven object fields. equals, hashCode and toString all cover the same ten fields, so
 * two items built from the same values compare equal and hash alike.
 */
package app.home;

import common.util.StringUtils;
import kotlin.jvm.internal.Intrinsics;

public final class TaskItem {

    public final TaskType id;

    public final String title;

    public final String desc;

    public final String imageUrl;

    public final int coins;

    public final TaskStatus status;

    /**
     * The task's group, distinct from id, which holds the TaskType; getType returns this field.
     */
    public final TaskGroup type;

    public final int doubleCoinsEnable;

    public final int orderIndex;

    public final String buttonText;

    /**
     * Object parameters are checked in declaration order, so when several are null the first one
     * (id before title, and so on) is the one reported. The ints coins, doubleCoinsEnable and
     * orderIndex are stored unchecked.
     */
    public TaskItem(TaskType id, String title, String desc, String imageUrl, int coins, TaskStatus status, TaskGroup type, int doubleCoinsEnable, int orderIndex, String buttonText) {
        if (id == null) {
            Intrinsics.checkNotNullParameter(id, "id");
            throw null;
        }
        if (title == null) {
            Intrinsics.checkNotNullParameter(title, "title");
            throw null;
        }
        if (desc == null) {
            Intrinsics.checkNotNullParameter(desc, "desc");
            throw null;
        }
        if (imageUrl == null) {
            Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
            throw null;
        }
        if (status == null) {
            Intrinsics.checkNotNullParameter(status, "status");
            throw null;
        }
        if (type == null) {
            Intrinsics.checkNotNullParameter(type, "type");
            throw null;
        }
        if (buttonText == null) {
            Intrinsics.checkNotNullParameter(buttonText, "buttonText");
            throw null;
        }
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.coins = coins;
        this.status = status;
        this.type = type;
        this.doubleCoinsEnable = doubleCoinsEnable;
        this.orderIndex = orderIndex;
        this.buttonText = buttonText;
    }

    public final TaskGroup getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance returns true; null or another type returns false. Otherwise all ten
        // fields must match, object fields through the null-safe areEqual and ints through ==.
        if (this != o) {
            if (o instanceof TaskItem) {
                TaskItem other = (TaskItem) o;
                if (Intrinsics.areEqual(id, other.id) && Intrinsics.areEqual((Object)title, (Object)other.title) && Intrinsics.areEqual((Object)desc, (Object)other.desc) && Intrinsics.areEqual((Object)imageUrl, (Object)other.imageUrl) && coins == other.coins && Intrinsics.areEqual(status, other.status) && Intrinsics.areEqual(type, other.type) && doubleCoinsEnable == other.doubleCoinsEnable && orderIndex == other.orderIndex && Intrinsics.areEqual((Object)buttonText, (Object)other.buttonText)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        TaskType id = this.id;
        // Each step computes (result + fieldHash) * 31, with null contributing 0 and the three
        // ints joining as their own values; int overflow wraps. Example: if every object field
        // hashed to 0, coins were 5 and the other ints 0, the result is 5 * 31^5 = 143145755.
        int result = (id != null ? id.hashCode() : 0) * 31;
        String title = this.title;
        result = (result + (title != null ? title.hashCode() : 0)) * 31;
        String desc = this.desc;
        result = (result + (desc != null ? desc.hashCode() : 0)) * 31;
        String imageUrl = this.imageUrl;
        result = ((result + (imageUrl != null ? imageUrl.hashCode() : 0)) * 31 + coins) * 31;
        TaskStatus status = this.status;
        result = (result + (status != null ? status.hashCode() : 0)) * 31;
        TaskGroup type = this.type;
        result = (((result + (type != null ? type.hashCode() : 0)) * 31 + this.doubleCoinsEnable) * 31 + this.orderIndex) * 31;
        String buttonText = this.buttonText;
        return result + (buttonText != null ? buttonText.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The text begins with "Task(" rather than the class name, lists the ten fields in
        // declaration order, and ends with buttonText followed by a closing parenthesis.
        return StringUtils.concat(StringUtils.newBuilder("Task(id=").append(id).append(", title=").append(title).append(", desc=").append(desc)
                .append(", imageUrl=").append(imageUrl).append(", coins=").append(coins).append(", status=").append(status)
                .append(", type=").append(type).append(", doubleCoinsEnable=").append(doubleCoinsEnable).append(", orderIndex=").append(orderIndex)
                .append(", buttonText="), buttonText, ")");
    }
}
