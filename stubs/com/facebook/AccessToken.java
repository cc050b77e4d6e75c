// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): see README.md.
package com.facebook;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * A login's token and the person it was issued for. Only tokens issued by the login dialog
 * (LoginManager) are known to the sign-in stand-in.
 */
public class AccessToken {
    private static final Set<String> issued = new HashSet<>();
    private static AccessToken current;
    private final String token;
    private final String userId;
    private final String name;

    public AccessToken(String token, String userId, String name) {
        this.token = token;
        this.userId = userId;
        this.name = name;
    }

    public static synchronized String issue() {
        String token = UUID.randomUUID().toString();
        issued.add(token);
        return token;
    }

    public static synchronized boolean isIssued(String token) {
        return issued.contains(token);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
}
