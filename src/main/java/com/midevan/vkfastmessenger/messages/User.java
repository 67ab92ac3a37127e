/*
 * A person in the user, friend and search lists, with name, photo URLs and presence.
 */
package com.midevan.vkfastmessenger.messages;

public class User {
    int id;
    boolean visible = false;
    public int getId() { return id; }
    String firstName = "";
    String lastName = "";
    public String getFullName() {
        // Empty names give a single space, and a null name prints as "null".
        return firstName + " " + lastName;
    }
    String photo = "";
    String photoBig = "";
    public String getPhoto() { return photo; }
    public String getPhotoUrl() {
        return photo;
    }

    boolean isOnline() {
       // Online only when visible is true and status is Online or OnlineMobile.
       return visible && (this.status != OnlineStatus.Offline);
    }
    public boolean hasNoFirstName() {
        return firstName == null || firstName.isEmpty();
    }

    OnlineStatus status = OnlineStatus.Offline;
    public OnlineStatus getStatus() {
        return status;
    }
}
