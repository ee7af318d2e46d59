/* Stand-in for Firebase Realtime Database's listener: told the value at its path. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
