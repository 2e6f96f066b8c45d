/* Stand-in for Realm Java's CompactOnLaunchCallback (see Realm); an in-memory store has no file to compact. */
package io.realm;

public interface CompactOnLaunchCallback {
    boolean shouldCompact(long totalBytes, long usedBytes);
}
