/*
 * Empty common supertype of Attachment and Group; Group holds Items.
 */
package com.midevan.vkfastmessenger.messages;

public abstract class Item {

}
