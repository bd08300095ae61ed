package com.syrovan.oplog;

public final class SessionInfo {
    public boolean loggedIn = false;
    public String  sessionId;
    public String  token;
}
