// Stand-in for Google Play Games services: loaded quests.
package com.google.android.gms.games.quest;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class QuestBuffer extends AbstractDataBuffer<Quest> {
    public QuestBuffer(List<Quest> quests) {
        super(quests);
    }
}
