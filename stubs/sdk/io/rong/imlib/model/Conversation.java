package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib 2.x Conversation: 一个会话（类型、目标id、标题）。
 */
public class Conversation {

    /**
     * 会话类型，getName() 是 URI 里用的小写名
     */
    public enum ConversationType {
        /**
         * Only three types here; IMLib's enum also has others, such as CHATROOM and SYSTEM.
         */
        PRIVATE("private"),
        DISCUSSION("discussion"),
        GROUP("group");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final String conversationTitle;

    public Conversation(ConversationType conversationType, String targetId, String conversationTitle) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }
}
