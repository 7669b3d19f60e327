// Stand-in for Touhou Little Maid's IChatBubbleData.
package com.github.tartaricacid.touhoulittlemaid.entity.chatbubble;

public interface IChatBubbleData {}
