// Stand-in for Firebase Auth (not served): a credential holding a Google id token.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) { this.idToken = idToken; }
}
