/*
 * Stand-in for the HMS 2 client SDK (renamed a.d.a.*): the callback that gets a request's result.
 */
package a.d.a.c.b.e;

public interface d_2<R> {
    void onResult(R result);
}
