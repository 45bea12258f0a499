/*
 * Stand-in for the HMS 2 client SDK (renamed a.d.a.*, not served by any registry): the result of a connection or
 * of the services check, a() being its code (0 success, 1 the service is missing).
 */
package a.d.a.b;

public class b_2 {
    private final int code;

    public b_2(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
