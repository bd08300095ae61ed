/*
 * Plain holder of a session id, an item id and a checked flag.
 */
package com.syrovan.oplog;

public final class SessionInfo {
    public boolean checked = false;
    public String  sessionId;
    public String  itemId;
}
