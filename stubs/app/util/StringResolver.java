// Stand-in for the BJX ad SDK's string resolver (app.util.StringResolver): the SDK's second name
// for the tree's hidden-string decoder. It hands its argument to StringCodec.decode and decodes
// nothing itself; every argument in the tree is empty.
package app.util;

public class StringResolver {
    public static String decode(String input) {
        return StringCodec.decode(input);
    }

    public static String resolve(String input) {
        return StringCodec.decode(input);
    }
}
