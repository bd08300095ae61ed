/*
 * Plain holder of a host, path and port, all stored as strings.
 */
package com.syrovan.oplog;

public final class AccessInfo {
    public String  host;
    public String  path;
    public String  port;
}
