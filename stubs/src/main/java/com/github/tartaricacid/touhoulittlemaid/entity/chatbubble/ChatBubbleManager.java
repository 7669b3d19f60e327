// Stand-in for Touhou Little Maid's ChatBubbleManager (a maid's bubbles by id).
package com.github.tartaricacid.touhoulittlemaid.entity.chatbubble;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChatBubbleManager {
    private final Map<Long, IChatBubbleData> bubbles = new LinkedHashMap<>();
    private long nextId;

    public long addChatBubble(IChatBubbleData data) {
        long id = ++nextId;
        bubbles.put(id, data);
        return id;
    }

    public void removeChatBubble(long id) { bubbles.remove(id); }

    public Map<Long, IChatBubbleData> getChatBubbles() { return bubbles; }
}
