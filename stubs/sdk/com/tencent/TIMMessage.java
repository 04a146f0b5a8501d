package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK: a message made of elements. Received messages carry their group.
 */
public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    String groupId;

    /**
     * @return 0 when added, 1 for a null element
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public String getGroupId() {
        return groupId;
    }

    /** The text elements joined, as the relay carries them. */
    String getText() {
        StringBuilder sb = new StringBuilder();
        for (TIMElem elem : elems) {
            if (elem instanceof TIMTextElem && ((TIMTextElem) elem).getText() != null) {
                sb.append(((TIMTextElem) elem).getText());
            }
        }
        return sb.toString();
    }
}
