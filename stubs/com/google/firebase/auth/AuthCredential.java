// Stand-in for Firebase Authentication (a sign-in service, not rebuilt here): see README.md.
package com.google.firebase.auth;

public class AuthCredential {
    final String token;

    AuthCredential(String token) {
        this.token = token;
    }
}
