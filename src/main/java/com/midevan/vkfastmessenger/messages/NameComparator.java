/*
 * Orders users by first name ignoring case; last names are not compared, so equal first names tie.
 */
package com.midevan.vkfastmessenger.messages;

class NameComparator implements java.util.Comparator {
    public int compareByName(User a, User b) {
        return a.firstName.compareToIgnoreCase(b.firstName);
    }

    @Override
    public int compare(Object a, Object b) {
        return compareByName((User) a, (User) b);
    }
}
