/*
 * Stand-in for mtopsdk's StringUtils under its obfuscated name mtopsdk.c.b.n (part of the Taobao
 * SDKs, which no registry serves): a(s) tells whether s is blank, c(s) whether s is empty.
 */
package mtopsdk.c.b;

public class n {

    public static boolean a(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean c(String s) {
        return s == null || s.isEmpty();
    }
}
