/*
 * Stand-in for the HMS 2 client SDK (renamed a.d.a.*): the log an app can give the SDK; a(level) tells whether that
 * level is logged, a/b/c/d log at DEBUG/INFO/WARN/ERROR.
 */
package a.d.a.c.c;

public interface c_2 {
    boolean a(a_2 level);

    void a(String tag, String content);

    void a(String tag, String content, Throwable tr);

    void b(String tag, String content);

    void c(String tag, String content);

    void d(String tag, String content);
}
