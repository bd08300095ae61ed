/*
 * Plain holder of a user's name, nickname, mobile number, email, address and remark.
 */
package com.syrovan.oplog;

public final class UserProfile {
    public String userName;
    public String nickname;
    public String mobile;
    public String email;
    public String address;
    public String remark;
}
