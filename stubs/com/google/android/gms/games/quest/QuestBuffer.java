// Stand-in for Google Play Games services: loaded quests.
package com.google.android.gms.games.quest;

import java.util.List;

public class QuestBuffer {
    private final List<Quest> quests;

    public QuestBuffer(List<Quest> quests) {
        this.quests = quests;
    }

    public int getCount() {
        return quests.size();
    }

    public Quest get(int i) {
        return quests.get(i);
    }

    public void close() {
    }
}
