/*
 * Stand-in for the HMS 2 client SDK (renamed a.d.a.*): the account sign-in API's name (a) and its base scope (b),
 * which a client is built with.
 */
package a.d.a.c.b.g;

public class a_2 {
    public static final String a = "hwid.api";
    public static final String b = "hwid.scope.base";
}
