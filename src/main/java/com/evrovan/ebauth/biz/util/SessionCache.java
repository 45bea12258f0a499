/*
 * Process-wide singleton holding a session id, an auth seed and a nonce count, each persisted
 * through SdkInitPrefs under a read-write lock. Getters reread the stored value on every call and
 * refresh the in-memory field. Setters write the store first, then the field, under the write
 * lock. Call getInstance with a Context before any getter or setter, because appContext is static
 * and each call replaces it.
 */
package com.evrovan.ebauth.biz.util;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SessionCache {

    private Object sessionId = null;
    private Object authSeed = null;
    private int nonceCount;
    private Object cachedExtra = null;
    /**
     * Shared by the single instance; the last Context passed to getInstance is used for all
     * storage access.
     */
    private static Context appContext;
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();


    public static SessionCache getInstance(Context context) {
        appContext = context;
        return SingletonHolder.INSTANCE;
    }

    public int getNonceCount() {
        lock.readLock().lock();
        Log.i("Queue3", Thread.currentThread().getName() + " be ready to read NC!");
        // The value is stored as text, so parseInt turns "00000042" back into 42; a non-numeric
        // stored value throws NumberFormatException.
        nonceCount = Integer.parseInt(SdkInitPrefs.getNc(appContext));
        Log.i("Queue3", Thread.currentThread().getName() + "have read NC :" + nonceCount);
        lock.readLock().unlock();
        return nonceCount;
    }

    public Object getAuthSeed() {
        lock.readLock().lock();
        Log.i("Queue3", Thread.currentThread().getName() + " be ready to read AuthSeed!");
        authSeed = SdkInitPrefs.getAuthSeed(appContext);
        Log.i("Queue3", Thread.currentThread().getName() + "have read AuthSeed");
        lock.readLock().unlock();
        return authSeed;
    }

    private SessionCache() {
    }

    public Object getSessionId() {
        lock.readLock().lock();
        Log.i("Queue3", Thread.currentThread().getName() + " be ready to read SessionId!");
        sessionId = SdkInitPrefs.getSessionId(appContext);
        Log.i("Queue3", Thread.currentThread().getName() + "have read SessionId");
        lock.readLock().unlock();
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        lock.writeLock().lock();
        Log.i("Queue3", Thread.currentThread().getName() + " be ready to write SessionId!");
        SdkInitPrefs.setSessionId(sessionId, appContext);
        this.sessionId = sessionId;
        Log.i("Queue3", Thread.currentThread().getName() + " have write SessionId");
        lock.writeLock().unlock();
    }

    public void setNonceCount(int nonceCount) {
        lock.writeLock().lock();
        Log.i("Queue3", Thread.currentThread().getName() + " be ready to write NC!");
        // %08d zero-pads to at least eight characters: 42 becomes "00000042", 123456789 stays nine
        // digits, and -5 becomes "-0000005".
        SdkInitPrefs.setNc(String.format("%08d", nonceCount), appContext);
        this.nonceCount = nonceCount;
        Log.i("Queue3", Thread.currentThread().getName() + " have write NC: " + nonceCount);
        lock.writeLock().unlock();
    }

    public void setAuthSeed(Object authSeed) {
        lock.writeLock().lock();
        Log.i("Queue3", Thread.currentThread().getName() + " be ready to write AuthSeed!");
        // The seed is stored as its toString, so a later getAuthSeed returns that text rather than
        // the original object; a null seed throws here.
        SdkInitPrefs.setAuthSeed(authSeed.toString(), appContext);
        this.authSeed = authSeed;
        Log.i("Queue3", Thread.currentThread().getName() + " have write AuthSeed");
        lock.writeLock().unlock();
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and class initialization makes its construction thread-safe.
     */
    private static class SingletonHolder {
        private static final SessionCache INSTANCE = new SessionCache();
    }

}
