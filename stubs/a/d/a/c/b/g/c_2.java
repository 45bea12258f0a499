/*
 * Stand-in for the HMS 2 client SDK (renamed a.d.a.*): the account sign-in API's options; d is the default, a_2
 * builds a copy of given options. No sign-in happens on this host, so they hold nothing.
 */
package a.d.a.c.b.g;

public class c_2 {
    public static final c_2 d = new c_2();

    public static class a_2 {
        public a_2(c_2 options) {
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
