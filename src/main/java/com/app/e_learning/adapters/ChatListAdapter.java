/*
 * Declares an empty class with no fields or methods.
 */
package com.app.e_learning.adapters;

public class ChatListAdapter {
}
