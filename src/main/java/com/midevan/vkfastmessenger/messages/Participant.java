package com.midevan.vkfastmessenger.messages;

/**
 * name stays null until it is set, while user defaults to an empty User.
 */
public class Participant {
    int id;
    User user = new User();
    public int getId() { return id; }
    public User getUser() { return user; }
    String name;
    public String getName() { return name; }
}
