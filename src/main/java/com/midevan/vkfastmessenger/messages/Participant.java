package com.midevan.vkfastmessenger.messages;

/**
 * The newest incoming message. message stays null until it is set, while sender defaults to an
 * empty User.
 */
public class Participant {
    int id;
    User sender = new User();
    public int getId() { return id; }
    public User getSender() { return sender; }
    String message;
    public String getMessage() { return message; }
}
