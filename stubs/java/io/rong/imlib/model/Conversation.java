// Stands in for io.rong.imlib.model.Conversation of the Rong Cloud IM SDK (only the chat room type is used).
package io.rong.imlib.model;

public class Conversation {

    /**
     * Unlike the SDK's enum, which also has PRIVATE, GROUP and other types, only CHATROOM exists
     * here.
     */
    public enum ConversationType {
        CHATROOM
    }
}
