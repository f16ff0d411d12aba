// Stand-in for Firebase's realtime database, a server that can't be had here: the database
// address is the app's setting, pointing at the local server stand-in.
package com.google.firebase.database;

import c.e.a.AppConfig;

public class FirebaseDatabase {
    public final String url;

    public FirebaseDatabase(String url) {
        this.url = url;
    }

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase(AppConfig.firebaseUrl);
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(url + "/" + path);
    }
}
