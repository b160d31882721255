package app.luckydraw.card;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable name and avatar for one user shown by JoinUserAdapter; both must be non-null, and the
 * id argument is accepted but not stored.
 */
public final class JoinUser {

    public final String name;

    public final String avatar;

    public JoinUser(int id, String name, String avatar) {
        if (name == null) {
            Intrinsics.checkNotNullParameter(name, "name");
            throw null;
        } else if (avatar != null) {
            this.name = name;
            this.avatar = avatar;
        } else {
            Intrinsics.throwNpe("avatar");
            throw null;
        }
    }
}
