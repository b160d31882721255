package app.luckydraw.card;

import f.m.b.Intrinsics;

public final class JoinUser {

    public final String name;

    public final String avatar;

    /**
     * Name and avatar are required; a null for either ends construction in a throw.
     */
    public JoinUser(int id, String name, String avatar) {
        if (name == null) {
            Intrinsics.a("name");
            throw null;
        } else if (avatar != null) {
            this.name = name;
            this.avatar = avatar;
        } else {
            Intrinsics.a("avatar");
            throw null;
        }
    }
}
