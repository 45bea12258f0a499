/*
 * Stand-in for the HMS 2 client SDK (renamed a.d.a.*): the log levels.
 */
package a.d.a.c.c;

public enum a_2 {
    DEBUG, INFO, WARN, ERROR
}
