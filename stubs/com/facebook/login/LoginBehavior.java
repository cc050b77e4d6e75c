// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): see README.md.
package com.facebook.login;

public enum LoginBehavior {
    WEB_ONLY
}
